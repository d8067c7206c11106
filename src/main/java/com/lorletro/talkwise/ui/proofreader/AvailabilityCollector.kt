/*
 * Maps each profile to whether tokens remain: null gives false, 10 purchased with 10 used gives
 * false, and 10 with 9 gives true.
 */
package com.lorletro.talkwise.ui.proofreader

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.FlowCollector

class AvailabilityCollector(
    private val downstream: FlowCollector<Boolean>,
    private val model: ProofreaderViewModel
) : FlowCollector<CustomerProfile?> {
    override suspend fun emit(value: CustomerProfile?) =
        downstream.emit(value != null && value.tokensPurchased > value.tokensUsed)
}
