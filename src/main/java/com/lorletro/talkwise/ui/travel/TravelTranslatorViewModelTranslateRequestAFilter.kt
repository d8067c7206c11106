/*
 * Predicate that accepts ERROR, WAIT_A and WAIT_B messages, so unlike the success filter it also
 * lets error messages through.
 */
package com.lorletro.talkwise.ui.travel

import com.lorletro.talkwise.api.TranslateMessage
import com.lorletro.talkwise.api.TranslateMessageType

internal object TravelTranslatorViewModelTranslateRequestAFilter : (TranslateMessage) -> Boolean {
    override fun invoke(it: TranslateMessage): Boolean {
        return it.type == TranslateMessageType.ERROR ||
                it.type == TranslateMessageType.WAIT_A ||
                it.type == TranslateMessageType.WAIT_B
    }
}
