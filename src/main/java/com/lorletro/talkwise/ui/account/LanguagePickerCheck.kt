package com.lorletro.talkwise.ui.account

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Composable lambda that shows a check icon if this language is
 * the currently selected one in the picker.
 */
class LanguagePickerCheck(
    private val index: Int,
    private val selectedLanguageIndex: Int
) {

    @Composable
    operator fun invoke() {
        // Only the row whose index equals selectedLanguageIndex gets the check; a value matching
        // no row, such as -1, shows none.
        if (index == selectedLanguageIndex) {
            // contentDescription is null, so accessibility services treat the icon as decorative.
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}
