/*
 * Maps each profile to its defaultModel, emitting the fixed string "openaichatgpt" whenever the
 * profile or that value is null.
 */
package com.lorletro.talkwise.ui.home

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.FlowCollector

class DefaultModelStateCollector(private val collector: FlowCollector<String>) : FlowCollector<CustomerProfile?> {
    override suspend fun emit(value: CustomerProfile?) {
        collector.emit(value?.defaultModel ?: "openaichatgpt")
    }
}
