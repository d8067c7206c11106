package com.lorletro.talkwise.ui.account

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class PurchaseDialogDismiss(private val showPurchaseDialog: MutableState<Boolean>) :
    Lambda<Unit>(0),
    Function0<kotlin.Unit> {
    override fun invoke() {
        // Dismissing adds no credit; it only clears the purchase dialog flag.
        showPurchaseDialog.value = false
    }
}
