/*
 * Handles a text-to-speech voice choice: passes the Voice to the handler, logs it, then clears the
 * voice dialog's visibility flag.
 */
package com.lorletro.talkwise.ui.account

import android.speech.tts.Voice
import androidx.compose.runtime.MutableState
import timber.log.Timber

internal class VoiceSelected(
    private val onVoiceSelected: (Voice) -> Unit, private val showVoiceDialog: MutableState<Boolean>
) : (Voice) -> Unit {
    override fun invoke(it: Voice) {
        onVoiceSelected(it)
        Timber.d("onVoiceSelected=>$it")
        showVoiceDialog.value = false
    }
}
