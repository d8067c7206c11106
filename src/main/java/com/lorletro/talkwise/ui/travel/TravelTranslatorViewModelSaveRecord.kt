/*
 * Takes the same path as saveLanguageRecord but passes only the usage counters to
 * CustomerProfile.withDetails before userPrefs.saveItem. No language or voice arguments are given,
 * and tokensPurchased must be non-null here.
 */
package com.lorletro.talkwise.ui.travel

import com.lorletro.talkwise.CustomerProfile

internal suspend fun TravelTranslatorViewModel.saveRecord(
    profile: CustomerProfile,
    tokensUsed: Int?,
    tokensPurchased: Int,
    requestCount: Int?,
    responseCount: Int?,
    conversationCount: Int?
) {
    this.userPrefs.saveItem(
        CustomerProfile.withDetails(
            profile = profile,
            tokensUsed = tokensUsed,
            requestCount = requestCount,
            responseCount = responseCount,
            conversationCount = conversationCount,
            tokensPurchased = tokensPurchased
        )
    )
}
