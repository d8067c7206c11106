/*
 * Send click handler that runs the send callback if the service was available at construction, and
 * the unavailable callback otherwise.
 */
package com.lorletro.talkwise.ui.proofreader

class SendClickAction(
	private val serviceAvailable: Boolean,
	private val onSendClick: () -> Unit,
	private val onServiceUnavailable: () -> Unit
) : () -> Unit {
	override fun invoke() {
		if (serviceAvailable) onSendClick() else onServiceUnavailable()
	}
}
