/*
 * Draws a delete icon button inside a top app bar row.
 */
package com.lorletro.talkwise.ui.travel

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Top app bar action that opens the delete confirmation dialog
@Composable
internal fun RowScope.TopAppBarDeleteAction(openDeleteDialog: MutableState<Boolean>) {
    // The tap only sets the shared flag to true, so repeated taps leave it true, and closing the
    // dialog belongs to whoever observes the flag.
    IconButton(onClick = { openDeleteDialog.value = true }) {
        Icon(Icons.Filled.Delete, contentDescription = "Delete")
    }
}
