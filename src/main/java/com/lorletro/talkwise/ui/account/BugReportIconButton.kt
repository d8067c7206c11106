/*
 * Draws a tappable bug-report icon with a small plus sign on it, meant to sit inside a Row; each
 * tap calls the callback passed to the constructor.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.outlined.BugReport
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class BugReportIconButton(private val onBugReport: () -> Unit) {
    @Composable
    fun RowScope.invoke() {
        IconButton(
            onClick = onBugReport,
        ) {
            // The Box stacks both icons in the same place, and the plus is drawn second so it
            // lands on top of the 40 dp bug icon.
            Box {
                Icon(
                    modifier = Modifier.size(40.dp),
                    imageVector = Icons.Outlined.BugReport,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.secondary,
                )
                // The 24 dp horizontal padding moves the plus right of the bug icon's left edge,
                // so it reads as a badge.
                Icon(
                    modifier = Modifier.padding(24.dp, 0.dp),
                    imageVector = Icons.Default.Add,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.secondary,
                )
            }
        }
    }
}
