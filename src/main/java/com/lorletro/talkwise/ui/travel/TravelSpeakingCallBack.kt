package com.lorletro.talkwise.ui.travel

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import com.lorletro.talkwise.ui.home.SpeakingCallBack
import com.lorletro.talkwise.ui.home.scrollToBottom

import kotlinx.coroutines.CoroutineScope

/** Callback for travel speaking translation to trigger scroll down. */
class TravelSpeakingCallBack(
    private val isSpeaking: MutableState<Boolean>,
    private val spokenTextRange: MutableState<IntRange>,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState
) : SpeakingCallBack {

    /** Called when speaking stops and scrolls to the bottom of the list. */
    override fun onStop() {
        isSpeaking.value = false
        // Stopping resets the spoken range to 0..0 before scrolling to the bottom.
        spokenTextRange.value = 0..0
        // Scroll to the bottom of the list
        scrollToBottom(
            coroutineScope,
            listState,
        )
    }

    /** Called when speaking starts. */
    override fun onStart() {
        isSpeaking.value = true
    }

    /** Called when speaking pauses. */
    override fun onPause() {
        // Unlike onStop, pausing leaves the spoken range and scroll position unchanged.
        isSpeaking.value = false
    }
}
