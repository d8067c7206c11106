package com.lorletro.talkwise.ui.history

import androidx.compose.runtime.Composable

import com.lorletro.talkwise.api.Conversation
import com.lorletro.talkwise.ui.home.Examples

/**
 * Same conversation as ConversationViewPreview1 but with isLandscape false, to show the portrait
 * layout.
 */
internal val ConversationViewPreview2: @Composable () -> Unit = @Composable {
  ConversationView(
      onToggleFavorite = ConversationViewPreview2Callback1,
      onDelete = ConversationViewPreview2Callback2,
      onConversationClicked = ConversationViewPreview2Callback3,
      conversation = Conversation(
          id = "123",
          title = "Assistant",
          messages = Examples.agi_discussion,
          createdAt = System.currentTimeMillis(),
      ),
      isLandscape = false,
  )
}
