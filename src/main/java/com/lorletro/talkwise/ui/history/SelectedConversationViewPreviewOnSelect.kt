package com.lorletro.talkwise.ui.history

import com.lorletro.talkwise.api.Conversation

/**
 * Does nothing, so selecting in the preview changes no state.
 */
internal object SelectedConversationViewPreviewOnSelect : (Conversation) -> Unit {
  override fun invoke(it: Conversation) {}
}
