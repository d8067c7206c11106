/*
 * Exposes a nullable profile flow as a String flow of default voice names, emitting an empty
 * string for a null profile or name, collected afresh each time.
 */
package com.lorletro.talkwise.ui.travel

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TravelTranslatorViewModelDefaultVoiceStateFlow(private val flow: Flow<CustomerProfile?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(TravelTranslatorViewModelDefaultVoiceStateCollector(collector))
    }
}
