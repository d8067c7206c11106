/*
 * Serializable record of one response choice, reading the JSON key finish_reason into
 * finishReason.
 */
package com.lorletro.talkwise.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Choice(
    val message: Message,
    @SerialName("finish_reason") val finishReason: String,
    val index: Int
)
