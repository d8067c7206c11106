/*
 * Passes every nullable CustomerProfile straight to the wrapped collector, with no mapping,
 * filtering or buffering of its own.
 */
package com.lorletro.talkwise.ui.home

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.FlowCollector

class CustomerProfileStateCollector(private val collector: FlowCollector<CustomerProfile?>) : FlowCollector<CustomerProfile?> {
    override suspend fun emit(value: CustomerProfile?) {
        collector.emit(value)
    }
}
