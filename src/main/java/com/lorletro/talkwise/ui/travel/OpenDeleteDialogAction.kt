/*
 * Sets the shared openDeleteDialog flag to true. It never sets the flag back to false.
 */
package com.lorletro.talkwise.ui.travel

import androidx.compose.runtime.MutableState

/** Opens the delete dialog. */
internal class OpenDeleteDialogAction(
    private val openDeleteDialog: MutableState<Boolean>
)  : () -> Unit {
    override fun invoke() {
        openDeleteDialog.value = true
    }
}
