/*
 * Receives avatar taps and description requests from the avatar grid.
 */
package com.example.llamabuddy.avatarsScreen.model

interface AvatarGridInterface {
    fun onAvatarClick(avatar: Bots)
    fun onInfoClick(data : String)
}
