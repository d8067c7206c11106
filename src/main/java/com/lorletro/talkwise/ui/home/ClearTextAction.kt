/*
 * A no-argument function that forwards each call to the clear-text callback.
 */
package com.lorletro.talkwise.ui.home

class ClearTextAction(private val onClearText: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClearText.invoke()
    }
}
