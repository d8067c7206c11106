package com.lorletro.talkwise.ui.history

import com.lorletro.talkwise.api.Conversation

/**
 * Passed as onSelect, so no conversation is opened from this preview.
 */
internal object HistoryViewPreview1OnSelect : (Conversation) -> Unit {
  override fun invoke(it: Conversation) {}
}
