/*
 * Passes the given error text to the activity's support email routine with a fixed subject.
 */
package com.lorletro.talkwise.ui.home

import com.lorletro.talkwise.MainActivity

class SendErrorLogToSupport(private val context: MainActivity) : (String) -> Unit {
    override fun invoke(errorText: String) {
        context.sendEmailToSupport(errorText, "WiseTalk Error Log")
    }
}
