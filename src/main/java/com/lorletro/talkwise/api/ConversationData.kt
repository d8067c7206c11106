/*
 * Serializable record of a model name, a nullable user and a message list.
 */
package com.lorletro.talkwise.api

import kotlinx.serialization.Serializable

@Serializable
data class ConversationData(
    val model: String,
    val user: String?,
    val messages: List<MessageResponse>
)
