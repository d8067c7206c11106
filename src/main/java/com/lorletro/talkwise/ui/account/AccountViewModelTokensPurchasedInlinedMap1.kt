package com.lorletro.talkwise.ui.account

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AccountViewModelTokensPurchasedInlinedMap1(private val `$this_map`: Flow<*>) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        // Each collect call starts a fresh collection of the upstream flow with a new wrapper.
        `$this_map`.collect(TokensPurchasedCollector(collector))
    }
}
