/*
 * Holds a composable lambda that draws the filled refresh icon, described as retry. Its tint is
 * fixed white, so it does not change with the theme.
 */
package com.lorletro.talkwise.ui.components

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val messageViewRetryIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Refresh,
        contentDescription = "retry",
        tint = Color.White
    )
}
