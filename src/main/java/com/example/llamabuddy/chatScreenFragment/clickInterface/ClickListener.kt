/*
 * Callback through which the avatar list reports the tapped Bots.
 */
package com.example.llamabuddy.chatScreenFragment.clickInterface

import com.example.llamabuddy.avatarsScreen.model.Bots

interface ClickListener {
    fun onClick(avatar: Bots)
}
