/*
 * Holds a composable lambda that draws the same share glyph as the error variant. It is described
 * as share message and tinted with the theme's onSurface color.
 */
package com.lorletro.talkwise.ui.components

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.IosShare
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal val messageViewShareIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.IosShare,
        contentDescription = "share message",
        tint = MaterialTheme.colorScheme.onSurface
    )
}
