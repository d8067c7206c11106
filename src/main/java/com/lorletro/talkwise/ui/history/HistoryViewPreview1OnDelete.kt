/*
 * Does nothing, so deleting in the preview removes no conversation.
 */
package com.lorletro.talkwise.ui.history

import com.lorletro.talkwise.api.Conversation

internal object HistoryViewPreview1OnDelete : (Conversation) -> Unit {
  override fun invoke(it: Conversation) {}
}
