/*
 * Wraps the target-style selection callback so that invoking this object just forwards the call.
 */
package com.lorletro.talkwise.ui.proofreader

class TargetStyleSelectedAction(private val onTargetStyleSelected: () -> Unit) : () -> Unit {
	override fun invoke() = onTargetStyleSelected()
}
