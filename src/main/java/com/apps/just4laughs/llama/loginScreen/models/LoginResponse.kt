/*
 * Carries a login reply, with all four fields nullable and defaulting to null.
 */
package com.apps.just4laughs.llama.loginScreen.models

data class LoginResponse(
    var user_id: String? = null,
    var name: String? = null,
    var message: String? = null,
    var thread_id: String? = null

)
