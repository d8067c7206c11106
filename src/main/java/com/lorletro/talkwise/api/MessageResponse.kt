/*
 * Serializable role and content pair with the same fields as Message, kept as a separate type.
 */
package com.lorletro.talkwise.api

import kotlinx.serialization.Serializable

@Serializable
data class MessageResponse(
    val role: String,
    val content: String,
)
