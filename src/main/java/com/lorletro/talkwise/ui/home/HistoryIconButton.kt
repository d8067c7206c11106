/*
 * Draws a tappable list icon that runs the callback given at construction; the instance is called
 * as a composable that takes a RowScope argument.
 */
package com.lorletro.talkwise.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.List
import androidx.compose.runtime.Composable

/**
 * Because its type takes RowScope, an instance can be passed wherever a row-scoped composable slot
 * is expected.
 */
class HistoryIconButton(private val onHistoryClick: () -> Unit) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        IconButton(
            onClick = onHistoryClick
        ) {
            Icon(imageVector = Icons.Default.List, contentDescription = null)
        }
    }
}
