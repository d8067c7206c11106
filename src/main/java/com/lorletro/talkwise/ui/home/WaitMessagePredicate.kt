/*
 * Answers true only for chat messages whose type is MessageType.WAIT, usable wherever a
 * (ChatMessage) -> Boolean is expected.
 */
package com.lorletro.talkwise.ui.home

import com.lorletro.talkwise.api.ChatMessage
import com.lorletro.talkwise.api.MessageType

internal object WaitMessagePredicate : (ChatMessage) -> Boolean {
    override fun invoke(chatMessage: ChatMessage): Boolean {
        return chatMessage.type == MessageType.WAIT
    }
}
