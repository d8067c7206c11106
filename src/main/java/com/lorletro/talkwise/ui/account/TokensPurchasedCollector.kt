/*
 * Forwards each profile's purchased token count downstream, sending 0 when the profile or the
 * count is null.
 */
package com.lorletro.talkwise.ui.account

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.FlowCollector

class TokensPurchasedCollector<T>(private val collector: FlowCollector<Int>) :
    FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        collector.emit((value as CustomerProfile?)?.tokensPurchased ?: 0)
    }
}
