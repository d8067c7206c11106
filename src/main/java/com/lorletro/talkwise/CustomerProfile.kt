package com.lorletro.talkwise

import java.util.Locale
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from the input and take their defaults. The two language
 * fields then take the current default locale's language. Token fields use snake_case keys.
 */
@Serializable
data class CustomerProfile(
    val registrationId: String, // Unique ID assigned during registration
    val customerId: String,
    var name: String,          // Full name of the customer
    val email: String,         // Email of the customer
    val requests: Int = 0,     // Acumulative counter for requests
    val responses: Int = 0,    // Acumulative counter for responses
    val conversations: Int = 0,
    @SerialName("tokens_purchased") val tokensPurchased: Int = INITIAL_PURCHASED,
    @SerialName("tokens_used") val tokensUsed: Int = 0,
    val defaultLanguage: String = Locale.getDefault().getLanguage(),
    val defaultVoiceName: String = "",
    val defaultLanguageB: String = Locale.getDefault().getLanguage(),
    val defaultVoiceBName: String = "",
    val defaultModel: String = "openaichatgpt"
) {
    companion object {
        /**
         * A profile without a tokens_purchased value starts with 10000 tokens.
         */
        const val INITIAL_PURCHASED = 10000

        // Copies the profile, replacing only the values that are given (non-null)
        fun withDetails(
            data: CustomerProfile,
            requests: Int? = null,
            responses: Int? = null,
            conversations: Int? = null,
            tokensUsed: Int?  = null,
            tokensPurchased: Int?  = null,
            defaultLanguage: String? = null,
            defaultVoiceName: String? = null,
            defaultLanguageB: String? = null,
            defaultVoiceBName: String? = null,
            defaultModel: String? = null
        ): CustomerProfile {
            // Arguments are positional, so they must follow the constructor order, where
            // tokensPurchased comes before tokensUsed. Ids, name and email are always carried over
            // unchanged.
            return CustomerProfile(
                data.registrationId,
                data.customerId,
                data.name,
                data.email,
                requests ?: data.requests,
                responses ?: data.responses,
                conversations ?: data.conversations,
                tokensPurchased ?: data.tokensPurchased,
                tokensUsed ?: data.tokensUsed,
                defaultLanguage ?: data.defaultLanguage,
                defaultVoiceName ?: data.defaultVoiceName,
                defaultLanguageB ?: data.defaultLanguageB,
                defaultVoiceBName ?: data.defaultVoiceBName,
                defaultModel ?: data.defaultModel
            )
        }
    }
}
