/*
 * Handles person A's language pick: it opens the language dialog through shared Compose state when
 * the service is available, and otherwise reports that it is unavailable.
 */
package com.lorletro.talkwise.ui.travel

import androidx.compose.runtime.MutableState

internal class LanguageAPickAction(
    private val serviceAvailable: Boolean,
    private val showLanguageADialog: MutableState<Boolean>,
    private val onServiceUnavailable: () -> Unit,
) : Function0<Unit> {
    override operator fun invoke() {
        if (serviceAvailable) {
            showLanguageADialog.value = true
        } else {
            onServiceUnavailable()
        }
    }
}
