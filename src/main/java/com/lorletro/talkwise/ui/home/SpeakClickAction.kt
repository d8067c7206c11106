/*
 * Wraps the speak callback as a function that forwards each call to it.
 */
package com.lorletro.talkwise.ui.home

class SpeakClickAction(private val onSpeakClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onSpeakClick.invoke()
    }
}
