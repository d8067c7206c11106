/*
 * On true, voices the latest message through speakB when its type is TRANSLATED_A2B, then scrolls
 * the list down; false is ignored.
 */
package com.lorletro.talkwise.ui.travel

import androidx.compose.foundation.lazy.LazyListState

import com.lorletro.talkwise.api.TranslateMessageType
import com.lorletro.talkwise.ui.home.scrollToBottom

import kotlinx.coroutines.CoroutineScope

internal class SpeakingEndedA2BHandler(
    private val viewModel: TravelTranslatorViewModel,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState
) : (Boolean) -> Unit {
    override fun invoke(speaking: Boolean) {
        if (speaking) {
            // last() throws on an empty list, so true must arrive only once a message exists.
            val message = viewModel.messages.last()
            if (message.type == TranslateMessageType.TRANSLATED_A2B) {
                viewModel.speakB(message.content)
            }
            scrollToBottom(
                coroutineScope,
                listState
            )
        }
    }
}
