/*
 * Forwards each profile, null included, downstream unchanged and suspends until downstream has
 * taken it.
 */
package com.lorletro.talkwise.ui.home

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.FlowCollector

internal class CustomerProfileMapCollector(
    private val downstream: FlowCollector<CustomerProfile?>,
) : FlowCollector<CustomerProfile?> {
    override suspend fun emit(value: CustomerProfile?) {
        downstream.emit(value)
    }
}
