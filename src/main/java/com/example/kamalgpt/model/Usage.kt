/*
 * Holds prompt, completion and total token counts as three immutable integers.
 */
package com.example.kamalgpt.model

data class Usage(
    val completion_tokens: Int,
    val prompt_tokens: Int,
    val total_tokens: Int
)
