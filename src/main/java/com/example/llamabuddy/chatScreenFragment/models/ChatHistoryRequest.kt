/*
 * Chat history query; mode defaults to "before" and timeStamp to construction time.
 */
package com.example.llamabuddy.chatScreenFragment.models

data class ChatHistoryRequest(
    var bot_id: String?=null,
    var user_id: String?=null,
    var limit: Int?=null,
    var mode: String = "before",
    var timeStamp: Long? = System.currentTimeMillis(),
)
