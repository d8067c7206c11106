/*
 * Wraps a back action in a composable lambda object that renders an IconButton; the button's click
 * runs performBack and its content is BackIcon.
 */
package com.lorletro.talkwise.ui.travel

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/** Back button content for the top app bar. */
internal class BackButtonContent(
    private val performBack: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(
            onClick = performBack,
            content = { BackIcon() }
        )
    }
}

@Composable
internal fun BackIcon() {
    // The tint reads the primary color from the Material 3 color scheme, and "Back" is the label
    // screen readers announce.
    Icon(
        imageVector = Icons.Filled.ArrowBack,
        contentDescription = "Back",
        tint = MaterialTheme.colorScheme.primary
    )
}
