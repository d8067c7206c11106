/*
 * DisposableEffect result that unregisters the destination listener from the nav controller when
 * the effect is disposed, so the listener stops firing afterwards.
 */
package com.lorletro.talkwise.ui.proofreader

import androidx.compose.runtime.DisposableEffectResult
import androidx.navigation.NavController

class NavListenerRemover(
	private val navController: NavController,
	private val callback: NavController.OnDestinationChangedListener
) : DisposableEffectResult {
	override fun dispose() {
		navController.removeOnDestinationChangedListener(callback)
	}
}
