/*
 * Derives a flow of default voice names from a profile flow. Each collection reads the source
 * again through DefaultVoiceStateCollector.
 */
package com.lorletro.talkwise.ui.account

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

val Flow<CustomerProfile?>.defaultVoiceStateFlow
    get() = object : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            this@defaultVoiceStateFlow.collect(
                DefaultVoiceStateCollector(collector)
            )
        }
    }
