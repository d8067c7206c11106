/*
 * Hides the voice dialog by setting its shared visibility flag to false; no handler runs.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.runtime.MutableState

internal class VoiceDialogDismiss(private val showVoiceDialog: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showVoiceDialog.value = false
    }
}
