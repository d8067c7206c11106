package com.lorletro.talkwise.ui.history

import com.lorletro.talkwise.api.Conversation

/**
 * Empty click handler, so tapping a conversation in the preview opens no sections.
 */
internal object SelectedConversationViewPreviewOnViewSections : (Conversation) -> Unit {
  override fun invoke(it: Conversation) {}
}
