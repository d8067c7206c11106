/*
 * Composable slot showing a back-arrow icon button whose tap runs the given callback. The
 * auto-mirrored arrow flips in right-to-left layouts, and "Back" is its accessibility label.
 */
package com.lorletro.talkwise.ui.proofreader

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable

class BackIconButton(private val performBack: () -> Unit) : @Composable () -> Unit {
	@Composable
	override fun invoke() {
		IconButton(onClick = performBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
	}
}
