// Stand-in for the Google One Tap sign-in service, written for local runs and tests: this machine has
// no Google account and no Play services, so beginSignIn always fails with an ApiException.
package com.google.android.gms.auth.api.identity

import android.app.PendingIntent
import android.content.Context
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Hands out a sign-in client whose beginSignIn always fails with a CANCELED ApiException and whose
 * builders ignore every option, unlike Play services, which can return a sign-in PendingIntent.
 */
object Identity {
    @JvmStatic
    fun getSignInClient(context: Context): SignInClient = SignInClient()
}

class SignInClient internal constructor() {
    fun beginSignIn(signInRequest: BeginSignInRequest): Task<BeginSignInResult> =
        Tasks.forException(ApiException(Status(CommonStatusCodes.CANCELED, "No Google account on this device")))

    fun signOut(): Task<Void> = Tasks.forResult(null)
}

class BeginSignInRequest private constructor() {
    class Builder internal constructor() {
        fun setGoogleIdTokenRequestOptions(options: GoogleIdTokenRequestOptions): Builder = this

        fun build(): BeginSignInRequest = BeginSignInRequest()
    }

    class GoogleIdTokenRequestOptions private constructor() {
        class Builder internal constructor() {
            fun setSupported(supported: Boolean): Builder = this

            fun setServerClientId(serverClientId: String): Builder = this

            fun setFilterByAuthorizedAccounts(filterByAuthorizedAccounts: Boolean): Builder = this

            fun build(): GoogleIdTokenRequestOptions = GoogleIdTokenRequestOptions()
        }

        companion object {
            @JvmStatic
            fun builder(): Builder = Builder()
        }
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}

class BeginSignInResult internal constructor(val pendingIntent: PendingIntent)
