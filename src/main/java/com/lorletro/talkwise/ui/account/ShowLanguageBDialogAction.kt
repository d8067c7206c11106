/*
 * Opens the language B dialog by setting its shared visibility state to true, so readers of that
 * state recompose.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.runtime.MutableState

private class ShowLanguageBDialogAction(private val showLanguageBDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showLanguageBDialog.value = true
    }
}
