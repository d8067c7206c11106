/*
 * Translates an English test phrase into the given language, caches the result in
 * MainActivity.voiceTestPhrases and speaks it. Loading begins before the request and ends in
 * onReady, and a null or empty translation is neither cached nor spoken.
 */
package com.lorletro.talkwise.ui.account

import android.speech.tts.TextToSpeech
import com.lorletro.talkwise.MainActivity
import com.lorletro.talkwise.components.LoadingStateManager
import com.lorletro.talkwise.ui.travel.TravelTranslatorViewModel

suspend fun translateTestPhraseA(
    loading: LoadingStateManager,
    travelTranslatorViewModel: TravelTranslatorViewModel,
    phrase: String,
    language: String,
    context: MainActivity,
    tts: TextToSpeech
) {
    loading.onLoadingBegins()
    // The source language is fixed to English; language serves as both the target and the cache
    // key.
    travelTranslatorViewModel.translateRequestAtoB(
        phrase,
        "English",
        language,
        onReady = { text ->
            loading.onLoadingEnds()
            if (!text.isNullOrEmpty()) {
                // Cache under language, then speak; QUEUE_FLUSH cuts off any phrase still playing.
                context.voiceTestPhrases[language] = text
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null)
            }
        }
    )
}
