/*
 * Closes the voice B dialog by setting its shared visibility state to false for every reader.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.runtime.MutableState

private class HideVoiceBDialogAction(private val showVoiceBDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showVoiceBDialog.value = false
    }
}
