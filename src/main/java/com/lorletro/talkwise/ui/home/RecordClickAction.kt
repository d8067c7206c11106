/*
 * Record-button handler that runs the record callback and then clears focus, or else runs the
 * unavailable callback.
 */
package com.lorletro.talkwise.ui.home

import androidx.compose.ui.focus.FocusManager

class RecordClickAction(
    private val serviceAvailable: Boolean,
    private val onRecordClick: () -> Unit,
    private val focusManager: FocusManager,
    private val onServiceUnavailable: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (serviceAvailable) {
            onRecordClick.invoke()
            // Passing true clears focus even from an element that has captured it.
            focusManager.clearFocus(true)
        } else {
            onServiceUnavailable.invoke()
        }
    }
}
