/*
 * Wraps a nullable profile flow so that each collection runs it through AvailableTokensCollector,
 * giving one balance string per upstream value.
 */
package com.lorletro.talkwise.ui.account

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AvailableTokensFlow(private val sourceFlow: Flow<CustomerProfile?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        sourceFlow.collect(AvailableTokensCollector(collector))
    }
}
