package com.lorletro.talkwise.ui.proofreader

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable

class BackIconButton(private val performBack: () -> Unit) : @Composable () -> Unit {
	@Composable
	override fun invoke() {
		IconButton(onClick = performBack) {}
	}
}
