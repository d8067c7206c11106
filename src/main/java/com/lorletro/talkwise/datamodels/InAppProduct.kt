/*
 * Mutable record for one purchasable product, categorised by TransactionType, with its amount and
 * prices held as display strings.
 */
package com.lorletro.talkwise.datamodels

data class InAppProduct(
    var id: Int,
    var productId: String,
    var category: TransactionType,
    var description: String,
    var amount: Int = 0,
    var currencyTitle: String,
    var totalPrice: String = "$0.0",
    var unitPrice: String = "0.00",
    var localPrice: String = "0.00",
    var currencySymbol: String = "USD"
)
