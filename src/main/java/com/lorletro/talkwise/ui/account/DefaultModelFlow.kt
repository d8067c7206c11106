/*
 * Wraps a nullable profile flow so each collection passes it through DefaultModelCollector, giving
 * one model name per upstream profile.
 */
package com.lorletro.talkwise.ui.account

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultModelFlow(private val sourceFlow: Flow<CustomerProfile?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        sourceFlow.collect(DefaultModelCollector(collector))
    }
}
