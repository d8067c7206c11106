/*
 * Serializable request body that wraps a list of Message objects under a single messages field.
 */
package com.lorletro.talkwise.api

import kotlinx.serialization.Serializable

@Serializable
data class GeneralAIAPIRequestBody(val messages: List<Message>)
