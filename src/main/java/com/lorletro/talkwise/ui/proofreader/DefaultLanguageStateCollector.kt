package com.lorletro.talkwise.ui.proofreader

import com.lorletro.talkwise.CustomerProfile
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

class DefaultLanguageStateCollector<T : Any?>(
    private val collector: FlowCollector<String>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A null profile, or one with no default language, falls back to the device locale's
        // language code.
        val profile = value as CustomerProfile?
        val defaultLanguage = profile?.defaultLanguage ?: Locale.getDefault().language
        collector.emit(defaultLanguage)
    }
}
