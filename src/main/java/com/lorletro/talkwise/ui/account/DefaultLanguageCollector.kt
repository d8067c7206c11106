/*
 * Forwards each profile's defaultLanguage, falling back to the default locale's language code,
 * such as "en", when the profile or that value is null.
 */
package com.lorletro.talkwise.ui.account

import com.lorletro.talkwise.CustomerProfile
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

class DefaultLanguageCollector<T>(private val collector: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val cp = value as CustomerProfile?
        collector.emit(cp?.defaultLanguage ?: Locale.getDefault().language)
    }
}
