package com.lorletro.talkwise.ui.travel

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import kotlinx.coroutines.CoroutineScope

import timber.log.Timber

/** Handles speech recognition results and updates the text field state. */
internal class SpeechRecognitionBHandler(
    private val scope: CoroutineScope,
    private val state: MutableState<TextFieldValue>
) : (String?, Error?) -> Unit {
    /** Invokes the speech recognition handler with the given result and error. */
    override fun invoke(result: String?, error: Error?) {
        // Errors are only logged; any result passed alongside is ignored.
        if (error != null) {
            // Handle error
            Timber.d("Speech recognition error B: $error")
        } else {
            // A null result with no error leaves the text unchanged.
            result?.let { newSpeech ->
                // Append new spoken words to existing text
                val oldText = state.value.text
                // One space always separates the parts: "ab" and "cd" give "ab cd".
                val combinedText = "$oldText $newSpeech"
                state.value = TextFieldValue(combinedText)
            }
        }
    }
}
