/*
 * Draws a Close icon labelled "delete" for screen readers, tinted with the current Material
 * theme's onSurface color.
 */
package com.lorletro.talkwise.ui.history

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal val ConversationViewDeleteIcon: @Composable () -> Unit = @Composable {
  // The tint is read from the theme on each composition, so it follows theme changes.
  Icon(
      imageVector = Icons.Filled.Close,
      contentDescription = "delete",
      tint = MaterialTheme.colorScheme.onSurface,
  )
}
