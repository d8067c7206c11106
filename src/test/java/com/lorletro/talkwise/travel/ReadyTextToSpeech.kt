package com.lorletro.talkwise.travel

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowTextToSpeech

/**
 * The device's TTS engine: like Robolectric's, but it reports ready (onInit SUCCESS) after
 * binding, as a device does, and keeps every engine the app made so a test can find which spoke.
 */
@Implements(TextToSpeech::class)
class ReadyTextToSpeech : ShadowTextToSpeech() {
    @Implementation
    override fun __constructor__(
        context: Context, listener: TextToSpeech.OnInitListener?, engine: String?,
        packageName: String?, useFallback: Boolean
    ) {
        super.__constructor__(context, listener, engine, packageName, useFallback)
        engines += getLastTextToSpeechInstance()
        Handler(Looper.getMainLooper()).post { listener?.onInit(TextToSpeech.SUCCESS) }
    }

    companion object {
        val engines = mutableListOf<TextToSpeech>()
    }
}
