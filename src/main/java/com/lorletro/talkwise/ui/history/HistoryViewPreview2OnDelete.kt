/*
 * A Conversation callback with an empty body, so invoking it does nothing.
 */
package com.lorletro.talkwise.ui.history

import com.lorletro.talkwise.api.Conversation

internal object HistoryViewPreview2OnDelete : (Conversation) -> Unit {
  override fun invoke(it: Conversation) {}
}
