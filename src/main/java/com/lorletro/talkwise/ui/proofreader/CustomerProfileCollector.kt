/*
 * Forwards each profile unchanged to the downstream collector, suspending until downstream has
 * handled it.
 */
package com.lorletro.talkwise.ui.proofreader

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.FlowCollector

class CustomerProfileCollector(
    private val downstream: FlowCollector<CustomerProfile>,
) : FlowCollector<CustomerProfile> {
    override suspend fun emit(value: CustomerProfile) = downstream.emit(value)
}
