/*
 * Shows the name of the given text-to-speech voice, as the engine reports it, as tertiary-colored
 * text inside a Row.
 */
package com.lorletro.talkwise.ui.account

import android.speech.tts.Voice
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal class DefaultVoiceLabel(private val defaultVoice: Voice) {
    @Composable
    fun RowScope.invoke() {
        Text(text = defaultVoice.name, color = MaterialTheme.colorScheme.tertiary)
    }
}
