/*
 * Relays every profile unchanged to the downstream collector; emit returns only once downstream
 * has processed the value.
 */
package com.lorletro.talkwise.ui.proofreader

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.FlowCollector

internal class CustomerProfileStateCollector(
    private val downstream: FlowCollector<CustomerProfile>,
) : FlowCollector<CustomerProfile> {
    override suspend fun emit(value: CustomerProfile) = downstream.emit(value)
}
