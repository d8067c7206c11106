/*
 * Starts Google sign-in by sending the request to the sign-in client. A successful result goes to
 * SignInSuccessHandler along with the context, view model and callback, while failures report
 * false through completionHandler.
 */
package com.lorletro.talkwise.ui.signin

import android.content.Context
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.common.api.ApiException
import timber.log.Timber

internal fun startSignInWithGoogle(signInClient: SignInClient, signInRequest: BeginSignInRequest, completionHandler: (success: Boolean, error: String?) -> Unit, context: Context, viewModel: SignInViewModel){
    try {
        signInClient.beginSignIn(signInRequest)
            .addOnSuccessListener(SignInSuccessHandler(context, viewModel, completionHandler))
            .addOnFailureListener {
                Timber.d(it.localizedMessage)
                // An asynchronous failure is only logged, so the caller gets no error text and
                // only sees false.
                completionHandler(false, null)
            }
    } catch (e: ApiException) {
        e.printStackTrace()
        completionHandler(
            false,
            e.localizedMessage ?: "Something went wrong with google login, error#3"
        )
    }
}
