/*
 * Forwards the chosen credit string to the caller's handler, then hides the purchase dialog by
 * clearing its flag.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.runtime.MutableState

internal class AddCreditSelected(
    private val onAddCredit: (String) -> Unit, private val showPurchaseDialog: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(it: String) {
        onAddCredit(it)
        showPurchaseDialog.value = false
    }
}
