package com.lorletro.talkwise.datamodels

/*
    Billing Info class
 */

data class BillingInfo(
    val error: Boolean = true,
    val total: Int = 0,
    val available: Int = 0,
)
