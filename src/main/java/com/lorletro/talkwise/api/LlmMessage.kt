package com.lorletro.talkwise.api

/**
 * Builds a ChatMessage from an LLM role and text, mapping roles as historyRequest does: "user" is
 * SENT, any other role RECEIVED.
 */
fun LlmMessage(role: String, content: String) = ChatMessage(
    content = content,
    type = if (role == "user") MessageType.SENT else MessageType.RECEIVED
)
