package com.lorletro.talkwise.ui.home

import androidx.compose.foundation.lazy.LazyListState

/**
 * One-shot helper that animates the list so the ViewModel's selected
 * index is in view.
 */
internal class SelectedItemScroller(
  private val listState: LazyListState,
  private val model: VoiceChatViewModel,
) {
  /**
   * Suspends until the animation ends, so call it from a coroutine.
   */
  suspend fun scroll() {
    listState.animateScrollToItem(model.selectedIndex())
  }
}
