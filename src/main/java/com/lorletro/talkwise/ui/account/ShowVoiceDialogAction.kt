/*
 * Opens the voice dialog by setting its shared visibility state to true, so readers of that state
 * recompose.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.runtime.MutableState

private class ShowVoiceDialogAction(private val showVoiceDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showVoiceDialog.value = true
    }
}
