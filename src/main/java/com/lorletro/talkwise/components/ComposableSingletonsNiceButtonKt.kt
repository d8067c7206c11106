/*
 * Lays out a column of NiceButton variants that all share one LoadingStateManager. Start, Starting
 * and the first round button call onLoadingBegins, while End and the second round button call
 * onLoadingEnds. Only Start is passed the manager's state(), so it is the one button whose loading
 * value follows those calls. The image button and third round button have empty handlers.
 */
package com.lorletro.talkwise.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CallMerge
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.lorletro.talkwise.R
import com.lorletro.talkwise.ui.theme.smallSpace

/**
 * Composable content showing the NiceButton variants.
 */
object ComposableSingletonsNiceButtonKt {
    /**
     * The manager is built inside the lambda, and Remember() is called on it before any button
     * reads state() or calls its begin and end methods.
     */
    internal val lambda_1: @Composable () -> Unit = {

        val manager = LoadingStateManager()
        manager.Remember()

        Column {

            // Its onClick is empty, so this button never touches the manager.
            NiceImageButton(
                contentDescription = "Select Language A",
                painter = painterResource(R.mipmap.a_circle_fill),
                containerSize = 44.dp,
                tint = Color.White,
                containerColor = MaterialTheme.colorScheme.primary,
                onClick = { }
            )

            // This is the only button given a loading value, so every begin or end call from the
            // other buttons shows up here.
            NiceButton(
                loading = manager.state(),
                title = "Start",
                modifier = Modifier.fillMaxWidth(),
                clickHandler = { manager.onLoadingBegins() }
            )

            Spacer(modifier = Modifier.height(smallSpace))

            // This calls the same onLoadingBegins as Start but is given no loading state, so it
            // never shows the spinner and still drives the shared manager.
            NiceButton(
                title = "Starting",
                modifier = Modifier.fillMaxWidth(),
                clickHandler = { manager.onLoadingBegins() }
            )

            Spacer(modifier = Modifier.height(smallSpace))

            // onLoadingEnds ends the loading started by Start, Starting or the first round button.
            NiceButton(
                title = "End",
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.primary,
                clickHandler = { manager.onLoadingEnds() }
            )

            Spacer(modifier = Modifier.height(smallSpace))

            // The three round buttons sit between two equally weighted spacers, which spread them
            // out across the full row width.
            Row {
                NiceRoundButton(
                    contentDescription = "Merge And Record",
                    icon = Icons.Default.CallMerge,
                    onClick = { manager.onLoadingBegins() }
                )
                // Each 1f spacer takes half of the row's leftover width. For example, 100dp left
                // over gives 50dp to each spacer, putting the buttons at the start, centre and
                // end.
                Spacer(modifier = Modifier.weight(1f))
                NiceRoundButton(
                    contentDescription = "Merge And Record",
                    icon = Icons.Default.CallMerge,
                    onClick = { manager.onLoadingEnds() }
                )
                Spacer(modifier = Modifier.weight(1f))
                // Like the image button, this one has an empty onClick and leaves the loading
                // state unchanged.
                NiceRoundButton(
                    contentDescription = "Merge And Record",
                    icon = Icons.Default.CallMerge,
                    onClick = { }
                )
            }
        }
    }
}
