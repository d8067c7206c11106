package com.lorletro.talkwise.tools

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import com.lorletro.talkwise.ui.home.SpeakingCallBack
import java.util.Locale
import java.util.UUID
import timber.log.Timber

/**
 * Speaks text with TextToSpeech in the given locale and voice. The range of the text being spoken
 * goes to rangeHandler; start, interruption and end go to speakingCallBack.
 */
class SpeechProvider(
    context: Context,
    private var currentLocale: Locale,
    private var currentVoice: Voice,
    private val rangeHandler: (IntRange) -> Unit,
    private val speakingCallBack: SpeakingCallBack?
) {
    private lateinit var textToSpeech: TextToSpeech

    private val progressListener = object : UtteranceProgressListener() {
        override fun onStart(utteranceId: String?) {
            speakingCallBack?.onStart()
        }

        override fun onDone(utteranceId: String?) {
            speakingCallBack?.onStop()
        }

        @Deprecated("Deprecated in Java")
        override fun onError(utteranceId: String?) {
            Timber.d("textToSpeech: onError")
            speakingCallBack?.onStop()
        }

        // Called when stop() or a new speak() cuts the utterance short.
        override fun onStop(utteranceId: String?, interrupted: Boolean) {
            speakingCallBack?.onPause()
        }

        // end is exclusive, so the range covers the characters being spoken.
        override fun onRangeStart(utteranceId: String?, start: Int, end: Int, frame: Int) {
            rangeHandler(start until end)
        }
    }

    init {
        textToSpeech = TextToSpeech(context) { status ->
            if (status == TextToSpeech.SUCCESS) {
                textToSpeech.setOnUtteranceProgressListener(progressListener)
                applyLocale()
            } else {
                Timber.d("textToSpeech: init failed $status")
            }
        }
    }

    // The language is set first because setting it can replace the voice.
    private fun applyLocale() {
        textToSpeech.language = currentLocale
        textToSpeech.voice = currentVoice
    }

    fun speak(text: String) {
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, UUID.randomUUID().toString())
    }

    fun isSpeaking(): Boolean = textToSpeech.isSpeaking

    fun stop() {
        textToSpeech.stop()
    }

    fun updateLocale(locale: Locale, voice: Voice) {
        currentLocale = locale
        currentVoice = voice
        applyLocale()
    }
}
