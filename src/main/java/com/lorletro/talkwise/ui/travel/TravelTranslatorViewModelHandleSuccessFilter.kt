/*
 * Predicate that accepts a translate message only when its type is WAIT_A or WAIT_B, so ERROR
 * messages are rejected.
 */
package com.lorletro.talkwise.ui.travel

import com.lorletro.talkwise.api.TranslateMessage
import com.lorletro.talkwise.api.TranslateMessageType

internal object TravelTranslatorViewModelHandleSuccessFilter : (TranslateMessage) -> Boolean {
    override fun invoke(it: TranslateMessage): Boolean {
        return it.type == TranslateMessageType.WAIT_A || it.type == TranslateMessageType.WAIT_B
    }
}
