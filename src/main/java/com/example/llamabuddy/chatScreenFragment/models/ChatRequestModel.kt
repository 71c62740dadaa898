/*
 * One outgoing chat message with user, bot and session ids; all fields default to null.
 */
package com.example.llamabuddy.chatScreenFragment.models

data class ChatRequestModel(
    var user_id: String?=null,
    var bot_id: String?=null,
    var query_type: String?=null,
    var message: String?=null,
    var session_id: String?=null,
    var name: String?=null
)
