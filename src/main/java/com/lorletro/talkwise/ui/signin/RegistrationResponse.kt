/*
 * Decodes a registration reply with kotlinx.serialization, mapping snake_case JSON keys onto these
 * properties.
 */
package com.lorletro.talkwise.ui.signin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails whenever any key is missing from the JSON.
 */
@Serializable
data class RegistrationResponse(
    val error: Boolean,
    val message: String,
    @SerialName("tokens_purchased") val tokensPurchased: Int,
    @SerialName("tokens_used") val tokensUsed: Int,
    @SerialName("registration_id") val registrationId: String,
    val requests: Int,
    val responses: Int,
    val conversations: Int
)
