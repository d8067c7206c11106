package com.lorletro.talkwise.ui.proofreader

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

class RecognitionResultHandler(
	private val scope: CoroutineScope,
	private val recognizedText: MutableState<TextFieldValue>
) : (String?, Error?) -> Unit {
	override fun invoke(text: String?, error: Error?) {
		if (error != null) {
			Timber.d("Speech recognition error: $error")
		} else {
			// Append the recognized phrase to what is already in the field
			text?.let {
				// Any error wins and leaves the field untouched, and null text with no error
				// changes nothing. For example, "hello" plus "world" gives "hello world", with the
				// cursor at the end.
				val joined = if (recognizedText.value.text.isEmpty()) it else recognizedText.value.text + " " + it
				recognizedText.value = TextFieldValue(joined, TextRange(joined.length))
			}
		}
	}
}
