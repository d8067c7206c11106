/*
 * Builds the rows of a lazy chat list, one row per message, and picks a view for each row from the
 * message type and the current selection. The builder is itself a function of LazyListScope, so it
 * can be passed straight in as a lazy list's content. All data and callbacks come in through the
 * constructor and are read when the rows are composed.
 */
package com.lorletro.talkwise.ui.home

import androidx.compose.foundation.lazy.LazyListScope

import com.lorletro.talkwise.api.ChatMessage
import com.lorletro.talkwise.api.MessageType
import com.lorletro.talkwise.ui.components.ErrorMessageView
import com.lorletro.talkwise.ui.components.MessageView
import com.lorletro.talkwise.ui.components.SelectedMessageView

class VoiceChatItemsBuilder(
    private val messages: List<ChatMessage>,
    private val selectedIndex: Int,
    private val waitMessageText: String,
    private val waitMessageViewModel: WaitMessageViewModel,
    private val isSpeaking: Boolean,
    private val highLighted: IntRange?,
    private val actionShareAll: () -> Unit,
    private val actionCopy: () -> Unit,
    private val actionShare: () -> Unit,
    private val onSpeakClick: () -> Unit,
    private val errorRetry: () -> Unit,
    private val errorShare: (String) -> Unit,
    private val onSelected: (Int) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyItemsBuilder: LazyListScope) {
        lazyItemsBuilder.items(messages.size) { index ->
            val message = messages[index]
            val isReceivedMessage = message.type == MessageType.RECEIVED
            // With no selection (selectedIndex is -1), the last message becomes the focus. For
            // example, with 5 messages, index 4 is the last one.
            val isLastMessage = selectedIndex == -1 && messages.lastIndex == index
            val isSelectedMessage = selectedIndex == index

            // Branches are tried in order, so a WAIT message always shows the wait view even if it
            // is selected. Any other selected message uses the selected view, whatever its type.
            when {
                message.type == MessageType.WAIT -> WaitMessageView(
                    message = waitMessageText,
                    viewModel = waitMessageViewModel
                )

                (isReceivedMessage && isLastMessage) || isSelectedMessage -> SelectedMessageView(
                    isSpeaking = isSpeaking,
                    highLighted = highLighted,
                    content = message.content,
                    actionShareAll = actionShareAll,
                    actionCopy = actionCopy,
                    actionShare = actionShare,
                    onSpeakClick = { onSpeakClick() }
                )

                // This compares enum declaration order. Types declared before ERROR show as plain
                // messages, while ERROR and any later type fall through to the error view. Only a
                // received message reports its index when selected.
                message.type < MessageType.ERROR -> MessageView(message) {
                    if (message.type == MessageType.RECEIVED) {
                        onSelected(index)
                    }
                }

                else -> ErrorMessageView(
                    errorRetry = errorRetry,
                    content = message.content,
                    errorShare = errorShare
                )
            }
        }
    }
}
