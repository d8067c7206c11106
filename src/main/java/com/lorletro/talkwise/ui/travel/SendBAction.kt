/*
 * Sends B's input through onSendClickB only if serviceAvailable was true at construction;
 * otherwise it calls onServiceUnavailable instead.
 */
package com.lorletro.talkwise.ui.travel

internal class SendBAction(
    private val serviceAvailable: Boolean,
    private val onSendClickB: () -> Unit,
    private val onServiceUnavailable: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (serviceAvailable) {
            onSendClickB()
        } else {
            onServiceUnavailable()
        }
    }
}
