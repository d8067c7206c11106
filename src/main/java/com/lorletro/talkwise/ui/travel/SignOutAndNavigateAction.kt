/*
 * Forces sign-out through SignInViewModel, then navigates to the "init" route.
 */
package com.lorletro.talkwise.ui.travel

import androidx.navigation.NavController

import com.lorletro.talkwise.MainActivity
import com.lorletro.talkwise.ui.signin.SignInViewModel

internal class SignOutAndNavigateAction(
    private val signInViewModel: SignInViewModel,
    private val context: MainActivity,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        signInViewModel.signOutForce(context)
        // Popping inclusively to the graph's id empties the back stack, so the back button can't
        // reach earlier screens.
        navController.navigate("init") { popUpTo(navController.graph.id) { inclusive = true } }
    }
}
