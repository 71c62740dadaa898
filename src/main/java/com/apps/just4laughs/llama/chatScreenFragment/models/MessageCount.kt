package com.apps.just4laughs.llama.chatScreenFragment.models

/**
 * Reply of chat/messages_count; the count comes as text.
 */
data class MessageCount(
    var count: String? = null
)
