/*
 * Closes the language B dialog by setting its shared visibility state to false, which recomposes
 * whatever reads that state.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.runtime.MutableState

private class HideLanguageBDialogAction(private val showLanguageBDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showLanguageBDialog.value = false
    }
}
