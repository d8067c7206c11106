/*
 * Speech playback callback that copies playback state into shared Compose state. Start sets the
 * speaking flag and pause clears it. Stop also clears the flag, resets the spoken range to 0..0
 * and scrolls the list to the bottom.
 */
package com.lorletro.talkwise.ui.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

class SpeakingStateCallback(
    private val isSpeaking: MutableState<Boolean>,
    private val spokenTextRange: MutableState<IntRange>,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState
) : SpeakingCallBack {
    override fun onStop() {
        isSpeaking.value = false
        spokenTextRange.value = 0..0
        scrollToBottom(coroutineScope, listState)
    }

    override fun onStart() {
        isSpeaking.value = true
    }

    override fun onPause() {
        isSpeaking.value = false
    }
}
