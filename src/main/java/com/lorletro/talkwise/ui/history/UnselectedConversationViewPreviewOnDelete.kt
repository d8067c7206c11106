/*
 * Does nothing, so deleting in this preview changes no state.
 */
package com.lorletro.talkwise.ui.history

import com.lorletro.talkwise.api.Conversation

internal object UnselectedConversationViewPreviewOnDelete : (Conversation) -> Unit {
  override fun invoke(it: Conversation) {}
}
