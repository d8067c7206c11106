/*
 * Chat message record; each instance gets a new random UUID unless an id is passed.
 */
package com.lorletro.talkwise.api

import java.util.UUID

data class ChatMessage(
    val id: UUID = UUID.randomUUID(),
    val content: String,
    val type: MessageType
)
