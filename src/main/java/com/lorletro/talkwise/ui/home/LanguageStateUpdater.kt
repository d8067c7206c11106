package com.lorletro.talkwise.ui.home

import com.lorletro.talkwise.CustomerProfile

/**
 * Refreshes the balance flags in [VoiceChatViewModel._state] from the
 * just-saved [CustomerProfile], keeping the default language, voice,
 * system role, deep link and model as they are.
 */
internal class LanguageStateUpdater(
  private val model: VoiceChatViewModel,
  private val profileUpdated: CustomerProfile,
) {
  fun update() {
    // Uses the same 500-token threshold as LowBalanceCollector. Example: purchased 1000, used 1000
    // gives isLowBalance true and isPaidUser false.
    model._state.value =
      VoiceChatViewModel.LanguageUIState(
        defaultLanguage = model._state.value.defaultLanguage,
        defaultVoice = model._state.value.defaultVoice,
        systemRole = model._state.value.systemRole,
        lowBalance =
          (profileUpdated.tokensPurchased - profileUpdated.tokensUsed) < 500,
        serviceAvailable = (profileUpdated.tokensPurchased > profileUpdated.tokensUsed),
        deepLink = model._state.value.deepLink,
        defaultModel = model._state.value.defaultModel,
      )
  }
}
