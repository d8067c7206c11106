/*
 * Maps each profile to its defaultLanguage, falling back to the language code of the device's
 * default locale, read again on every emission, when either is null.
 */
package com.lorletro.talkwise.ui.home

import com.lorletro.talkwise.CustomerProfile
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

class DefaultLanguageStateCollector(private val collector: FlowCollector<String>) : FlowCollector<CustomerProfile?> {
    override suspend fun emit(value: CustomerProfile?) {
        collector.emit(value?.defaultLanguage ?: Locale.getDefault().language)
    }
}
