/*
 * Serializable request body pairing a retry id with its conversation id.
 */
package com.lorletro.talkwise.api

import kotlinx.serialization.Serializable

@Serializable
data class RetryRequestBody(
    val retry_id: String,
    val conversation_id: String
)
