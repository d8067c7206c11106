/*
 * Requests a translation of an English test phrase into language, then stores and plays it. The
 * loading indicator brackets the request, ending in onReady, and only a non-empty translation
 * reaches the cache and the speech engine.
 */
package com.lorletro.talkwise.ui.account

import android.speech.tts.TextToSpeech
import com.lorletro.talkwise.MainActivity
import com.lorletro.talkwise.components.LoadingStateManager
import com.lorletro.talkwise.ui.travel.TravelTranslatorViewModel

suspend fun translateTestPhraseB(
    loading: LoadingStateManager,
    travelTranslator: TravelTranslatorViewModel,
    phrase: String,
    language: String,
    context: MainActivity,
    tts: TextToSpeech
) {
    loading.onLoadingBegins()

    // English is always the source, and the same language string picks the target and keys
    // voiceTestPhrases.
    travelTranslator.translateRequestAtoB(
        phrase,
        "English",
        language,
        onReady = { text ->
            loading.onLoadingEnds()
            if (!text.isNullOrEmpty()) {
                // Store under language before speaking; QUEUE_FLUSH replaces whatever is still being
                // spoken.
                context.voiceTestPhrases[language] = text
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null)
            }
        })
}
