/*
 * Serializable role and content pair; both fields lack defaults, so decoding needs both present.
 */
package com.lorletro.talkwise.api

import kotlinx.serialization.Serializable

@Serializable
data class Message(
    val role: String,
    val content: String
)
