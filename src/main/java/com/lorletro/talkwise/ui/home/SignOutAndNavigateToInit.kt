package com.lorletro.talkwise.ui.home

import androidx.navigation.NavController

import com.lorletro.talkwise.MainActivity
import com.lorletro.talkwise.ui.signin.SignInViewModel

class SignOutAndNavigateToInit(
    private val signInViewModel: SignInViewModel,
    private val context: MainActivity,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        signInViewModel.signOutForce(context)
        // The whole back stack is cleared, so back cannot return to a signed-in screen.
        navController.navigate("init") { popUpTo(navController.graph.id) { inclusive = true } }
    }
}
