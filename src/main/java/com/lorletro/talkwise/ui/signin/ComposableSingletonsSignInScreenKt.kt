package com.lorletro.talkwise.ui.signin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.lorletro.talkwise.components.ErrorStateManager
import com.lorletro.talkwise.components.LoadingStateManager

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsSignInScreenKt {
  /**
   * Sign-in screen shown while loading.
   */
  internal val lambda_1: @Composable () -> Unit = {
    val loadingState = LoadingStateManager()
    loadingState.Remember()
    LaunchedEffect(true) {
      // The constant key starts this effect only once per entry into composition, so recomposing
      // doesn't restart loading.
      loadingState.onLoadingBegins()
    }
    val errorState = ErrorStateManager()
    errorState.Remember()

    SignInScreenView(
      errorState = errorState.state(),
      loading = loadingState.state(),
      onLoginClicked = {},
      onTermsClicked = {},
      onPolicyClicked = {},
      onHideError = {},
    )
  }

  /**
   * Sign-in screen showing an error.
   */
  internal val lambda_2: @Composable () -> Unit = {
    val loadingState = LoadingStateManager()
    loadingState.Remember()
    val errorState = ErrorStateManager()
    errorState.Remember()
    LaunchedEffect(true) {
      // The error is raised from an effect, not during composition, so it is set once rather than
      // on every recomposition. Since onHideError does nothing, the error stays shown.
      errorState.onShowError(
        title = "Error#2",
        desc = "Something went wrong during the registration.\nPlease try again later!",
      )
    }

    SignInScreenView(
      errorState = errorState.state(),
      loading = loadingState.state(),
      onLoginClicked = {},
      onTermsClicked = {},
      onPolicyClicked = {},
      onHideError = {},
    )
  }
}
