/*
 * Predicate that is true only for chat messages whose type is MessageType.ERROR.
 */
package com.lorletro.talkwise.ui.home

import com.lorletro.talkwise.api.ChatMessage
import com.lorletro.talkwise.api.MessageType

internal object ErrorMessageFilter : Function1<ChatMessage, Boolean> {
    override fun invoke(it: ChatMessage): Boolean {
        return it.type == MessageType.ERROR
    }
}
