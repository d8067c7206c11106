/*
 * Keeps two composable lambdas, created once with the object, and each one renders
 * SplashScreenContent with no arguments.
 */
package com.lorletro.talkwise.ui.init

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsSplashScreenKt {
  internal val lambda_1: ComposableLambda = composableLambdaInstance(-1857157959, false) @Composable {
      SplashScreenContent()
  }
  /**
   * Has the same body as lambda_1 but is created with a different key.
   */
  internal val lambda_2: ComposableLambda = composableLambdaInstance(1339428067, false) @Composable {
      SplashScreenContent()
  }
}
