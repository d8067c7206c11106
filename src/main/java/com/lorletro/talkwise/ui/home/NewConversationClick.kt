/*
 * Click handler that sets the shared flag to true to show the new-conversation dialog, or else
 * runs the unavailable callback. The availability flag is fixed at construction.
 */
package com.lorletro.talkwise.ui.home

import androidx.compose.runtime.MutableState

class NewConversationClick(
    private val serviceAvailable: Boolean,
    private val showNewConversationDialog: MutableState<Boolean>,
    private val onServiceUnavailable: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (serviceAvailable) {
            showNewConversationDialog.value = true
        } else {
            onServiceUnavailable.invoke()
        }
    }
}
