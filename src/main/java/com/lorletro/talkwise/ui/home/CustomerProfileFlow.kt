/*
 * Passes every profile from the source through unchanged, nulls included, with a new source
 * collection per collect.
 */
package com.lorletro.talkwise.ui.home

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CustomerProfileFlow(
    private val source: Flow<CustomerProfile?>,
) : Flow<CustomerProfile?> {
    override suspend fun collect(collector: FlowCollector<CustomerProfile?>) {
        source.collect(CustomerProfileMapCollector(collector))
    }
}
