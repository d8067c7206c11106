/*
 * Function object that runs the supplied copy callback each time it is invoked.
 */
package com.lorletro.talkwise.ui.proofreader

class CopyAction(private val actionCopy: () -> Unit) : () -> Unit {
	override fun invoke(): Unit = actionCopy()
}
