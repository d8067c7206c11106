/*
 * Hides the purchase dialog by setting its shared visibility flag to false; no handler runs.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.runtime.MutableState

internal class PurchaseDialogDismiss(private val showPurchaseDialog: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showPurchaseDialog.value = false
    }
}
