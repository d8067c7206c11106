/*
 * Opens the voice B dialog by setting its shared visibility state to true, so readers of that
 * state recompose.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.runtime.MutableState

private class ShowVoiceBDialogAction(private val showVoiceBDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showVoiceBDialog.value = true
    }
}
