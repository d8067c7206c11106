/*
 * Navigation listener that logs a debug message and asks the view model to reload its language
 * defaults on each destination change.
 */
package com.lorletro.talkwise.ui.home

import android.os.Bundle

import androidx.navigation.NavController
import androidx.navigation.NavDestination

import timber.log.Timber

class ReturnToScreenListener(private val voiceChatViewModel: VoiceChatViewModel) :
    NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        Timber.tag("FirstScreen").d("Returned to Screen")
        // This runs for every destination the controller reports, whatever the destination or its
        // arguments.
        voiceChatViewModel.loadLanguageDefaults()
    }
}
