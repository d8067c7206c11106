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
        // A plain navigate keeps this screen on the back stack, so back can return here.
        navController.navigate("init")
    }
}
