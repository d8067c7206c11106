package com.lorletro.talkwise.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

import kotlinx.coroutines.CoroutineScope

import timber.log.Timber

class RecognitionResultHandler(
    private val scope: CoroutineScope,
    private val recognizedText: MutableState<TextFieldValue>
) : (String?, Error?) -> Unit {
    override fun invoke(result: String?, error: Error?) {
        // An error discards any result.
        if (error != null) {
            Timber.d("Speech recognition error: $error")
        } else {
            result?.let {
                // A space separates the result from text already in the field, and the cursor goes
                // to the end.
                val text = if (recognizedText.value.text.isEmpty()) it else recognizedText.value.text + " " + it
                recognizedText.value = TextFieldValue(text, TextRange(text.length))
            }
        }
    }
}
