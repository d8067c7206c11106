/*
 * Renders the given role string as a composable slot, in the title_2 style and the theme's
 * onSurface color, wherever a composable lambda is expected.
 */
package com.lorletro.talkwise.ui.proofreader

import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.lorletro.talkwise.ui.theme.title_2

class AssistantRoleLabel(private val assistantRole: String) : @Composable () -> Unit {
	@Composable
	override fun invoke() {
		Text(
			text = assistantRole,
			color = MaterialTheme.colorScheme.onSurface,
			style = title_2
		)
	}
}
