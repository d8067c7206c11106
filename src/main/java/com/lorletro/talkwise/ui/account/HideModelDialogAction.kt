/*
 * Closes the model dialog by setting its shared visibility state to false for every reader.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.runtime.MutableState

private class HideModelDialogAction(private val showModelDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showModelDialog.value = false
    }
}
