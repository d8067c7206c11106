/*
 * Passes the source profile flow through unchanged. Each collect starts a new collection of the
 * source via a CustomerProfileCollector.
 */
package com.lorletro.talkwise.ui.proofreader

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CustomerProfileFlow(private val source: Flow<CustomerProfile>) : Flow<CustomerProfile> {
    override suspend fun collect(collector: FlowCollector<CustomerProfile>) =
        source.collect(CustomerProfileCollector(collector))
}
