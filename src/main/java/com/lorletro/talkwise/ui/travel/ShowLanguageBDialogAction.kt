/*
 * Sets the shared showLanguageBDialog flag to true only if serviceAvailable held at construction.
 * Otherwise it calls onServiceUnavailable and leaves the flag alone.
 */
package com.lorletro.talkwise.ui.travel

import androidx.compose.runtime.MutableState

internal class ShowLanguageBDialogAction(
    private val serviceAvailable: Boolean,
    private val showLanguageBDialog: MutableState<Boolean>,
    private val onServiceUnavailable: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (serviceAvailable) {
            showLanguageBDialog.value = true
        } else {
            onServiceUnavailable()
        }
    }
}
