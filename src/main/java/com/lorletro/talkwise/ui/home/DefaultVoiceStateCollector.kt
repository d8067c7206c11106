/*
 * Maps each profile to its defaultVoiceName, emitting an empty string when the profile or that
 * value is null.
 */
package com.lorletro.talkwise.ui.home

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.FlowCollector

class DefaultVoiceStateCollector(private val collector: FlowCollector<String>) : FlowCollector<CustomerProfile?> {
    override suspend fun emit(value: CustomerProfile?) {
        collector.emit(value?.defaultVoiceName ?: "")
    }
}
