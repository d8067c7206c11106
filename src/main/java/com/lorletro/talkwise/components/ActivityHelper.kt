/*
 * Shows a full-screen busy overlay: a translucent layer over all the available space, with a
 * centered rounded card holding a spinning indicator and a "Working.." label. Two previews draw it
 * under the app theme in light and dark modes. The card keeps a progress value that a coroutine
 * steps once a second while the overlay stays in the composition.
 */
package com.lorletro.talkwise.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lorletro.talkwise.ui.theme.TalkWiseAppTheme
import com.lorletro.talkwise.ui.theme.normalRadius
import com.lorletro.talkwise.ui.theme.normalSpace
import com.lorletro.talkwise.ui.theme.scTypography
import kotlinx.coroutines.delay

/**
 * Preview with the theme's default, non-dark colors.
 */
@Preview
@Composable
fun ProgressPreview() {
    TalkWiseAppTheme {
        ProgressFullScreenCircularAlert()
    }
}

@Preview
@Composable
fun ProgressPreviewDark() {
    TalkWiseAppTheme(darkTheme = true) {
        ProgressFullScreenCircularAlert()
    }
}

@Composable
fun ProgressFullScreenCircularAlert() {
    // Alpha comes before the background and covers the whole column, so the card and its text are
    // drawn at 90% opacity too, not just the onSurface backdrop.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .alpha(0.90f)
            .background(MaterialTheme.colorScheme.onSurface),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface, shape = RoundedCornerShape(normalRadius))
                .padding(normalSpace),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // remember keeps the value across recompositions, so it starts again at 0.1 only when
            // the overlay leaves and re-enters the composition.
            var progress by remember { mutableStateOf(0.1f) }
            // Advances the progress once a second, starting over after it reaches 1
            LaunchedEffect(progress) {
                // The effect is keyed on progress, so each write below cancels it and launches it
                // again, which repeats the wait: 0.1 becomes 0.15, then 0.2, a second apart.
                delay(1000L)
                if (progress < 1f) progress += 0.05f else progress = 0.05f
            }
            // No progress argument is passed, so this indicator spins indeterminately at a fixed
            // 44 dp.
            CircularProgressIndicator(
                modifier = Modifier.size(44.dp),
                color = MaterialTheme.colorScheme.primary,
                strokeWidth = 6.dp)

            Text(
                text = "Working..",
                modifier = Modifier.padding(16.dp),
                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Center,
                style = scTypography.h5
            )
        }
    }
}
