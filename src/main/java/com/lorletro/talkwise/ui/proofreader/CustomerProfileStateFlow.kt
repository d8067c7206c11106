/*
 * Mirrors the source profile flow value for value. Each collect call opens its own collection of
 * the source, forwarding through a CustomerProfileStateCollector.
 */
package com.lorletro.talkwise.ui.proofreader

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CustomerProfileStateFlow(
    private val source: Flow<CustomerProfile>,
) : Flow<CustomerProfile> {
    override suspend fun collect(
        collector: FlowCollector<CustomerProfile>,
    ) = source.collect(CustomerProfileStateCollector(collector))
}
