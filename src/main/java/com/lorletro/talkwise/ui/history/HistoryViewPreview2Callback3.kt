package com.lorletro.talkwise.ui.history

import com.lorletro.talkwise.api.Conversation

/**
 * Passed as onToggleFavorite, so favorite flags stay as sampled.
 */
internal object HistoryViewPreview2Callback3 : (Conversation) -> Unit {
  override fun invoke(it: Conversation) {}
}
