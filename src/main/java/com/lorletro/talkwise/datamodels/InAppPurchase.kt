/*
 * Mutable record of one completed purchase; every field, including amount, price and both date
 * forms, is held as a String.
 */
package com.lorletro.talkwise.datamodels

data class InAppPurchase(
    var productId: String,
    var totalPrice: String,
    var currency: String,
    var amount: String,
    var transactionId: String,
    var purchaseDate: String,
    var purchaseDateMs: String,
    var applicationVersion: String,
    var originalApplicationVersion: String,
    var encryptedReceipt: String
)
