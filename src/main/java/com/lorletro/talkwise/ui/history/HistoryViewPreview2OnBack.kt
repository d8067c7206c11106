/*
 * Empty back handler, so pressing back here changes no screen.
 */
package com.lorletro.talkwise.ui.history

internal object HistoryViewPreview2OnBack : () -> Unit {
  override fun invoke() {}
}
