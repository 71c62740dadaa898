/*
 * Carries a register reply; the register screen treats status 201 as success.
 */
package com.apps.just4laughs.llama.loginScreen.models

data class RegisterResponse(
    var status: Int? = null,
    var message: String? = null,
    var user_id: String? = null,
    var thread_id: String? = null
)
