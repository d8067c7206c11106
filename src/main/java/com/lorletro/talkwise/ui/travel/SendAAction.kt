/*
 * Sends person A's tap to the send callback when the service is available, and to the
 * unavailability callback otherwise.
 */
package com.lorletro.talkwise.ui.travel

internal class SendAAction(
    private val serviceAvailable: Boolean,
    private val onSendClickA: () -> Unit,
    private val onServiceUnavailable: () -> Unit,
) : Function0<Unit> {
    override operator fun invoke() {
        if (serviceAvailable) {
            onSendClickA()
        } else {
            onServiceUnavailable()
        }
    }
}
