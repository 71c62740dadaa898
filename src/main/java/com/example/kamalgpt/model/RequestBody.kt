/*
 * Carries model, prompt, token limit and temperature; only temperature can be reassigned after
 * construction.
 */
package com.example.kamalgpt.model

data class RequestBody(
    val model : String,
    val prompt : String,
    val maxTokens : Int,
    var temperature : Float
)
