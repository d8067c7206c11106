package com.lorletro.talkwise.ui.history

import com.lorletro.talkwise.api.Conversation

/**
 * Passed as onToggleFavorite, so favorites never change in this preview.
 */
internal object HistoryViewPreview1Callback3 : (Conversation) -> Unit {
  override fun invoke(it: Conversation) {}
}
