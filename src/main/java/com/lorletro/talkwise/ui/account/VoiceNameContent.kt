/*
 * Displays a voice's name as plain text in the theme's onSurface color, with no other formatting.
 */
package com.lorletro.talkwise.ui.account

import android.speech.tts.Voice
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun VoiceNameContent(voice: Voice) {
    Text(
        text = voice.name, // Use Voice.getName() for display
        color = MaterialTheme.colorScheme.onSurface
    )
}
