/*
 * Runs any ApiService call described by an ApiListener. sendRequest runs inside a flow on the IO
 * dispatcher, and the result is collected on the Main dispatcher. Successful responses go to
 * onResponse. Non-success or null responses go to onError with the error body text, or an empty
 * string. Exceptions raised in the flow reach onError as the Throwable.
 */
package com.example.llamabuddy.utils

import com.example.llamabuddy.api.ApiService
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import retrofit2.Response

class Repository @Inject constructor(private val apiRequest: ApiService) {

    suspend fun <T> makeCall(
        viewModelScope: CoroutineScope,
        loader: Boolean = false,
        listener: ApiListener<Response<T>>
    ) {
        // Starts a new coroutine and returns right away, so makeCall's caller does not wait for
        // the response.
        viewModelScope.launch {
            flow {
                val response = listener.sendRequest(apiRequest)
                emit(response)
            }
                .flowOn(Dispatchers.IO)
                .run {
                    // Collecting on Main means the listener callbacks run on the main thread.
                    withContext(Dispatchers.Main) {
                        onStart {
                            if (loader) {
                            }
                        }
                            .catch { throwable ->
                                listener.onError(throwable)
                            }
                            .collectLatest {
                                // isSuccessful is true for HTTP 2xx codes, so a 404 takes the else
                                // branch, as does a null result from sendRequest.
                                if (it?.isSuccessful == true) {
                                    listener.onResponse(it)
                                } else {
                                    listener.onError(it?.errorBody()?.string() ?: "")
                                }
                            }
                    }
                }
        }


    }
}
