package com.lorletro.talkwise.ui.account

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class LanguageDialogDismiss(private val showLanguageDialog: MutableState<Boolean>) :
    Lambda<Unit>(0),
    Function0<kotlin.Unit> {
    override fun invoke() {
        // Dismissing selects nothing; it only clears the language dialog flag.
        showLanguageDialog.value = false
    }
}
