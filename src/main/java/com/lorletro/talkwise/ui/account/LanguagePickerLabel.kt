package com.lorletro.talkwise.ui.account

import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import java.util.Locale

/**
 * Composable lambda that renders the text label of a language
 * within the language picker list.
 */
class LanguagePickerLabel(
    private val language: Locale
) {

    @Composable
    operator fun invoke() {
        // The name is shown in the language itself, e.g. Locale.GERMAN reads "Deutsch" whatever
        // the device locale is.
        Text(
            text = language.getDisplayName(language),
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}
