/*
 * Shows a splash screen with the app name, two message lines and the build version, then moves on
 * to another route after at least one second. SplashScreen collects the registration state from
 * the view model, starts a one-second delay on an IO coroutine, and has a Main coroutine wait for
 * that delay before reading the state and navigating. SplashScreenContent holds only the layout,
 * so the two previews can render it in light and dark themes without a view model.
 */
package com.lorletro.talkwise.ui.init

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController

import com.lorletro.talkwise.BuildConfig
import com.lorletro.talkwise.R
import com.lorletro.talkwise.ui.signin.SignInViewModel
import com.lorletro.talkwise.ui.theme.TalkWiseAppTheme
import com.lorletro.talkwise.ui.theme.doubleLargeSpace
import com.lorletro.talkwise.ui.theme.normalSpace
import com.lorletro.talkwise.ui.theme.scTypography
import com.lorletro.talkwise.ui.theme.splash
import com.lorletro.talkwise.ui.theme.white

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Preview
@Composable
fun SplashScreenPreview() {
    TalkWiseAppTheme(darkTheme = false) {
        SplashScreenContent()
    }
}

@Preview
@Composable
fun SplashScreenDarkPreview() {
    TalkWiseAppTheme(darkTheme = true) {
        SplashScreenContent()
    }
}

@Composable
fun SplashScreenContent() {
    Box(
        modifier = Modifier.background(MaterialTheme.colorScheme.primary),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(doubleLargeSpace),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This spacer and the one below it split the free height equally, which centres the
            // text block and pushes the version line to the bottom.
            Spacer(modifier = Modifier.weight(1f))

            Text(
                text = stringResource(id = R.string.app_name),
                color = white,
                textAlign = TextAlign.Center,
                maxLines = 2,
                style = splash,
            )
            Spacer(modifier = Modifier.height(normalSpace))

            Text(
                text = stringResource(id = R.string.splashscreen_message_line_1),
                color = Color.White,
                textAlign = TextAlign.Center,
                maxLines = 2,
                style = scTypography.h5,
            )
            Spacer(modifier = Modifier.height(normalSpace))

            Text(
                text = stringResource(id = R.string.splashscreen_message_line_2),
                color = Color.White,
                textAlign = TextAlign.Center,
                maxLines = 2,
                style = scTypography.h6,
            )

            Spacer(modifier = Modifier.weight(1f))

            // Prints the version name followed by the version code in parentheses.
            Text(
                text = "v${BuildConfig.VERSION_NAME}(${BuildConfig.VERSION_CODE})",
                color = Color.White,
                maxLines = 1,
            )
            Spacer(modifier = Modifier.height(normalSpace))
        }
    }
}

@Composable
fun SplashScreen(viewModel: SignInViewModel, navController: NavController) {
    // Starts as false, so if isRegistered has not emitted by the time it is read, the user is sent
    // to login.
    val isLoggedIn = viewModel.isRegistered().collectAsState(initial = false)

    // The constant key runs this effect once when the screen enters composition, and
    // recompositions do not restart it.
    LaunchedEffect(true) {
        // Keep the splash visible for at least one second before navigating
        val job = launch(Dispatchers.IO) {
            delay(1000)
        }
        launch(Dispatchers.Main) {
            // Without this join, the Main coroutine would navigate at once and the splash would
            // not stay for the delay.
            job.join()
            // Reads the state's current value only once. If isRegistered emits true at 300 ms,
            // navigation goes to travel_translator at about 1000 ms. If it emits nothing before
            // then, navigation goes to login.
            if (isLoggedIn.value) {
                navController.navigate("travel_translator")
            } else {
                navController.navigate("login")
            }
        }
    }
    SplashScreenContent()
}
