/*
 * Holds one answer choice plus mutable display fields; every property has a default, so Choice()
 * builds an empty entry.
 */
package com.example.kamalgpt.model

data class Choice(
    val finish_reason : String = "",
    val index : Int =0,
    val logprobs: Any = Any(),
    var text : String ?="",
    var view_type: Int =0,
    var avatarType: Int =-1,
    var timestamp: Long?=null,
    var resp_type: String?=null,
    var query_type: String?=null,
    var audio_message: String?=null
)
