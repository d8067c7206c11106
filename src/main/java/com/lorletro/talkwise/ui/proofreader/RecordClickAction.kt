/*
 * Record-button click handler. If the service is available, it runs the record callback and then
 * force-clears focus; otherwise only the unavailable callback runs.
 */
package com.lorletro.talkwise.ui.proofreader

import androidx.compose.ui.focus.FocusManager

/**
 * The availability flag is fixed at construction, so a change needs a new instance.
 */
class RecordClickAction(
	private val serviceAvailable: Boolean,
	private val onRecordClick: () -> Unit,
	private val focusManager: FocusManager,
	private val onServiceUnavailable: () -> Unit
) : () -> Unit {
	override fun invoke() {
		if (serviceAvailable) {
			onRecordClick()
			focusManager.clearFocus(true)
		} else {
			onServiceUnavailable()
		}
	}
}
