/*
 * Serves as a DisposableEffect result that unregisters the stored destination-change listener from
 * the NavController when the effect is disposed.
 */
package com.lorletro.talkwise.ui.travel

import androidx.compose.runtime.DisposableEffectResult
import androidx.navigation.NavController

class NavControllerListenerDisposable(
    private val navController: NavController,
    private val callback: NavController.OnDestinationChangedListener
) : DisposableEffectResult {
    override fun dispose() {
        navController.removeOnDestinationChangedListener(callback)
    }
}
