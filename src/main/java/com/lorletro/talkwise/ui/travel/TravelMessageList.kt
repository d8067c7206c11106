/*
 * Fills a lazy list with one item per conversation message and picks each item's view from its
 * message type and the current selection. An instance is built with the messages and callbacks,
 * then passed as the list's content lambda. Selection lives outside: tapping a plain translation
 * reports its index through onSelected, and the caller supplies selectedIndex back. Several views
 * are rotated 180 degrees depending on direction.
 */
package com.lorletro.talkwise.ui.travel

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import com.lorletro.talkwise.api.TranslateMessage
import com.lorletro.talkwise.api.TranslateMessageType
import com.lorletro.talkwise.ui.components.ErrorMessageView
import com.lorletro.talkwise.ui.components.SelectedMessageView
import com.lorletro.talkwise.ui.components.TranslatedMessageView
import com.lorletro.talkwise.ui.home.WaitMessageView
import com.lorletro.talkwise.ui.home.WaitMessageViewModel

internal class TravelMessageList(
    private val messages: List<TranslateMessage>,
    private val selectedIndex: Int,
    private val waitMessageTextB: String,
    private val waitMessageViewModel: WaitMessageViewModel,
    private val waitMessageTextA: String,
    private val isSpeaking: Boolean,
    private val highLighted: IntRange,
    private val actionShareAll: () -> Unit,
    private val actionCopy: () -> Unit,
    private val actionShare: () -> Unit,
    private val onSpeakClick: () -> Unit,
    private val onSelected: (Int) -> Unit,
    private val errorRetry: () -> Unit,
    private val errorShare: (String) -> Unit,
) : Function1<LazyListScope, Unit> {
    override operator fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.items(messages.size) { index ->
            val message = messages[index]
            val translated = message.type == TranslateMessageType.TRANSLATED_A2B || message.type == TranslateMessageType.TRANSLATED_B2A
            val sent = message.type == TranslateMessageType.SENT_A || message.type == TranslateMessageType.SENT_B
            // With selectedIndex at -1, only the final message qualifies; with 5 messages, only
            // index 4 does.
            val lastNotSelected = selectedIndex == -1 && messages.lastIndex == index
            val selected = selectedIndex == index
            // Wait rows are checked first, so they never render as selected; WAIT_A shows B's wait
            // text flipped, and WAIT_B shows A's text upright.
            if (message.type == TranslateMessageType.WAIT_A) {
                WaitMessageView(waitMessageTextB, waitMessageViewModel, Modifier.rotate(180f))
            } else if (message.type == TranslateMessageType.WAIT_B) {
                WaitMessageView(waitMessageTextA, waitMessageViewModel)
            } else if (translated && lastNotSelected || selected) {
                // The selected message, or the latest translation when nothing is selected
                val modifier = if (message.type == TranslateMessageType.TRANSLATED_A2B) Modifier.rotate(180f) else Modifier
                // Since && binds tighter than ||, a selected non-wait row of any type, sent or
                // error included, lands here.
                SelectedMessageView(modifier, message.content, isSpeaking, highLighted, actionShareAll, actionCopy, actionShare, {
                    onSpeakClick()
                })
            } else if (translated) {
                val modifier = if (message.type == TranslateMessageType.TRANSLATED_A2B) Modifier.rotate(180f) else Modifier
                // Only unselected translations report their index on tap.
                TranslatedMessageView(modifier, message, {
                    onSelected(index)
                })
            } else if (sent) {
                // Sent rows ignore taps; here SENT_B is flipped, while among translations A2B is.
                TranslatedMessageView(if (message.type == TranslateMessageType.SENT_B) Modifier.rotate(180f) else Modifier, message, {})
            } else {
                // Every remaining type falls back to the error view.
                ErrorMessageView(message.content, errorRetry, errorShare)
            }
        }
    }
}
