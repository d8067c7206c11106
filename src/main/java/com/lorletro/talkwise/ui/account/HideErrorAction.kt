/*
 * Wraps the hide-error callback as a plain function and forwards each call to it.
 */
package com.lorletro.talkwise.ui.account

private class HideErrorAction(private val onHideError: () -> Unit) : () -> Unit {
    override fun invoke() {
        onHideError()
    }
}
