/*
 * Handles a choice in the language B dialog by passing the locale on, logging it at debug level,
 * then clearing the dialog's visibility flag so it closes.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.runtime.MutableState
import java.util.Locale
import timber.log.Timber

private class LanguageBSelectedHandler(
    private val onLanguageBSelected: (Locale) -> Unit,
    private val showLanguageBDialog: MutableState<Boolean>
) : (Locale) -> Unit {
    override fun invoke(language: Locale) {
        onLanguageBSelected(language)
        Timber.d("onLanguageBSelected=>$language")
        showLanguageBDialog.value = false
    }
}
