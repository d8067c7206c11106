/*
 * Serializable reply that pairs a Boolean error flag with a message string.
 */
package com.lorletro.talkwise.api

import kotlinx.serialization.Serializable

@Serializable
data class UpdateResponse (
    val error: Boolean,
    val message: String
)
