/*
 * Wraps a dismiss callback in a function object that forwards each call.
 */
package com.lorletro.talkwise.ui.account

class DismissHandler(private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }
}
