/*
 * Serializable customer payload; kotlinx.serialization uses its snake_case property names
 * unchanged as field keys.
 */
package com.lorletro.talkwise.ui.signin

import kotlinx.serialization.Serializable

@Serializable
data class RegistrationRequestBody(
    val customer_id: String,
    val email: String,
    val name: String,
    val country: String,
    val platform: String,
    val init_amount: Int
)
