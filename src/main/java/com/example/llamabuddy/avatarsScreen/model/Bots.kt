/*
 * One bot from the server; every field may be null.
 */
package com.example.llamabuddy.avatarsScreen.model

data class Bots(
    var description: String? = null,
    var id: String? = null,
    var name: String? = null,
    var avatarImage : String? = null,
)
