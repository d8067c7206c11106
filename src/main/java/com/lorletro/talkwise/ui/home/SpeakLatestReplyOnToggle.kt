package com.lorletro.talkwise.ui.home

import androidx.compose.foundation.lazy.LazyListState

import com.lorletro.talkwise.api.MessageType

import kotlinx.coroutines.CoroutineScope

class SpeakLatestReplyOnToggle(
    private val voiceChatViewModel: VoiceChatViewModel,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState
) : (Boolean) -> Unit {
    override fun invoke(isOn: Boolean) {
        if (isOn) {
            val messages = voiceChatViewModel.messages
            // With no messages yet nothing is spoken. Only a received reply is spoken, but the list
            // always scrolls.
            val latestMessage = messages.lastOrNull()
            if (latestMessage?.type == MessageType.RECEIVED) {
                voiceChatViewModel.speak(latestMessage.content)
            }
            scrollToBottom(coroutineScope, listState)
        }
    }
}
