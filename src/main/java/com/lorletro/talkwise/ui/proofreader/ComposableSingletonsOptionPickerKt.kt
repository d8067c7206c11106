/*
 * Holds one shared composable row content that shows the label "Open" in the theme's tertiary
 * color.
 */
package com.lorletro.talkwise.ui.proofreader

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

object ComposableSingletonsOptionPickerKt {
  internal val lambda1: @Composable RowScope.() -> Unit =
      { Text(text = "Open", color = MaterialTheme.colorScheme.tertiary) }
}
