/*
 * Holds the fields that LoginViewModel.login sends to the API. Every field is a nullable var
 * defaulting to null, so callers set only what they need.
 */
package com.example.llamabuddy.loginScreen.models

data class RegisterRequest(
    var name: String? = null,
    var phone_number: String? = null,
    var device_id: String? = null,
    var dob: String? = null,
    var number: String? = null,
    var deviceId: String? = null,
    var gender: Int? = null,
    var nickName: String? = null,
    var email: String? = null,
    var password: String? = null,
)
