/*
 * Wraps the platform SpeechRecognizer to turn speech in one locale into text, reporting each
 * outcome through a single callback. The constructor creates the recognizer and fills a reusable
 * recognition intent. startRecording hands that intent to the recognizer, and the listener passes
 * either the first match or an Error to completionHandler. After a non-empty result it starts
 * listening again by itself. updateLocale rewrites the intent's language extras, which apply from
 * the next listening session.
 */
package com.lorletro.talkwise.tools

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import java.util.Locale
import timber.log.Timber

/**
 * completionHandler gets text with a null Error, or null text with an Error.
 */
class AudioRecorder(
    private val context: Context,
    private var currentLocale: Locale,
    private val completionHandler: (String?, Error?) -> Unit
) {

    /**
     * Because every use below is a null-safe call, each public method does nothing while this is
     * null.
     */
    private var speechRecognizer: SpeechRecognizer? = null
    /**
     * One intent is shared by every listening session, so changes to its extras carry over to
     * later sessions.
     */
    private val intent: Intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)

    private val recognitionListener = object : RecognitionListener {
        override fun onReadyForSpeech(params: Bundle) {
            Timber.d("speechRecognizer: onReadyForSpeech")
        }

        override fun onBeginningOfSpeech() {
            Timber.d("speechRecognizer: onBeginningOfSpeech")
        }

        override fun onRmsChanged(rmsdB: Float) {
        }

        override fun onBufferReceived(buffer: ByteArray) {
            Timber.d("speechRecognizer: onBufferReceived")
        }

        override fun onEndOfSpeech() {
            Timber.d("speechRecognizer: onEndOfSpeech")
        }

        // Unlike onResults, an error does not restart listening, so the caller must call
        // startRecording again.
        override fun onError(error: Int) {
            val exception = Error("Recognition error: $error")
            completionHandler(null, exception)
        }

        override fun onResults(results: Bundle) {
            Timber.d("speechRecognizer: onResults")
            val matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            // If the match list is null or empty, nothing is reported and listening is not
            // restarted.
            if (!matches.isNullOrEmpty()) {
                completionHandler(matches[0], null) // Pass recognized text
                startRecording() // Restart recording after receiving results
            }
        }

        override fun onPartialResults(partialResults: Bundle) {
            Timber.d("speechRecognizer: onPartialResults")
        }

        override fun onEvent(eventType: Int, params: Bundle) {
        }
    }

    init {
        initSpeechRecognizer()
        // Set up recognition intent
        intent.apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.packageName)
            // Only the language code is sent, so Locale("en", "US") becomes "en" and the country
            // is dropped.
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, currentLocale.language)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, currentLocale.language)
            putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        }
    }

    // Initialize SpeechRecognizer
    private fun initSpeechRecognizer() {
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)?.apply {
            setRecognitionListener(recognitionListener)
        }
    }

    // Start recording
    fun startRecording() {
        speechRecognizer?.startListening(intent)
    }

    // Stop recording
    fun stopRecording() {
        speechRecognizer?.apply {
            stopListening()
            // cancel() drops the session instead of waiting for its result, which would reach
            // onResults and restart listening.
            cancel()
        }
    }

    // Update the current locale
    fun updateLocale(locale: Locale) {
        currentLocale = locale
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, currentLocale.language)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, currentLocale.language)
    }

    // Release SpeechRecognizer resources
    fun release() {
        // The recognizer is not recreated afterwards, so this instance should not be started
        // again.
        speechRecognizer?.destroy()
    }
}
