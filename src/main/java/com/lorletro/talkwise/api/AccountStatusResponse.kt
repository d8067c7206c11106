/*
 * Models the account status JSON, mapping snake_case keys onto camelCase properties.
 */
package com.lorletro.talkwise.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding needs every key present.
 */
@Serializable
data class AccountStatusResponse(
    val error: Boolean,
    val message: String,
    @SerialName("total_purchased") val totalPurchased: Int,
    @SerialName("tokens_used") val tokensUsed: Int,
    val completions: Int,
    val requests: Int,
    @SerialName("deleted_date") val deletedDate: Int
)
