/*
 * Forwards each upstream profile's conversation count to the wrapped collector, emitting 0 when
 * the profile is null.
 */
package com.lorletro.talkwise.ui.account

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.FlowCollector

class ConversationsCollector<T>(private val collector: FlowCollector<Int>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val cp = value as CustomerProfile?
        collector.emit(cp?.conversations ?: 0)
    }

}
