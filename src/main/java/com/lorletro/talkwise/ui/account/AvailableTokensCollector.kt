/*
 * Turns each upstream profile into its formatted remaining token count and forwards that string to
 * the wrapped collector.
 */
package com.lorletro.talkwise.ui.account

import com.lorletro.talkwise.CustomerProfile
import java.text.DecimalFormat
import kotlinx.coroutines.flow.FlowCollector

class AvailableTokensCollector<T>(private val collector: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val cp = value as CustomerProfile?
        // Remaining tokens with grouping separators, "0" when there is no profile
        val formatter = DecimalFormat("#,###")
        // With an English default locale, 15000 purchased and 2500 used gives "12,500".
        var s = cp?.let { formatter.format(it.tokensPurchased - it.tokensUsed) }
        if (s == null) s = "0"
        collector.emit(s)
    }

}
