/*
 * Presents a profile flow as a Boolean availability flow. Each collect re-collects the source
 * through an AvailabilityCollector that wraps the caller's collector, so values keep the source's
 * order.
 */
package com.lorletro.talkwise.ui.proofreader

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Flow<profile> -> Flow<Boolean>
class AvailabilityFlow(
    private val source: Flow<CustomerProfile?>,
    private val model: ProofreaderViewModel
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        // Flow<profile>.collect(FlowCollector<bool>)
        source.collect(
            AvailabilityCollector(
                collector, // downstream
                model
            )
        )
}
