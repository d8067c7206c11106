/*
 * Renders the history screen with the sample conversations; its back and select handlers are
 * empty, so those taps do nothing.
 */
package com.lorletro.talkwise.ui.history

import androidx.compose.runtime.Composable

import com.lorletro.talkwise.ui.home.Examples

internal val HistoryViewPreview2: @Composable () -> Unit = @Composable {
  HistoryScreenView(
      conversations = Examples.conversations,
      performBack = HistoryViewPreview2OnBack,
      onDelete = HistoryViewPreview2OnDelete,
      onSelect = HistoryViewPreview2OnSelect,
  )
}
