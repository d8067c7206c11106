/*
 * Serializable usage counters; without @SerialName, the key tokens_used is serialized exactly as
 * written.
 */
package com.lorletro.talkwise.api

import kotlinx.serialization.Serializable

@Serializable
data class UpdateRequestBody (
    val tokens_used: Int,
    val requests: Int,
    val responses: Int,
    val conversations: Int
)
