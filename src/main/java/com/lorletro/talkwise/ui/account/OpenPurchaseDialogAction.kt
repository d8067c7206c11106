/*
 * Opens the purchase dialog by setting its shared state to true, so composables that read it show
 * the dialog.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.runtime.MutableState

private class OpenPurchaseDialogAction(private val openPurchaseDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        openPurchaseDialog.value = true
    }
}
