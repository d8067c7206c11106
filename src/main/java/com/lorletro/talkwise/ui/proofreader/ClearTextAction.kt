/*
 * Function object that forwards each invocation to the supplied clear-text callback.
 */
package com.lorletro.talkwise.ui.proofreader

class ClearTextAction(private val onClearText: () -> Unit) : () -> Unit {
	override fun invoke() = onClearText()
}
