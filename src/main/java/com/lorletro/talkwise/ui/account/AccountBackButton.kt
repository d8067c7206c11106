/*
 * Draws a back-arrow icon button, tinted with the theme's onPrimary color, that calls the supplied
 * performBack lambda when tapped.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun AccountBackButton(performBack: () -> Unit) {
    // The click wrapper is remembered with performBack as key, so recompositions reuse it until a
    // different callback instance is passed.
    IconButton(onClick = remember(performBack) { { performBack() } }) {
        Icon(
            imageVector = Icons.AutoMirrored.Default.ArrowBack,
            contentDescription = "Go to back screen",
            tint = MaterialTheme.colors.onPrimary
        )
    }
}
