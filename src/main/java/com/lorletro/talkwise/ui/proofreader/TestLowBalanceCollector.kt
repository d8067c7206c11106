/*
 * Emits true when a profile's remaining tokens drop below 500, and false otherwise.
 */
package com.lorletro.talkwise.ui.proofreader

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.FlowCollector

class TestLowBalanceCollector<T : Any?>(private val collector: FlowCollector<Boolean>, private val model: ProofreaderViewModel) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A null profile yields false, never low balance.
        val profile = value as CustomerProfile?
        val lowBalance = profile != null && profile.tokensPurchased - profile.tokensUsed < 500
        // For example, 1000 purchased and 600 used leaves 400, so true is emitted.
        collector.emit(lowBalance)

    }
}
