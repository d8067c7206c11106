/*
 * Hands a log string to the activity's support-email call with a fixed subject line.
 */
package com.lorletro.talkwise.ui.proofreader

import com.lorletro.talkwise.MainActivity

class EmailErrorLogAction(private val context: MainActivity) : (String) -> Unit {
	override fun invoke(log: String) {
		context.sendEmailToSupport(log, "WiseTalk Error Log")
	}
}
