/*
 * Maps a flow of profiles to used-token counts, emitting 0 for a null profile, by collecting
 * sourceFlow through TokensUsedCollector.
 */
package com.lorletro.talkwise.ui.account

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TokensUsedFlow(private val sourceFlow: Flow<*>) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        sourceFlow.collect(TokensUsedCollector(collector))
    }
}
