package com.lorletro.talkwise.ui.travel

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import kotlinx.coroutines.CoroutineScope

import timber.log.Timber

internal class SpeechRecognitionAHandler(
    private val scope: CoroutineScope,
    private val state: MutableState<TextFieldValue>
) : (String?, Error?) -> Unit {
    /** Invokes the speech recognition handler with the given speech string and error. */
    override fun invoke(speech: String?, error: Error?) {
        // An error takes precedence; any speech passed with it is dropped.
        if (error != null) {
            Timber.d("Speech recognition error A: $error") // Handle error
        } else {
            speech?.let { newSpeech ->
                //Append new spoken words to existing text
                val oldText = state.value.text
                // Always inserts one space: "" and "hi" give " hi", so an empty field gets a
                // leading space.
                val combinedText = "$oldText $newSpeech"
                // A new TextFieldValue resets the selection to its default.
                state.value = TextFieldValue(text = combinedText)
            }
        }
    }
}
