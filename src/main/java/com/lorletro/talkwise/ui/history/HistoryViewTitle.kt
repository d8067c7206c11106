/*
 * Shows the fixed "History" heading in the title_2 text style, colored with the current Material
 * theme's onSurface.
 */
package com.lorletro.talkwise.ui.history

import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

import com.lorletro.talkwise.ui.theme.title_2

internal val HistoryViewTitle: @Composable () -> Unit = @Composable {
  Text(
      text = "History",
      style = title_2,
      color = MaterialTheme.colorScheme.onSurface,
  )
}
