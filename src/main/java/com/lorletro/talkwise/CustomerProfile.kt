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
    var customerName: String,  // Full name of the customer
    val customerEmail: String, // Email of the customer
    val country: String,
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
            profile: CustomerProfile,
            requestCount: Int? = null,
            responseCount: Int? = null,
            conversationCount: Int? = null,
            tokensUsed: Int?  = null,
            tokensPurchased: Int?  = null,
            languageA: String? = null,
            languageVoiceA: String? = null,
            languageB: String? = null,
            languageVoiceB: String? = null,
            defaultModel: String? = null
        ): CustomerProfile {
            // Arguments are positional, so they must follow the constructor order, where
            // tokensPurchased comes before tokensUsed. Ids, name, email and country are always
            // carried over unchanged.
            return CustomerProfile(
                profile.registrationId,
                profile.customerId,
                profile.customerName,
                profile.customerEmail,
                profile.country,
                requestCount ?: profile.requests,
                responseCount ?: profile.responses,
                conversationCount ?: profile.conversations,
                tokensPurchased ?: profile.tokensPurchased,
                tokensUsed ?: profile.tokensUsed,
                languageA ?: profile.defaultLanguage,
                languageVoiceA ?: profile.defaultVoiceName,
                languageB ?: profile.defaultLanguageB,
                languageVoiceB ?: profile.defaultVoiceBName,
                defaultModel ?: profile.defaultModel
            )
        }
    }
}
