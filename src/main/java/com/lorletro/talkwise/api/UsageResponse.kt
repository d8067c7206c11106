package com.lorletro.talkwise.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only total_tokens is read; the other usage keys are skipped by the decoders' ignoreUnknownKeys.
 */
@Serializable
data class UsageResponse(
    @SerialName("total_tokens") val totalTokens: Int
)
