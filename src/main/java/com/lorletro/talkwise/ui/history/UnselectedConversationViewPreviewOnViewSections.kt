package com.lorletro.talkwise.ui.history

import com.lorletro.talkwise.api.Conversation

/**
 * Empty click handler, so tapping the conversation here opens no sections.
 */
internal object UnselectedConversationViewPreviewOnViewSections : (Conversation) -> Unit {
  override fun invoke(it: Conversation) {}
}
