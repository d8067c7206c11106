/*
 * Wraps a nullable profile flow so each collection passes it through ConversationsCollector,
 * giving one count per upstream profile.
 */
package com.lorletro.talkwise.ui.account

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationsFlow(private val sourceFlow: Flow<CustomerProfile?>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        sourceFlow.collect(ConversationsCollector(collector))
    }
}
