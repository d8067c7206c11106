/*
 * Draws ConversationView for the sample discussion in its unselected state, with handlers that do
 * nothing. The id and role are fixed, and updated is the current time in seconds as a Double, so
 * it changes on each composition.
 */
package com.lorletro.talkwise.ui.history

import androidx.compose.runtime.Composable

import com.lorletro.talkwise.api.Conversation
import com.lorletro.talkwise.ui.home.Examples

/**
 * Same conversation as SelectedConversationViewPreview but with selected false, to show the
 * unselected layout.
 */
internal val UnselectedConversationViewPreview: @Composable () -> Unit = @Composable {
  ConversationView(
      onSelect = UnselectedConversationViewPreviewOnSelect,
      onDelete = UnselectedConversationViewPreviewOnDelete,
      onViewSections = UnselectedConversationViewPreviewOnViewSections,
      conversation = Conversation(
          id = "123",
          role = "Assistant",
          messages = Examples.agi_discussion,
          updated = System.currentTimeMillis() / 1000.0,
      ),
      selected = false,
  )
}
