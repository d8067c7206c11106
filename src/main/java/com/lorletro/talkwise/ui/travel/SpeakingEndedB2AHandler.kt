/*
 * On true, voices the newest message through speakA if it is TRANSLATED_B2A. The list scrolls to
 * the bottom for any message type.
 */
package com.lorletro.talkwise.ui.travel

import androidx.compose.foundation.lazy.LazyListState

import com.lorletro.talkwise.api.TranslateMessageType
import com.lorletro.talkwise.ui.home.scrollToBottom

import kotlinx.coroutines.CoroutineScope

internal class SpeakingEndedB2AHandler(
    private val viewModel: TravelTranslatorViewModel,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState
) : (Boolean) -> Unit {
    override fun invoke(speaking: Boolean) {
        if (speaking) {
            // last() throws NoSuchElementException on an empty list, so messages must be non-empty
            // before true arrives.
            val message = viewModel.messages.last()
            if (message.type == TranslateMessageType.TRANSLATED_B2A) {
                viewModel.speakA(message.content)
            }
            scrollToBottom(
                coroutineScope,
                listState
            )
        }
    }
}
