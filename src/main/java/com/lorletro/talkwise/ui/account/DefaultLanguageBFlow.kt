/*
 * Wraps a nullable profile flow so each collection passes it through DefaultLanguageBCollector,
 * giving one language code per upstream profile.
 */
package com.lorletro.talkwise.ui.account

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultLanguageBFlow(private val sourceFlow: Flow<CustomerProfile?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        sourceFlow.collect(DefaultLanguageBCollector(collector))
    }
}
