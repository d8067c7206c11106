/*
 * Forwards each upstream profile's defaultVoiceBName to the wrapped collector, or an empty string
 * when the profile or that value is null.
 */
package com.lorletro.talkwise.ui.account

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.FlowCollector

class DefaultVoiceBCollector<T>(private val collector: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val cp = value as CustomerProfile?
        collector.emit(cp?.defaultVoiceBName ?: "")
    }
}
