/*
 * Renders the sign-in page and ties its controls to Google sign-in, account registration and
 * navigation. SignInScreenView only draws: it shows the intro text, the Google button, the terms
 * and privacy links and the warning, and it overlays an alert or a progress spinner based on the
 * states it is given. SignInScreen holds the loading and error managers and passes their state
 * into the view. A login click runs signInWithGoogle, then runWiseTalkRegistration if sign-in
 * succeeded, then swaps this screen for "travel_translator". The previews draw the view in a light
 * and a dark theme, with empty callbacks.
 */
package com.lorletro.talkwise.ui.signin

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.lorletro.talkwise.MainActivity
import com.lorletro.talkwise.R
import com.lorletro.talkwise.components.ErrorState
import com.lorletro.talkwise.components.ErrorStateManager
import com.lorletro.talkwise.components.LoadingState
import com.lorletro.talkwise.components.LoadingStateManager
import com.lorletro.talkwise.components.NiceAlert
import com.lorletro.talkwise.components.ProgressFullScreenCircularAlert
import com.lorletro.talkwise.ui.components.NiceTWButton
import com.lorletro.talkwise.ui.theme.TalkWiseAppTheme
import com.lorletro.talkwise.ui.theme.doubleLargeSpace
import com.lorletro.talkwise.ui.theme.largeSpace
import com.lorletro.talkwise.ui.theme.normalSpace
import com.lorletro.talkwise.ui.theme.scTypography
import com.lorletro.talkwise.ui.theme.smallSpace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * FlowRow needs the ExperimentalLayoutApi opt-in. The view holds no state of its own and reaches
 * the outside only through its six parameters, so the previews can draw it with default states and
 * empty lambdas.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SignInScreenView(
    errorState: ErrorState,
    loading: LoadingState,
    onLoginClicked: () -> Unit,
    onTermsClicked: () -> Unit,
    onPolicyClicked: () -> Unit,
    onHideError: () -> Unit
) {
    Column(verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.background)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(normalSpace),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // fillMaxHeight(fraction) makes this gap a share of the height the column allows, not
            // a fixed dp size, so it grows and shrinks with the screen.
            Spacer(modifier = Modifier.fillMaxHeight(fraction = 0.20f))

            Text(
                text = stringResource(id = R.string.wisetalk_voice_activated_ai_assistant),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = scTypography.h5
            )

            Spacer(modifier = Modifier.height(largeSpace))

            Text(
                text = stringResource(id = R.string.welcome_to_the_app_designed_to_unleash_the_power_of_ai_intelligence_for_anyone),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = scTypography.subtitle1
            )

            Spacer(modifier = Modifier.height(largeSpace))

            // The button is always enabled and has a fixed 260dp width. Its click only forwards to
            // onLoginClicked, so every sign-in step is handled by the caller.
            NiceTWButton(
                enabled = true,
                title = stringResource(id = R.string.sign_in_with_google),
                imageVector = ImageVector.vectorResource(id = R.drawable.google_logo_small),
                textColor = MaterialTheme.colorScheme.onSurface,
                backgroundColor = MaterialTheme.colorScheme.background,
                modifier = Modifier.width(260.dp),
                cornerRadius = 20,
                borderColor = MaterialTheme.colorScheme.onSurface,
                onClick = { onLoginClicked() }
            )

            Spacer(modifier = Modifier.height(largeSpace))

            // The consent sentence is split into separate Texts so that only the two link pieces
            // take taps. FlowRow wraps those pieces onto extra lines when they do not fit on one.
            FlowRow(
                modifier = Modifier.padding(smallSpace),
                horizontalArrangement = Arrangement.Center,
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    text = stringResource(R.string.pressing_the_sign_in_button_you_are_agreeing_to_the),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Normal,
                )
                // Tapping only this piece calls onTermsClicked. The plain text around it does not
                // react to taps.
                Text(
                    modifier = Modifier.clickable {
                        onTermsClicked()
                    },
                    text = stringResource(id = R.string.terms_of_service),
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    textDecoration = TextDecoration.Underline
                )

                // The pieces are separate Texts, so these spacers supply the gaps between the
                // words.
                Spacer(modifier = Modifier.width(smallSpace))

                Text(
                    text = stringResource(id = R.string.and),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Normal,
                )

                Spacer(modifier = Modifier.width(smallSpace))

                Text(
                    modifier = Modifier.clickable {
                        onPolicyClicked()
                    },
                    text = stringResource(id = R.string.privacy_policy),
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    textDecoration = TextDecoration.Underline
                )

            }

            // These two spacers sit one after the other, which makes a gap of twice
            // doubleLargeSpace before the warning.
            Spacer(modifier = Modifier.height(doubleLargeSpace))

            Spacer(modifier = Modifier.height(doubleLargeSpace))

            Text(
                modifier = Modifier.padding(horizontal = normalSpace),
                text = stringResource(R.string.ai_warning),
                color = Color.Red,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start,
                style = scTypography.caption,
            )

            // This bottom spacer matches the 0.20 spacer at the top and takes a share of the
            // column's allowed height.
            Spacer(modifier = Modifier.fillMaxHeight(fraction = 0.8f))
        }
    }
    //Error Popup
    if (errorState.shouldShow())
        // The error alert takes priority. While an error is showing, the progress overlay is not
        // drawn, even if loading is Show. Tapping "Ok" calls onHideError, which lets the caller
        // clear the error.
        NiceAlert(
            errorState.title(),
            errorState.message(),
            "Ok"
        ) {
            onHideError()
        }
    else if (loading == LoadingState.Show)
        // The full-screen spinner appears only when no error is showing and loading equals
        // LoadingState.Show.
        ProgressFullScreenCircularAlert()
}

