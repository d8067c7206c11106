package com.lorletro.talkwise.ui.account

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class VoiceDialogDismiss(private val showVoiceDialog: MutableState<Boolean>) :
    Lambda<Unit>(0),
    Function0<kotlin.Unit> {
    override fun invoke() {
        // Dismissing selects nothing; it only clears the voice dialog flag.
        showVoiceDialog.value = false
    }
}
