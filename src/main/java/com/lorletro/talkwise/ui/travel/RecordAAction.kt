/*
 * Handles person A's record tap: when the service is available it starts recording and then
 * force-clears focus, even from a component that would keep it; otherwise it reports
 * unavailability.
 */
package com.lorletro.talkwise.ui.travel

import androidx.compose.ui.focus.FocusManager

internal class RecordAAction(
    private val serviceAvailable: Boolean,
    private val onRecordAClick: () -> Unit,
    private val focusManager: FocusManager,
    private val onServiceUnavailable: () -> Unit,
) : Function0<Unit> {
    override operator fun invoke() {
        if (serviceAvailable) {
            onRecordAClick()
            focusManager.clearFocus(true)
        } else {
            onServiceUnavailable()
        }
    }
}
