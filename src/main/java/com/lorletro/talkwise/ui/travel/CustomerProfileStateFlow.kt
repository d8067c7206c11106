/*
 * Re-emits each profile from the upstream flow to the collector unchanged, nulls included.
 */
package com.lorletro.talkwise.ui.travel

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CustomerProfileStateFlow(private val upstream: Flow<CustomerProfile?>) : Flow<CustomerProfile?> {
    override suspend fun collect(collector: FlowCollector<CustomerProfile?>) {
        // Every collect call starts its own upstream collection.
        upstream.collect {
            collector.emit(it)
        }
    }
}
