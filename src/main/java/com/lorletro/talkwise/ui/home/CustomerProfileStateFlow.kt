/*
 * Wraps a profile flow so that each collection routes the values through
 * CustomerProfileStateCollector to the caller's collector, with nulls forwarded as they are.
 */
package com.lorletro.talkwise.ui.home

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CustomerProfileStateFlow(private val flow: Flow<CustomerProfile?>) : Flow<CustomerProfile?> {
    override suspend fun collect(collector: FlowCollector<CustomerProfile?>) {
        val customerProfileCollector = CustomerProfileStateCollector(collector)
        flow.collect(customerProfileCollector)
    }
}
