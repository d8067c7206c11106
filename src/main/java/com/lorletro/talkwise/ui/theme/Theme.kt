/*
 * Chooses light or dark colors for both Material libraries at once. TalkWiseAppTheme nests a
 * Material 3 theme inside a Material 2 theme, so composables from either library find matching
 * colors and typography. The dark flag follows the system setting unless the caller passes one.
 */
package com.lorletro.talkwise.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

private val DarkColorScheme = darkColorScheme(
    primary = primaryDark,
    secondary = messageBackgroundDark,
    tertiary = accentDark,
    background = backgroundDark,
    surface = surfaceDark
)

private val LightColorScheme = lightColorScheme(
    primary = primaryLight,
    secondary = messageBackgroundLight,
    tertiary = accentLight,
    background = backgroundLight,
    surface = surfaceLight
)

/**
 * The Material 2 palette has no tertiary slot, so the accent color fills secondary here, while the
 * Material 3 schemes use the message background for secondary.
 */
private val DarkColors = darkColors(
    primary = primaryDark,
    secondary = accentDark,
    background = backgroundDark,
    surface = surfaceDark
)

private val LightColors = lightColors(
    primary = primaryLight,
    secondary = accentLight,
    background = backgroundLight,
    surface = surfaceLight
)

@Composable
fun TalkWiseAppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    androidx.compose.material.MaterialTheme(
        colors = if (darkTheme) DarkColors else LightColors,
        typography = scTypography
    ) {
        MaterialTheme(
            colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme,
            typography = Typography,
            content = content
        )
    }
}
