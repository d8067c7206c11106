/*
 * Produces availability flags from a profile stream: each collect wraps its collector in
 * AvailabilityMapCollector and collects the source again.
 */
package com.lorletro.talkwise.ui.home

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AvailabilityFlow(
    private val source: Flow<CustomerProfile?>,
    private val model: VoiceChatViewModel,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(AvailabilityMapCollector(collector, model))
    }
}
