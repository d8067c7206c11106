package com.lorletro.talkwise.ui.travel

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.FlowCollector

// Emits the profile's default voice B name, or an empty string when there is none.
class TravelTranslatorViewModelDefaultVoiceBStateCollector(private val collector: FlowCollector<String>) :
    FlowCollector<CustomerProfile?> {
    override suspend fun emit(value: CustomerProfile?) {
        collector.emit(value?.defaultVoiceBName ?: "")
    }
}
