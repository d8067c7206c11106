/*
 * Shows the display name of the given locale, worded in the device's default locale, as
 * tertiary-colored text inside a Row.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import java.util.Locale

internal class DefaultLanguageLabel(private val defaultLanguage: Locale) {
    @Composable
    fun RowScope.invoke() {
        Text(text = defaultLanguage.displayName, color = MaterialTheme.colorScheme.tertiary)
    }
}
