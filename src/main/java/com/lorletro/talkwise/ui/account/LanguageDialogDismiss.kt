/*
 * Hides the language dialog by setting its shared visibility flag to false; no handler runs.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.runtime.MutableState

internal class LanguageDialogDismiss(private val showLanguageDialog: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showLanguageDialog.value = false
    }
}
