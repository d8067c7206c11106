/*
 * Exposes a nullable profile flow as a String flow; each collect starts a fresh upstream
 * collection and wraps the downstream collector in the B-side collector.
 */
package com.lorletro.talkwise.ui.travel

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TravelTranslatorViewModelDefaultVoiceBStateFlow(private val flow: Flow<CustomerProfile?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(TravelTranslatorViewModelDefaultVoiceBStateCollector(collector))
    }
}
