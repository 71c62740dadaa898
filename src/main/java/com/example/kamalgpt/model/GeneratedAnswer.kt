/*
 * Bundles a response's choices, identifiers, model name and Usage token counts into one immutable
 * value.
 */
package com.example.kamalgpt.model

data class GeneratedAnswer(
    val choices: List<Choice>,
    val created: Int,
    val id: String,
    val model: String,
    val `object`: String,
    val usage: Usage
)
