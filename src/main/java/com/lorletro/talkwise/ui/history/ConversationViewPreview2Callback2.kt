package com.lorletro.talkwise.ui.history

import com.lorletro.talkwise.api.Conversation

/**
 * Ignores the conversation passed in, so delete removes nothing here.
 */
internal object ConversationViewPreview2Callback2 : (Conversation) -> Unit {
  override fun invoke(it: Conversation) {}
}
