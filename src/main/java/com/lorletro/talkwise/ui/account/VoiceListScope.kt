/*
 * Builds the lazy list content as a function object that emits one VoiceListItem per supported
 * voice, all sharing the same callbacks and selected index.
 */
package com.lorletro.talkwise.ui.account

import android.speech.tts.Voice
import androidx.compose.foundation.lazy.LazyListScope

class VoiceListScope(
    private val supportedVoices: List<Voice>,
    private val onVoiceSelected: (Voice) -> Unit,
    private val onDismiss: () -> Unit,
    private val selectedVoiceIndex: Int
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {

        // Indices run from 0 to size minus 1, so each row's lookup stays in range, and an empty
        // list yields no rows.
        lazyColumn.items(supportedVoices.size) { index ->
            VoiceListItem(
                index = index,
                supportedVoices = supportedVoices,
                onVoiceSelected = onVoiceSelected,
                onDismiss = onDismiss,
                selectedVoiceIndex = selectedVoiceIndex
            )
        }

    }
}
