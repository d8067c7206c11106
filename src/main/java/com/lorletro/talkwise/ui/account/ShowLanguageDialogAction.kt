/*
 * Opens the language dialog by setting its shared visibility state to true, so readers of that
 * state recompose.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.runtime.MutableState

private class ShowLanguageDialogAction(private val showLanguageDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showLanguageDialog.value = true
    }
}
