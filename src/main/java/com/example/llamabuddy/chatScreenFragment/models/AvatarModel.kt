/*
 * Pairs an optional image and chat message with a required botId.
 */
package com.example.llamabuddy.chatScreenFragment.models

data class AvatarModel(
    var image: Int?=null,
    var chatMessage: String? = null,
    var botId: String
)
