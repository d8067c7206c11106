/*
 * Sign-out callback that clears the view model's auth, then the Identity sign-in client, and
 * notifies the caller.
 */
package com.lorletro.talkwise.ui.signin

import android.app.Activity
import com.google.android.gms.auth.api.identity.Identity

class SignOutResultHandler(private val model: SignInViewModel, private val activity: Activity, private val completionHandler: () -> Unit ): (Boolean, String?) -> Unit {

    override fun invoke(result: Boolean, error: String?) {
        // A false result does nothing, and completionHandler is never called.
        if (result) {
            model.auth.signOut()

            val signInClient = Identity.getSignInClient(activity)
            signInClient.signOut()
                .addOnCompleteListener(activity
                ) {
                    // Runs after sign-out finishes, whether it succeeded or failed.
                    completionHandler()
                }
        }
    }
}
