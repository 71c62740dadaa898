package com.apps.just4laughs.llama.chatScreenFragment.models

/**
 * Reply of auth/logout; callers only check that a body came back.
 */
data class LogoutModel(
    var message: String? = null
)
