/*
 * Handles a choice in the voice B dialog by passing the voice on, logging it at debug level, then
 * clearing the dialog's visibility flag so it closes.
 */
package com.lorletro.talkwise.ui.account

import android.speech.tts.Voice
import androidx.compose.runtime.MutableState
import timber.log.Timber

private class VoiceBSelectedHandler(
    private val onVoiceBSelected: (Voice) -> Unit,
    private val showVoiceBDialog: MutableState<Boolean>
) : (Voice) -> Unit {
    override fun invoke(voice: Voice) {
        onVoiceBSelected(voice)
        Timber.d("onVoiceBSelected=>$voice")
        showVoiceBDialog.value = false
    }
}
