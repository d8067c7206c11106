package com.lorletro.talkwise.ui.account

import android.speech.tts.Voice
import com.lorletro.talkwise.CustomerProfile
import java.util.Locale

/**
 * Saves the profile with the given languages and voices for both sides.
 */
internal suspend fun AccountViewModel.saveVoices(current: CustomerProfile, language: Locale?, voice: Voice?, languageB: Locale?, voiceB: Voice?) {
    // Locales are passed as BCP 47 language tags and voices by name; a null argument passes null
    // for that field.
    userPrefs.saveItem(
        CustomerProfile.withDetails(
            current,
            languageA = language?.toLanguageTag(),
            languageVoiceA = voice?.name,
            languageB = languageB?.toLanguageTag(),
            languageVoiceB = voiceB?.name
        )
    )
}
