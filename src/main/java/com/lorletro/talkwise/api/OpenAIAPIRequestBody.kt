package com.lorletro.talkwise.api

import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys; messages keep the list's order.
 */
@Serializable
data class OpenAIAPIRequestBody(
    val model: String,
    val user: String,
    val messages: List<Message>
)
