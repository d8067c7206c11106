/*
 * Renders the history screen with the sample conversations and empty back, delete and select
 * handlers, so taps in the preview do nothing.
 */
package com.lorletro.talkwise.ui.history

import androidx.compose.runtime.Composable

import com.lorletro.talkwise.ui.home.Examples

internal val HistoryViewPreview1: @Composable () -> Unit = @Composable {
  HistoryScreenView(
      conversations = Examples.conversations,
      performBack = HistoryViewPreview1OnBack,
      onDelete = HistoryViewPreview1OnDelete,
      onSelect = HistoryViewPreview1OnSelect,
  )
}
