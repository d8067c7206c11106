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
object `ComposableSingletons$NiceButtonKt` {
    internal val lambda_1: @Composable () -> Unit = {

        val manager = LoadingStateManager()
        manager.Remember()

        Column {

            NiceImageButton(
                text = "Select Language A",
                image = painterResource(R.mipmap.a_circle_fill),
                padding = 44.dp,
                textColor = Color.White,
                backgroundColor = MaterialTheme.colorScheme.primary,
                click = { }
            )

            // Only this button reads manager.state(), so Start and End change what it shows. The
            // other buttons here get no state value.
            NiceButton(
                value = manager.state(),
                text = "Start",
                modifier = Modifier.fillMaxWidth(),
                click = { manager.startLoading() }
            )

            Spacer(modifier = Modifier.height(smallSpace))

            // This calls the same startLoading as Start but passes shouldShowLoading = false, so
            // the variant with that flag off still drives the shared manager.
            NiceButton(
                shouldShowLoading = false,
                text = "Starting",
                modifier = Modifier.fillMaxWidth(),
                click = { manager.startLoading() }
            )

            Spacer(modifier = Modifier.height(smallSpace))

            // stopLoading ends the loading started by Start, Starting or the first round button.
            NiceButton(
                text = "End",
                modifier = Modifier.fillMaxWidth(),
                backgroundColor = MaterialTheme.colorScheme.primary,
                click = { manager.stopLoading() }
            )

            Spacer(modifier = Modifier.height(smallSpace))

            Row {
                NiceRoundButton(
                    text = "Merge And Record",
                    icon = Icons.Default.CallMerge,
                    click = { manager.startLoading() }
                )
                // The two weight(1f) spacers take equal shares of the leftover row width, leaving
                // equal gaps between the three round buttons.
                Spacer(modifier = Modifier.weight(1f))
                NiceRoundButton(
                    shouldShowLoading = false,
                    text = "Merge And Record",
                    icon = Icons.Default.CallMerge,
                    click = { manager.stopLoading() }
                )
                Spacer(modifier = Modifier.weight(1f))
                // The click is empty, so tapping this one changes no state.
                NiceRoundButton(
                    text = "Merge And Record",
                    icon = Icons.Default.CallMerge,
                    click = { }
                )
            }
        }
    }
}
