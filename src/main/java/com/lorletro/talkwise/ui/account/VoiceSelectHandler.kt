/*
 * Click handler for a voice row, fixed to one list index when it is constructed.
 */
package com.lorletro.talkwise.ui.account

import android.speech.tts.Voice

class VoiceSelectHandler(
    private val supportedVoices: List<Voice>,
    private val index: Int,
    private val onVoiceSelected: (Voice) -> Unit,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Reports the chosen voice before dismissing, so the selection is delivered first.
        onVoiceSelected(supportedVoices[index])
        onDismiss()
    }
}
