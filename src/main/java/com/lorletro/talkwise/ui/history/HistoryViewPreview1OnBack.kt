/*
 * Empty back handler, so pressing back in the preview goes nowhere.
 */
package com.lorletro.talkwise.ui.history

internal object HistoryViewPreview1OnBack : () -> Unit {
  override fun invoke() {}
}
