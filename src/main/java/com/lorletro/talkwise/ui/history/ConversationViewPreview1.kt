package com.lorletro.talkwise.ui.history

import androidx.compose.runtime.Composable

import com.lorletro.talkwise.api.Conversation
import com.lorletro.talkwise.ui.home.Examples

/**
 * Selected layout with the sample discussion. updated reads the clock, so it differs on every
 * composition.
 */
internal val ConversationViewPreview1: @Composable () -> Unit = @Composable {
  ConversationView(
      onSelect = ConversationViewPreview1Callback1,
      onDelete = ConversationViewPreview1Callback2,
      onViewSections = ConversationViewPreview1Callback3,
      conversation = Conversation(
          id = "123",
          role = "Assistant",
          messages = Examples.agi_discussion,
          updated = System.currentTimeMillis() / 1000.0,
      ),
      selected = true,
  )
}
