/*
 * Serializable shape of a completion response, holding its metadata, usage and list of choices.
 */
package com.lorletro.talkwise.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OpenAIAPIResponse(
    @SerialName("id") val idCompletion: String,
    @SerialName("object") val objectCompletion: String,
    val created: Int,
    val model: String,
    val usage: UsageResponse,
    val choices: List<ChoiceResponse>
)
