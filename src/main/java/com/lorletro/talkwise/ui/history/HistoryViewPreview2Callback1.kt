package com.lorletro.talkwise.ui.history

/**
 * Does nothing, so back leaves this preview on screen.
 */
internal object HistoryViewPreview2Callback1 : () -> Unit {
  override fun invoke() {}
}
