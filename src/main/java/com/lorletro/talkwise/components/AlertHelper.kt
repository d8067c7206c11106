/*
 * Shows a modal alert over a full-screen backdrop whose only button runs the caller's handler,
 * leaving the caller to stop showing it.
 */
package com.lorletro.talkwise.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.tooling.preview.Preview
import com.lorletro.talkwise.ui.components.NiceTWButtonSmall
import com.lorletro.talkwise.ui.theme.TalkWiseAppTheme
import com.lorletro.talkwise.ui.theme.smallSpace

/**
 * The theme wrapper has no content, so this preview renders nothing.
 */
@Preview
@Composable
fun AlertPreview() {
    TalkWiseAppTheme {
    }
}

@Composable
fun NiceAlert(title: String, message: String, buttonTitle: String, clickHandler: () -> Unit) {
    // The column fills the whole screen and paints it in the theme's onSurface color behind the
    // dialog.
    Column(
        Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(MaterialTheme.colorScheme.onSurface)
            .alpha(0.8f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Dismiss requests are ignored, so back presses and outside taps keep the dialog open, and
        // the single action sits in the dismiss slot while confirm stays empty.
        AlertDialog(
            onDismissRequest = { },
            confirmButton = { },
            dismissButton = {
                NiceTWButtonSmall(buttonTitle, Modifier.padding(smallSpace), clickHandler)
            },
            title = { Text(title) },
            text = { Text(message) }
        )
    }
}
