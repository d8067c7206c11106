/*
 * Forwards each upstream profile's defaultModel to the wrapped collector, or a fixed model name
 * when the profile or that value is null.
 */
package com.lorletro.talkwise.ui.account

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.FlowCollector

class DefaultModelCollector<T>(private val collector: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val cp = value as CustomerProfile?
        collector.emit(cp?.defaultModel ?: "openaichatgpt")
    }
}
