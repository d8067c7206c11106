package com.lorletro.talkwise.ui.history

import com.lorletro.talkwise.api.Conversation

/**
 * Does nothing, so selecting in this preview changes no state.
 */
internal object UnselectedConversationViewPreviewOnSelect : (Conversation) -> Unit {
  override fun invoke(it: Conversation) {}
}
