package com.lorletro.talkwise.ui.history

import androidx.compose.runtime.Composable

import com.lorletro.talkwise.api.Conversation
import com.lorletro.talkwise.ui.home.Examples

/**
 * Selected layout with the sample discussion. updated reads the clock, so it differs on every
 * composition.
 */
internal val SelectedConversationViewPreview: @Composable () -> Unit = @Composable {
  ConversationView(
      onSelect = SelectedConversationViewPreviewOnSelect,
      onDelete = SelectedConversationViewPreviewOnDelete,
      onViewSections = SelectedConversationViewPreviewOnViewSections,
      conversation = Conversation(
          id = "123",
          role = "Assistant",
          messages = Examples.agi_discussion,
          updated = System.currentTimeMillis() / 1000.0,
      ),
      selected = true,
  )
}
