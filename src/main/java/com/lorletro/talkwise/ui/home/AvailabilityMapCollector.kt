/*
 * Maps each profile to true only when purchased tokens exceed used ones.
 */
package com.lorletro.talkwise.ui.home

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.FlowCollector

internal class AvailabilityMapCollector(
    private val downstream: FlowCollector<Boolean>,
    private val model: VoiceChatViewModel,
) : FlowCollector<CustomerProfile?> {
    override suspend fun emit(value: CustomerProfile?) {
        // A null profile is unavailable, and 10 purchased with 10 used also gives false.
        val isAvailable = value != null && value.tokensPurchased > value.tokensUsed
        downstream.emit(isAvailable)
    }
}
