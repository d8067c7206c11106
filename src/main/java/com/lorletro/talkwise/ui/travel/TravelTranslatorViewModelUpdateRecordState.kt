/*
 * Replaces the whole _state value with a new TranslatorUIState, so any field not listed in that
 * constructor call is not carried over from the old state.
 */
package com.lorletro.talkwise.ui.travel

import com.lorletro.talkwise.CustomerProfile
import com.lorletro.talkwise.ui.travel.TravelTranslatorViewModel.TranslatorUIState

/**
 * Rebuilds the UI state, keeping the current languages, voices and role and recomputing only the
 * token flags.
 */
internal fun TravelTranslatorViewModel.updateRecordState(profileUpdated: CustomerProfile) {
    // These values are read before the assignment below, which replaces the state they come from.
    val defaultLanguage = _state.value.defaultLanguage
    val defaultVoice = _state.value.defaultVoice
    val defaultLanguageB = _state.value.defaultLanguageB
    val defaultVoiceB = _state.value.defaultVoiceB
    // fewer than 500 tokens left
    val reachedLimit = profileUpdated.tokensPurchased - profileUpdated.tokensUsed < 500
    // This becomes false once used reaches purchased, for example 10000 of 10000.
    val hasTokensImpl = profileUpdated.tokensPurchased > profileUpdated.tokensUsed
    val systemRole = _state.value.systemRole
    this._state.value = TranslatorUIState(
        defaultLanguage = defaultLanguage,
        defaultVoice = defaultVoice,
        defaultLanguageB = defaultLanguageB,
        defaultVoiceB = defaultVoiceB,
        systemRole = systemRole,
        lowBalance = reachedLimit,
        serviceAvailable = hasTokensImpl
    )
}
