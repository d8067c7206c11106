package com.lorletro.talkwise.ui.signin

import android.content.Context
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Opens the One Tap sign-in UI. Its outcome arrives later through handleSignInResult, which reports
 * through the view model's onLocalResult.
 */
class SignInSuccessHandler(private val context: Context, private val viewModel: SignInViewModel, private val completionHandler: (success: Boolean, error: String?) -> Unit) : OnSuccessListener<BeginSignInResult> {

    override fun onSuccess(result: BeginSignInResult) {
        viewModel.onLocalResult = completionHandler
        context.startIntentSender(result.pendingIntent.intentSender, null, 0, 0, 0)
    }
}
