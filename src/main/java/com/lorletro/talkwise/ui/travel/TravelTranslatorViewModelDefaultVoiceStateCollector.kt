package com.lorletro.talkwise.ui.travel

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.FlowCollector

// Emits the profile's default voice name, or an empty string when there is none.
class TravelTranslatorViewModelDefaultVoiceStateCollector(private val collector: FlowCollector<String>) :
    FlowCollector<CustomerProfile?> {
    override suspend fun emit(value: CustomerProfile?) {
        // A null profile and a missing voice name look the same downstream, since both become an
        // empty string.
        collector.emit(value?.defaultVoiceName ?: "")
    }
}
