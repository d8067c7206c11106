/*
 * A cold flow that maps profile emissions to low-balance booleans through TestLowBalanceCollector,
 * one per collection.
 */
package com.lorletro.talkwise.ui.proofreader

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TestLowBalanceFlow (
    private val upstream: Flow<CustomerProfile?>,
    private val model: ProofreaderViewModel
) : Flow<Boolean> {
    /**
     * Every profile emission, including null, produces exactly one boolean.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>)  =
        upstream.collect(TestLowBalanceCollector(collector, model))
}
