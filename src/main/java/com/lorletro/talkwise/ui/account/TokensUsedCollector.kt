package com.lorletro.talkwise.ui.account

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.FlowCollector

class TokensUsedCollector<T>(private val collector: FlowCollector<Int>) : FlowCollector<T> {

    /**
     * Maps each profile to its used token count, emitting 0 when there is no profile.
     */
    override suspend fun emit(value: T) {
        // A null profile emits 0; a non-null value that is not a CustomerProfile throws
        // ClassCastException.
        collector.emit((value as CustomerProfile?)?.tokensUsed ?: 0)
    }
}
