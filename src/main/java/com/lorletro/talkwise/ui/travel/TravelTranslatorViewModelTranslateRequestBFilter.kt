/*
 * Predicate that is true for messages of type ERROR, WAIT_A or WAIT_B and false for every other
 * type.
 */
package com.lorletro.talkwise.ui.travel

import com.lorletro.talkwise.api.TranslateMessage
import com.lorletro.talkwise.api.TranslateMessageType

internal object TravelTranslatorViewModelTranslateRequestBFilter : Function1<TranslateMessage, Boolean> {
    override operator fun invoke(it: TranslateMessage): Boolean {
        return it.type == TranslateMessageType.ERROR || it.type == TranslateMessageType.WAIT_A || it.type == TranslateMessageType.WAIT_B
    }
}
