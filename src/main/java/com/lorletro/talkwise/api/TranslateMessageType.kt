/*
 * Message kinds, split by side A or B or translation direction, plus ERROR.
 */
package com.lorletro.talkwise.api

enum class TranslateMessageType {
    SENT_A, SENT_B, TRANSLATED_A2B, TRANSLATED_B2A, WAIT_A, WAIT_B, ERROR
}
