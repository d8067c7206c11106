/*
 * Calls loadLanguageDefaults on the view model for every destination change that the registered
 * NavController reports, whatever the destination or arguments, after a debug log tagged
 * FirstScreen.
 */
package com.lorletro.talkwise.ui.travel

import android.os.Bundle

import androidx.navigation.NavController
import androidx.navigation.NavDestination

import timber.log.Timber

internal class NavDestinationChangedListener(
    private val viewModel: TravelTranslatorViewModel
) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        Timber.tag("FirstScreen").d("Returned to Screen")
        // Perform actions like reloading data
        viewModel.loadLanguageDefaults()
    }
}
