/*
 * Serializable response carrying an error flag plus conversation and answer lists.
 */
package com.lorletro.talkwise.api

import kotlinx.serialization.Serializable

@Serializable
data class RootResponse(
    val error: Boolean,
    val conversations: List<ConversationResponse>,
    val answers: List<AnswerResponse>
)
