/*
 * Navigation listener that reloads the view model's language defaults on every destination change,
 * whatever the destination or arguments are. It also logs each call under the FirstScreen tag.
 */
package com.lorletro.talkwise.ui.proofreader

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import timber.log.Timber

class ReloadDefaultsOnReturnListener(
	private val viewModel: ProofreaderViewModel
) : NavController.OnDestinationChangedListener {
	override fun onDestinationChanged(
		controller: NavController,
		destination: NavDestination,
		arguments: Bundle?
	) {
		Timber.tag("FirstScreen").d("Returned to Screen")
		viewModel.loadLanguageDefaults()
	}
}
