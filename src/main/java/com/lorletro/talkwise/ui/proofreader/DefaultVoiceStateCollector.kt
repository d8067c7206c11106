package com.lorletro.talkwise.ui.proofreader

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.FlowCollector

class DefaultVoiceStateCollector<T : Any?>(
    private val collector: FlowCollector<String>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A null profile or a missing voice name yields an empty string, never null.
        val profile = value as CustomerProfile?
        val defaultVoice = profile?.defaultVoiceName ?: ""
        collector.emit(defaultVoice)
    }
}
