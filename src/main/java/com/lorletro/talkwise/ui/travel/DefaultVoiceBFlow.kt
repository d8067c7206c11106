/*
 * Turns each upstream profile into the second default voice name, one emission per profile.
 */
package com.lorletro.talkwise.ui.travel

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultVoiceBFlow(private val upstream: Flow<CustomerProfile?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect { profile ->
            collector.emit(profile?.defaultVoiceBName ?: "")
        }
    }
}
