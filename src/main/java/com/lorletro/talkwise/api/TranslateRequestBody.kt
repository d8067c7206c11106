/*
 * Serializable request body that wraps a list of Message objects under the single key messages.
 */
package com.lorletro.talkwise.api

import kotlinx.serialization.Serializable

@Serializable
data class TranslateRequestBody (
    val messages : List<Message>
)
