/*
 * Serializable body carrying only a conversation_id; the property name doubles as its JSON key.
 */
package com.lorletro.talkwise.api

import kotlinx.serialization.Serializable

@Serializable
data class DeleteConversationRequestBody(
    val conversation_id: String
)
