package com.lorletro.talkwise.ui.history

import androidx.compose.runtime.Composable

import com.lorletro.talkwise.api.Conversation
import com.lorletro.talkwise.ui.home.Examples

/**
 * Same conversation as ConversationViewPreview1 but with selected false, to show the unselected
 * layout.
 */
internal val ConversationViewPreview2: @Composable () -> Unit = @Composable {
  ConversationView(
      onSelect = ConversationViewPreview2Callback1,
      onDelete = ConversationViewPreview2Callback2,
      onViewSections = ConversationViewPreview2Callback3,
      conversation = Conversation(
          id = "123",
          role = "Assistant",
          messages = Examples.agi_discussion,
          updated = System.currentTimeMillis() / 1000.0,
      ),
      selected = false,
  )
}
