/*
 * Turns a profile flow into a flow of voice names; each collection starts a fresh collection of
 * the source through DefaultVoiceStateCollector.
 */
package com.lorletro.talkwise.ui.home

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultVoiceStateFlow(private val flow: Flow<CustomerProfile?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(DefaultVoiceStateCollector(collector))
    }
}
