/*
 * Serves as a DisposableEffect result: on dispose it removes the stored destination-changed
 * listener from the navigation controller, which the caller registered.
 */
package com.lorletro.talkwise.ui.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.navigation.NavController

class NavListenerDisposable(
    private val navController: NavController,
    private val callback: NavController.OnDestinationChangedListener
) : DisposableEffectResult {
    override fun dispose() {
        navController.removeOnDestinationChangedListener(callback)
    }
}
