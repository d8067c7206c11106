package com.lorletro.talkwise.ui.home

import com.lorletro.talkwise.CustomerProfile

/**
 * One-shot side-effect that writes the request / response / conversation
 * and token counters back to [com.lorletro.talkwise.app.PrefsStore].
 */
internal class ProfileSaver(
  private val model: VoiceChatViewModel,
  private val profile: CustomerProfile,
  private val requests: Int?,
  private val responses: Int?,
  private val conversations: Int?,
  private val tokensUsed: Int?,
  private val tokensPurchased: Int,
) {
  /**
   * Suspends until userPrefs.saveItem returns. The saved profile combines profile with these
   * counters, and tokensPurchased is always given.
   */
  suspend fun save() {
    model.userPrefs.saveItem(
      CustomerProfile.withDetails(
        profile,
        requests,
        responses,
        conversations,
        tokensUsed,
        tokensPurchased,
      )
    )
  }
}
