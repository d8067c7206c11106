/*
 * Maps each emitted profile to a language code, falling back to the device locale when there is no
 * profile.
 */
package com.lorletro.talkwise.ui.proofreader

import com.lorletro.talkwise.CustomerProfile
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

class DefaultLanguageStateCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<CustomerProfile?> {
    override suspend fun emit(value: CustomerProfile?) {
        // A null profile, or a null defaultLanguage, yields the locale's language code.
        val defaultLanguage = value?.defaultLanguage ?: Locale.getDefault().language
        collector.emit(defaultLanguage)
    }
}
