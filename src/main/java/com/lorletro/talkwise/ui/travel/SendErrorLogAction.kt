/*
 * Passes each log string, together with a fixed title string, to MainActivity.sendEmailToSupport.
 */
package com.lorletro.talkwise.ui.travel

import com.lorletro.talkwise.MainActivity

internal class SendErrorLogAction(
    private val context: MainActivity
) : (String) -> Unit {
    override fun invoke(it: String) {
        context.sendEmailToSupport(
            it,
            "Speech Translator Error Log",
        )
    }
}
