/*
 * Adapts onClearTextB to a plain () -> Unit object and forwards each invocation unchanged.
 */
package com.lorletro.talkwise.ui.travel

internal class ClearTextBAction(
    private val onClearTextB: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onClearTextB()
    }
}
