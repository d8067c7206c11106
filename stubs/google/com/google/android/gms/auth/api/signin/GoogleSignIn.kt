// Stand-in for the Google sign-in service, written for local runs and tests. The sign-in intent asks
// for an account picker; whoever answers it (a test or launcher) puts the picked account into the
// result intent's extras "email", "displayName", "id" and "idToken" (idToken defaults to id).
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object GoogleSignIn {
    // Accounts picked in this process, by ID token, so that a credential made from the token can be
    // signed in.
    internal val accountsByIdToken = mutableMapOf<String, GoogleSignInAccount>()

    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions): GoogleSignInClient = GoogleSignInClient()

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val email = data?.getStringExtra("email")
            ?: return Tasks.forException(ApiException(Status(CommonStatusCodes.SIGN_IN_REQUIRED, "No Google account was picked")))
        val id = data.getStringExtra("id") ?: email
        val idToken = data.getStringExtra("idToken") ?: id
        val account = GoogleSignInAccount(id, idToken, email, data.getStringExtra("displayName"))
        synchronized(accountsByIdToken) { accountsByIdToken[idToken] = account }
        return Tasks.forResult(account)
    }
}

class GoogleSignInClient internal constructor() {
    val signInIntent: Intent
        get() = Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
}

class GoogleSignInOptions private constructor() {
    class Builder(options: GoogleSignInOptions) {
        fun requestIdToken(serverClientId: String): Builder = this

        fun requestEmail(): Builder = this

        fun build(): GoogleSignInOptions = GoogleSignInOptions()
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions()
    }
}

class GoogleSignInAccount internal constructor(
    internal val id: String,
    val idToken: String?,
    internal val email: String,
    internal val displayName: String?,
)
