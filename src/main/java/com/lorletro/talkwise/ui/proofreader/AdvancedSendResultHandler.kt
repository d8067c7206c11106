/*
 * Applies a completed request's outcome to shared Compose state. It first hides the waiting view
 * on every call, then shows either the error or the new result and explanation.
 */
package com.lorletro.talkwise.ui.proofreader

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class AdvancedSendResultHandler(
	private val showWaitingView: MutableState<Boolean>,
	private val errorMessage: MutableState<String>,
	private val resultMessage: MutableState<String>,
	private val explainedMessage: MutableState<String>,
	private val coroutineScope: CoroutineScope,
	private val scrollState: ScrollState
) : (String?, String?, String?) -> Unit {
	override fun invoke(result: String?, explanation: String?, error: String?) {
		showWaitingView.value = false
		// When an error is present, the earlier texts stay as they were and the scroll position is
		// not changed.
		if (error != null) {
			errorMessage.value = error
		} else {
			// Null values are skipped rather than clearing the field, so a missing explanation
			// leaves the previous one showing.
			result?.let { resultMessage.value = it }
			explanation?.let { explainedMessage.value = it }
			scrollToBottom(coroutineScope, scrollState)
		}
	}
}
