/*
 * Shared no-op callback for places that need an action but should do nothing.
 */
package com.lorletro.talkwise.ui.proofreader

object EmptyAction : () -> Unit {
	override fun invoke(): Unit = Unit
}
