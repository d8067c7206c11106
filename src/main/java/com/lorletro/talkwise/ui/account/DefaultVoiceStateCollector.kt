/*
 * Forwards each profile's default voice name to a string collector.
 */
package com.lorletro.talkwise.ui.account

import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.flow.FlowCollector

class DefaultVoiceStateCollector<T>(private val collector: FlowCollector<String>) :
    FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        // A null profile or a null name is sent as an empty string.
        val defaultVoiceName = (value as CustomerProfile?)?.defaultVoiceName ?: ""
        collector.emit(defaultVoiceName)
    }
}
