/*
 * Wraps the voice B test callback as a plain function and forwards each call.
 */
package com.lorletro.talkwise.ui.account

private class TestVoiceBAction(private val onTestVoiceB: () -> Unit) : () -> Unit {
    override fun invoke() {
        onTestVoiceB()
    }
}
