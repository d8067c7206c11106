/*
 * Wraps a nullable profile flow so each collection passes it through DefaultVoiceBCollector,
 * giving one voice name per upstream profile.
 */
package com.lorletro.talkwise.ui.account

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultVoiceBFlow(private val sourceFlow: Flow<CustomerProfile?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        sourceFlow.collect(DefaultVoiceBCollector(collector))
    }
}
