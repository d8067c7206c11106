/*
 * Plain record of a conversation, not serializable; updated defaults to 0.0 when omitted.
 */
package com.lorletro.talkwise.api

data class Conversation(
    val id: String,
    val role: String,
    val messages: List<ChatMessage>,
    val updated: Double = 0.0
)
