/*
 * Wraps MainActivity as a string callback that emails the text to support under a fixed subject.
 */
package com.lorletro.talkwise.ui.account

import com.lorletro.talkwise.MainActivity

class EmailSupportReport(private val context: MainActivity): (String) -> Unit {
    override fun invoke(text: String) {
        context.sendEmailToSupport(text, "Speech Translator an Issue Report")
    }
}
