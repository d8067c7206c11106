package com.lorletro.talkwise.ui.history

import androidx.compose.runtime.Composable

import com.lorletro.talkwise.api.Conversation
import com.lorletro.talkwise.ui.home.Examples

/**
 * Landscape layout with the sample discussion. createdAt reads the clock, so it differs on every
 * composition.
 */
internal val ConversationViewPreview1: @Composable () -> Unit = @Composable {
  ConversationView(
      onToggleFavorite = ConversationViewPreview1Callback1,
      onDelete = ConversationViewPreview1Callback2,
      onConversationClicked = ConversationViewPreview1Callback3,
      conversation = Conversation(
          id = "123",
          title = "Assistant",
          messages = Examples.agi_discussion,
          createdAt = System.currentTimeMillis(),
      ),
      isLandscape = true,
  )
}
