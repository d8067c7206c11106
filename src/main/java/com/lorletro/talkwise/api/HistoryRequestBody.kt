/*
 * Serializable request body holding one conversation id; the snake_case property name is used as
 * the JSON key exactly as written.
 */
package com.lorletro.talkwise.api

import kotlinx.serialization.Serializable

@Serializable
data class HistoryRequestBody(
    val last_conversation_id: String
)
