/*
 * Shows the given assistant role string as text in the theme's onSurface color with the title_2
 * style; the instance is called as a composable.
 */
package com.lorletro.talkwise.ui.home

import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

import com.lorletro.talkwise.ui.theme.title_2

class AssistantRoleText(private val assistantRole: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = assistantRole,
            color = MaterialTheme.colorScheme.onSurface,
            style = title_2
        )
    }
}
