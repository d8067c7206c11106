/*
 * Pairs a conversation_id with a nested OpenAIAPIResponse answer; property names double as JSON
 * keys.
 */
package com.lorletro.talkwise.api

import kotlinx.serialization.Serializable

@Serializable
data class AnswerResponse(
    val conversation_id: String,
    val answer: OpenAIAPIResponse
)
