/*
 * Wraps the writing-style selection callback so that invoking this object just forwards the call.
 */
package com.lorletro.talkwise.ui.proofreader

class WritingStyleSelectedAction(private val onWritingStyleSelected: () -> Unit) : () -> Unit {
	override fun invoke() = onWritingStyleSelected()
}
