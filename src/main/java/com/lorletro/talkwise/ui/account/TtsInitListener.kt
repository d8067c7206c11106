/*
 * A TextToSpeech init listener whose onInit ignores the status, success or failure.
 */
package com.lorletro.talkwise.ui.account

import android.speech.tts.TextToSpeech

object TtsInitListener : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {}
}
