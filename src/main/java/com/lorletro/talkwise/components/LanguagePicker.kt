package com.lorletro.talkwise.components

import android.app.AlertDialog
import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.Locale

/**
 * Owns a TextToSpeech instance only to learn which languages the engine offers.
 */
class LanguagePicker(private val context: Context) {
    private lateinit var textToSpeech: TextToSpeech
    private var availableLocales: Set<Locale> = setOf()

    init {
        // Initialize TextToSpeech to retrieve the available languages
        textToSpeech = TextToSpeech(context) { status ->
            if (status == TextToSpeech.SUCCESS) {
                // Until this callback reports SUCCESS the set stays empty, so an early show()
                // lists no languages.
                availableLocales = textToSpeech.availableLanguages
            }
            // The engine is needed only for this list.
            textToSpeech.shutdown()
        }
    }

    // Show the language picker as a single-choice list with the current locale pre-selected
    fun show(selectedLocale: Locale, onLocaleSelected: (Locale) -> Unit) {
        // Names and the tapped index both come from this one list, so their order always matches.
        val localesArray = availableLocales.toList()

        // Get the current locale index to pre-select
        val currentLocaleIndex = localesArray.indexOfFirst { it == selectedLocale }

        // Convert the locale names to an array for the dialog
        val localeNames = localesArray.map { it.displayName }.toTypedArray()

        // Show a single-choice dialog to select a language
        AlertDialog.Builder(context)
            .setTitle("Select Language")
            .setSingleChoiceItems(localeNames, currentLocaleIndex) { dialog, selectedIndex ->
                // Selected locale will be passed back to the callback
                onLocaleSelected(localesArray[selectedIndex])
                // A single tap picks the locale and closes the dialog; no confirm button is
                // needed.
                dialog.dismiss()
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }
}
