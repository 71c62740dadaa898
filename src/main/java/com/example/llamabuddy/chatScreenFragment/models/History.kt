/*
 * One chat history entry. Every field is a nullable var defaulting to null, so an empty instance
 * can be filled in later.
 */
package com.example.llamabuddy.chatScreenFragment.models

data class History (
    var botId : String? = null,
    var isUserMessage: Boolean? = null,
    var message : String? = null,
    var queryType : String? = null,
    var sessionId : String? = null,
    var timestamp : Long? = null,
    var userId : String? = null,
    var audioMessage : String? = null,
)
