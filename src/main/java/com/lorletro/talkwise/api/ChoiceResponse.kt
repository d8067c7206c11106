/*
 * Serializable record of one response choice; the JSON key finish_reason fills finishReason.
 */
package com.lorletro.talkwise.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChoiceResponse(
    @SerialName("finish_reason")
    val finishReason: String,
    val index: Int,
    val message: MessageResponse,
)
