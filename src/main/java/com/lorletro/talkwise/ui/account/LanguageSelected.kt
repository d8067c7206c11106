/*
 * Handles a locale picked in the language dialog: passes it to the handler, logs it, then clears
 * the dialog's visibility flag.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.runtime.MutableState
import java.util.Locale
import timber.log.Timber

internal class LanguageSelected(
    private val onLanguageSelected: (Locale) -> Unit, private val showLanguageDialog: MutableState<Boolean>
) : (Locale) -> Unit {
    override fun invoke(it: Locale) {
        onLanguageSelected(it)
        Timber.d("onLanguageSelected=>$it")
        showLanguageDialog.value = false
    }
}
