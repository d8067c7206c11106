/*
 * Send-button handler that runs the send callback when the service is available, or else the
 * unavailable callback. The availability flag is fixed at construction.
 */
package com.lorletro.talkwise.ui.home

class SendClickAction(
    private val serviceAvailable: Boolean,
    private val onSendClick: () -> Unit,
    private val onServiceUnavailable: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (serviceAvailable) {
            onSendClick.invoke()
        } else {
            onServiceUnavailable.invoke()
        }
    }
}
