/*
 * Gates the record-B tap on serviceAvailable, which is captured at construction. If the service is
 * unavailable, only onServiceUnavailable runs.
 */
package com.lorletro.talkwise.ui.travel

import androidx.compose.ui.focus.FocusManager

internal class RecordBAction(
    private val serviceAvailable: Boolean,
    private val onRecordBClick: () -> Unit,
    private val focusManager: FocusManager,
    private val onServiceUnavailable: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (serviceAvailable) {
            onRecordBClick()
            // Force-clears focus after recording starts, even from an element that would keep it.
            focusManager.clearFocus(true)
        } else {
            onServiceUnavailable()
        }
    }
}
