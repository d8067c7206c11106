/*
 * Message text, kind and language pair; both languages default to "en", and ids default to random
 * UUIDs.
 */
package com.lorletro.talkwise.api

import java.util.UUID

data class TranslateMessage(
    val id: UUID = UUID.randomUUID(),
    val content: String,
    val type: TranslateMessageType,
    var languageOriginal: String = "en",
    var languageTranslation: String = "en"
)
