package com.lorletro.talkwise.ui.history

import com.lorletro.talkwise.api.Conversation

/**
 * Passed as onDelete, so the sample list never shrinks.
 */
internal object HistoryViewPreview2Callback2 : (Conversation) -> Unit {
  override fun invoke(it: Conversation) {}
}
