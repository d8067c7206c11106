package com.lorletro.talkwise.ui.home

import androidx.compose.runtime.MutableState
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
                // A space is added even when the field is empty. The new value also moves the
                // selection to the start.
                recognizedText.value = TextFieldValue(recognizedText.value.text + " " + it)
            }
        }
    }
}
