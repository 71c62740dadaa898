package com.apps.just4laughs.llama.chatScreenFragment.models

/**
 * Body of auth/logout; Gson sends the field names as written.
 */
data class LogoutRequestModel(
    var userId: String,
    var authToken: String
)
