/*
 * Builds the app's Compose navigation graph from view models held by the activity, starting at the
 * "init" splash route. A result launcher forwards each activity result to the sign-in view model,
 * and the sign-in screen is handed that launcher to start sign-in. Every route gets the same view
 * model instances from the activity, so screens that share one, like home and history, see the
 * same state.
 */
package com.lorletro.talkwise

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.lorletro.talkwise.ui.account.AccountScreen
import com.lorletro.talkwise.ui.history.HistoryView
import com.lorletro.talkwise.ui.home.VoiceChatView
import com.lorletro.talkwise.ui.init.SplashScreen
import com.lorletro.talkwise.ui.proofreader.ProofreaderView
import com.lorletro.talkwise.ui.signin.SignInScreen
import com.lorletro.talkwise.ui.travel.TravelTranslatorView
import timber.log.Timber

/**
 * Keeps only the activity reference; each route reads its view models and flags from it whenever
 * that route composes.
 */
class OnCreateContent(private val activity: MainActivity) {
    @Composable
    operator fun invoke() {
        // Create a result launcher (will handle Sign-In result)
        val signInLauncher =
            rememberLauncherForActivityResult(
                contract = ActivityResultContracts.StartActivityForResult(),
            ) { activityResult ->
                Timber.d("ActivityResult.result=>"+activityResult.resultCode)
                // The raw ActivityResult is passed on unchanged; reading its result code and data
                // is left to handleSignInResult.
                activity.signInViewModel.handleSignInResult(activityResult)
            }
        // Logging only; purchaseEnabled does not change any route here.
        Timber.d("Activity.onCreate.purchaseEnabled=>" + activity.purchaseEnabled)
        // Create the navigation controller
        val navController = rememberNavController()
        // Create the navigation host
        NavHost(navController = navController, startDestination = "init") {
            // Create SplashScreen route
            composable("init") {
                // The splash screen gets the nav controller so it can leave "init" by itself.
                SplashScreen(
                    viewModel = activity.signInViewModel,
                    navController = navController
                )
            }
            // Create the SignInScreen route
            composable("login") {
                // The launcher must be the one remembered above so that its results reach the
                // callback that feeds the sign-in view model.
                SignInScreen(activity.signInViewModel, navController, signInLauncher)
            }
            // Create the AccountScreen route
            composable("account") {
                AccountScreen(
                    navController,
                    activity.signInViewModel, activity.accountViewModel,
                    activity.travelTranslatorViewModel
                )
            }
            // Create the home route
            composable("home") {
                VoiceChatView(
                    activity.voiceChatViewModel,
                    activity.signInViewModel,
                    activity.waitMessageViewModel,
                    navController
                )
            }
            // Create the history route
            composable("history") {
                // Uses the same voiceChatViewModel instance as the home route.
                HistoryView(navController, activity.historyViewModel, activity.voiceChatViewModel)
            }
            // Create the travel translator route
            composable("travel_translator") {
                TravelTranslatorView(
                    activity.travelTranslatorViewModel,
                    activity.waitMessageViewModel,
                    activity.signInViewModel,
                    navController
                )
            }
            // Create the proofreader route
            composable("proofreader") {
                ProofreaderView(
                    activity.proofreaderViewModel,
                    activity.waitMessageViewModel,
                    navController
                )
            }
        }
    }
}

@Composable
fun MainContent(mainActivity: MainActivity) {
    // A new wrapper is built on each recomposition, but the remember calls inside invoke keep the
    // launcher and nav controller stable.
    OnCreateContent(mainActivity)()
}
