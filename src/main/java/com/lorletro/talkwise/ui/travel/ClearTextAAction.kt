/*
 * Wraps a clear-text callback as a Function0 invoked without arguments.
 */
package com.lorletro.talkwise.ui.travel

internal class ClearTextAAction(private val onClearTextA: () -> Unit) : Function0<Unit> {
    override operator fun invoke() {
        this.onClearTextA()
    }
}
