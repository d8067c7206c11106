/*
 * Turns each upstream profile into one language code for the second language.
 */
package com.lorletro.talkwise.ui.travel

import com.lorletro.talkwise.CustomerProfile
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultLanguageBFlow(private val upstream: Flow<CustomerProfile?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect { profile ->
            collector.emit(profile?.defaultLanguageB ?: Locale.getDefault().language)
        }
    }
}
