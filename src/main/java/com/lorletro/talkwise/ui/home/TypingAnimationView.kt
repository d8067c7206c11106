/*
 * Shows a wait message in a rounded card, using the text and cursor flag from a
 * WaitMessageViewModel's state. The composable collects that state and links the view model to the
 * host lifecycle: ON_START starts the animation with the given message, and ON_STOP stops it. Two
 * previews render it in light and dark themes, each with its own new view model.
 */
package com.lorletro.talkwise.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.lorletro.talkwise.ui.theme.TalkWiseAppTheme
import com.lorletro.talkwise.ui.theme.doubleLargeSpace
import com.lorletro.talkwise.ui.theme.noElevation
import com.lorletro.talkwise.ui.theme.normalRadius
import com.lorletro.talkwise.ui.theme.normalSpace
import com.lorletro.talkwise.ui.theme.scTypography
import com.lorletro.talkwise.ui.theme.smallSpace

@Composable
fun WaitMessageView(
    message: String,
    viewModel: WaitMessageViewModel,
    modifier: Modifier = Modifier
) {
    // Each new state from the view model recomposes this view, and the Text below reads
    // displayText and showCursor from it.
    val viewState by viewModel.viewState.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on lifecycleOwner, so the same observer instance survives recomposition and the one
    // added below can later be removed. The lambda captures the first message and viewModel seen
    // for that owner.
    val observer = remember(lifecycleOwner) {
        LifecycleEventObserver { _, event ->
            when (event) {
                // When the observer is added after the lifecycle has already started, the
                // lifecycle replays ON_START to it, so the animation begins without waiting for a
                // new start event.
                Lifecycle.Event.ON_START -> viewModel.startAnimation(message)
                Lifecycle.Event.ON_STOP -> viewModel.stopAnimation()
                else -> {}
            }
        }
    }

    DisposableEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(observer)
        // Runs when the view leaves composition or lifecycleOwner changes. It only unregisters the
        // observer and does not call stopAnimation itself.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    // The row is filled with the theme's secondary color, while the text uses onSurface.
    val surface = MaterialTheme.colorScheme.secondary
    Card(
        modifier
            .padding(
                start = normalSpace,
                top = smallSpace,
                end = doubleLargeSpace,
                bottom = smallSpace
            ),
        shape = RoundedCornerShape(normalRadius),
        elevation = noElevation
    ) {
        Row(
            Modifier.background(surface),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(Modifier.padding(normalSpace), contentAlignment = Alignment.TopStart) {
                // For example, displayText "Please" with showCursor true shows "Please|", and with
                // showCursor false shows "Please".
                Text(
                    text = viewState.displayText + (if (viewState.showCursor) "|" else ""),
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Start,
                    style = scTypography.body1
                )
            }
        }
    }
}

@Preview(name = "Light Mode", showBackground = true)
@Composable
fun WaitMessageViewPreview() {
    TalkWiseAppTheme(darkTheme = false) {
        WaitMessageView(
            message = "Please hold on, your request is being processed...",
            viewModel = WaitMessageViewModel()
        )
    }
}

@Preview(name = "Dark Mode", showBackground = true)
@Composable
fun WaitMessageViewDarkThemePreview() {
    TalkWiseAppTheme(darkTheme = true) {
        WaitMessageView(
            message = "Please hold on, your request is being processed...",
            viewModel = WaitMessageViewModel()
        )
    }
}
