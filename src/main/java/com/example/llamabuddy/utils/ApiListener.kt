/*
 * Callback contract through which Repository runs a request and reports its outcome.
 */
package com.example.llamabuddy.utils

import com.example.llamabuddy.api.ApiService

interface ApiListener<T> {
    fun onResponse(data: T?)
    suspend fun sendRequest(apiRequest: ApiService): T?
    fun onError(error:Any){}
}
