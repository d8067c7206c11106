package com.lorletro.talkwise.ui.history

import com.lorletro.talkwise.api.Conversation

/**
 * Empty click handler, so tapping a conversation in the preview navigates nowhere.
 */
internal object ConversationViewPreview1Callback3 : (Conversation) -> Unit {
  override fun invoke(it: Conversation) {}
}
