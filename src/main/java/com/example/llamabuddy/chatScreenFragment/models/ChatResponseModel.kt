/*
 * Reply to one chat message: ids, timestamp, response type, text and URL, all nullable.
 */
package com.example.llamabuddy.chatScreenFragment.models

data class ChatResponseModel(
    var user_id: String?=null,
    var timestamp: Long?=null,
    var bot_id: String?= null,
    var resp_type: String? = null,
    var resp_msg: String?=null,
    var resp_url: String?=null
)
