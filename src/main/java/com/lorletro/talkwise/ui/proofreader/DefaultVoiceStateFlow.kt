/*
 * A cold flow that emits default-voice strings by wrapping each collector in
 * DefaultVoiceStateCollector.
 */
package com.lorletro.talkwise.ui.proofreader

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultVoiceStateFlow  (
    private val upstream: Flow<CustomerProfile?>
) : Flow<String> {
    /**
     * Collecting subscribes to upstream once per collector.
     */
    override suspend fun collect(collector: FlowCollector<String>) =
        upstream.collect(DefaultVoiceStateCollector(collector))
}
