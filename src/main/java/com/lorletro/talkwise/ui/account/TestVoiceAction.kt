/*
 * Wraps the test-voice callback as a plain function and forwards each call.
 */
package com.lorletro.talkwise.ui.account

private class TestVoiceAction(private val onTestVoice: () -> Unit) : () -> Unit {
    override fun invoke() {
        onTestVoice()
    }
}
