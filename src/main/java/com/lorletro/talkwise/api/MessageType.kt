/*
 * Defines four message kinds; their ordinals follow the declaration order, so reordering the
 * constants changes them.
 */
package com.lorletro.talkwise.api

enum class MessageType {
    SENT, RECEIVED, ERROR, WAIT
}
