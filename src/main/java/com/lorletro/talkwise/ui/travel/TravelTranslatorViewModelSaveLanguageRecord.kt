/*
 * Saves a copy of the profile that holds the chosen languages and voices for both sides together
 * with the usage counters. The copy is built by CustomerProfile.withDetails and handed to
 * userPrefs.saveItem.
 */
package com.lorletro.talkwise.ui.travel

import android.speech.tts.Voice
import com.lorletro.talkwise.CustomerProfile
import java.util.Locale

internal suspend fun TravelTranslatorViewModel.saveLanguageRecord(
    uiLanguageA: Locale?,
    uiVoiceA: Voice?,
    uiLanguageB: Locale?,
    uiVoiceB: Voice?,
    profile: CustomerProfile,
    tokensUsed: Int?,
    tokensPurchased: Int?,
    requestCount: Int?,
    responseCount: Int?,
    conversationCount: Int?
) {
    this.userPrefs.saveItem(
        CustomerProfile.withDetails(
            profile = profile,
            tokensUsed = tokensUsed,
            tokensPurchased = tokensPurchased,
            requestCount = requestCount,
            responseCount = responseCount,
            conversationCount = conversationCount,
            languageA = uiLanguageA?.toLanguageTag(),
            languageVoiceA = uiVoiceA?.name,
            languageB = uiLanguageB?.toLanguageTag(),
            languageVoiceB = uiVoiceB?.name
        )
    )
}
