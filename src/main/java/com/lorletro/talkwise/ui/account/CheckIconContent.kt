/*
 * Shows a check mark tinted with the theme's primary color only when this row's index equals the
 * selected voice index; otherwise the trailing slot stays empty.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun CheckIconContent(index: Int, selectedVoiceIndex: Int) {
    if (index == selectedVoiceIndex) {
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
