/*
 * Takes a success flag and a purchase and returns Unit without acting on either.
 */
package com.lorletro.talkwise

import com.lorletro.talkwise.datamodels.InAppPurchase

internal object PurchaseCompletion : (Boolean, InAppPurchase) -> Unit {
    override fun invoke(success: Boolean, purchase: InAppPurchase) = Unit
}