/**
 * Links the view to the view model, to navigation and to the launcher for the external Google
 * sign-in intent. It runs the sign-in, registration and navigation flow described above.
 */
@Composable
fun SignInScreen(
    viewModel: SignInViewModel,
    navController: NavController,
    signInLauncher: ActivityResultLauncher<Intent>,
) {
    val context = LocalContext.current
    // The cast throws if the composition's context is not a MainActivity. The activity is needed
    // for signInWithGoogle and openBrowser.
    val activity = context as MainActivity
    // Reads as false until the flow emits, so code that reads it early sees false.
    val registered = viewModel.isRegistered().collectAsState(initial = false)
    val coroutineScope = rememberCoroutineScope()

    // Each recomposition makes a new manager object. Remember() is called on it before state() is
    // read, and the callbacks below update this same instance.
    val loadingManager = LoadingStateManager()
    loadingManager.Remember()
    val errorManager = ErrorStateManager()
    errorManager.Remember()

    SignInScreenView(
        errorManager.state(),
        loadingManager.state(),
        onLoginClicked = {
            viewModel.signInWithGoogle(activity) { success, error ->
                if (success) {
                    // Loading starts only after Google sign-in has succeeded, so the spinner
                    // covers only the registration call. It ends before the outcome is checked, so
                    // it hides on both success and failure.
                    loadingManager.onLoadingBegins()
                    viewModel.runWiseTalkRegistration { registrationSuccess, registrationError ->
                        loadingManager.onLoadingEnds()
                        if (registrationSuccess) {
                            // Navigation runs on Main through the composition's scope. Popping
                            // first removes sign-in from the back stack, so pressing back does not
                            // return here.
                            coroutineScope.launch(Dispatchers.Main) {
                                navController.popBackStack()
                                navController.navigate("travel_translator")
                            }
                        } else {
                            Timber.d(
                                "runWiseTalkRegistration",
                                registrationError
                            )
                            // The registration error is only logged. The user sees a fixed message
                            // under the "Error#1" title.
                            errorManager.onShowError(
                                "Error#1",
                                "Something went wrong during the registration.\nPlease try again later!"
                            )
                        }
                    }
                } else {
                    // A failure with a null error is handled as a need for interactive sign-in.
                    // The intent from googleClient goes to signInLauncher, and the result goes to
                    // whatever registered that launcher. GlobalScope is not tied to this
                    // composition, so the launch still runs if the screen leaves.
                    if (error == null) {
                        GlobalScope.launch(Dispatchers.Main) {
                            val signInIntent = viewModel.googleClient(context)
                            signInLauncher.launch(signInIntent)
                        }
                    } else {
                        Timber.d("signInWithGoogle", error)
                        // The alert text puts the error's string form first, followed by the retry
                        // hint.
                        errorManager.onShowError("Error#2", "$error \nPlease try again later!")
                    }
                }
            }
        },
        onTermsClicked = {
            activity.openBrowser(MainActivity.WebsiteReferences.UserTerms.url)
        },
        onPolicyClicked = {
            activity.openBrowser(MainActivity.WebsiteReferences.Privacy.url)
        },
        onHideError = {
            errorManager.onHideError()
        }
    )

    // The key never changes, so this runs once each time the screen enters composition. It checks
    // registered.value only at that moment, and a later change to registered does not run it
    // again.
    LaunchedEffect(true) {
        if (registered.value) {
            navController.popBackStack() // Remove the sign-in screen from the back stack
            navController.navigate("travel_translator")
        }
    }

}

/**
 * Draws the view in the light theme with fresh default states and no-op callbacks.
 */
@Preview(showBackground = true)
@Composable
fun SignInScreenPreview() {
    TalkWiseAppTheme(
        darkTheme = false,
        content = {
            val loadingManager = LoadingStateManager()
            loadingManager.Remember()
            val errorManager = ErrorStateManager()
            errorManager.Remember()
            SignInScreenView(errorManager.state(), loadingManager.state(), {}, {}, {}, {})
        },
    )
}

/**
 * Same as the light preview, but with darkTheme set to true.
 */
@Preview(showBackground = true)
@Composable
fun SignInScreenDarkPreview() {
    TalkWiseAppTheme(darkTheme = true, content = {
        val loadingManager = LoadingStateManager()
        loadingManager.Remember()
        val errorManager = ErrorStateManager()
        errorManager.Remember()
        SignInScreenView(errorManager.state(), loadingManager.state(), {}, {}, {}, {})
    }
    )
}
