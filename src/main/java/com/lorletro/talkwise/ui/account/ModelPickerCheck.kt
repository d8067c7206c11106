package com.lorletro.talkwise.ui.account

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Composable lambda that shows a checkmark if this model is currently selected.
 */
class ModelPickerCheck(
    private val index: Int,
    private val selectedModelIndex: Int
) {

    @Composable
    operator fun invoke() {
        // Only the row whose index equals selectedModelIndex gets the check; a value matching no
        // row, such as -1, shows none.
        if (index == selectedModelIndex) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}
