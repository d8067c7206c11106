/*
 * Holds a composable lambda that draws the filled copy icon. Its tint comes from the current
 * Material 3 theme's onSurface color, so it changes with the color scheme.
 */
package com.lorletro.talkwise.ui.components

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal val messageViewCopyIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.ContentCopy,
        contentDescription = "copy",
        tint = MaterialTheme.colorScheme.onSurface
    )
}
