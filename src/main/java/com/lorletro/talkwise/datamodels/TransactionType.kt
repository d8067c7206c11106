/*
 * Lists the purchase kinds, each carrying a string code, an integer code and a display title.
 */
package com.lorletro.talkwise.datamodels

enum class TransactionType(val str: String, val raw:Int, val title: String) {
    Subscription(str = "Subscription",raw = 1, title = "Subscription"),
    AddCredit(str = "credit", raw = 2, title = "Purchase Credit"),
    Error(str = "error", raw = -1, title = "Error");
}
