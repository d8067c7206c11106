/*
 * Replaces the UI state, keeping language, voice, role and advanced options while recomputing both
 * token flags from the profile.
 */
package com.lorletro.talkwise.ui.proofreader

import com.lorletro.talkwise.CustomerProfile

internal suspend fun ProofreaderViewModel.updateProfileState(profileUpdated: CustomerProfile) {
    // The current state must be a LanguageUIState. With 1000 purchased and 600 used, 400 remain,
    // so both flags are true.
    _state.value = ProofreaderViewModel.LanguageUIState(
        (_state.value as ProofreaderViewModel.LanguageUIState).defaultLanguage,
        (_state.value as ProofreaderViewModel.LanguageUIState).defaultVoice,
        (_state.value as ProofreaderViewModel.LanguageUIState).systemRole,
        (profileUpdated.tokensPurchased - profileUpdated.tokensUsed < 500),
        (profileUpdated.tokensPurchased > profileUpdated.tokensUsed),
        (_state.value as ProofreaderViewModel.LanguageUIState).isAdvancedOptions
    )
}
