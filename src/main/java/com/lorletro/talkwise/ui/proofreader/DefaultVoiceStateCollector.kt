/*
 * Turns each profile emission into the default voice name, emitting a string every time.
 */
package com.lorletro.talkwise.ui.proofreader

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.FlowCollector

class DefaultVoiceStateCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<CustomerProfile?> {
    override suspend fun emit(value: CustomerProfile?) {
        // A missing profile or voice name emits an empty string rather than null.
        val defaultVoice = value?.defaultVoiceName ?: ""
        collector.emit(defaultVoice)
    }
}
