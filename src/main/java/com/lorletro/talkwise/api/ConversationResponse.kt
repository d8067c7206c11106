/*
 * Serializable model pairing a conversation_id and Double timestamp with a nested ConversationData
 * payload.
 */
package com.lorletro.talkwise.api

import kotlinx.serialization.Serializable

@Serializable
data class ConversationResponse(
    val conversation_id: String,
    val timestamp: Double,
    val data: ConversationData
)
