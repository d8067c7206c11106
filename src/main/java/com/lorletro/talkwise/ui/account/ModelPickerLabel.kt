/*
 * Shows a model row's text as the model's description, in the theme's onSurface color.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.lorletro.talkwise.MainActivity

/**
 * Composable lambda that renders the model’s description.
 */
class ModelPickerLabel(
    private val model: MainActivity.AIModel
) {

    @Composable
    operator fun invoke() {
        // The row shows only the description; the key that ModelPickerSelect reports is not
        // displayed.
        Text(
            text = model.description,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}
