/*
 * Wraps the bot list, which defaults to empty when none arrives.
 */
package com.example.llamabuddy.avatarsScreen.model

import java.util.ArrayList

data class BotsResponseModel(
    var bots: ArrayList<Bots> = arrayListOf()
)
