/*
 * Holds a composable lambda that draws the share glyph, described as share error. Its tint is
 * fixed white, unlike the theme-tinted share-message icon.
 */
package com.lorletro.talkwise.ui.components

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.IosShare
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal val messageViewShareErrorIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.IosShare,
        contentDescription = "share error",
        tint = Color.White
    )
}
