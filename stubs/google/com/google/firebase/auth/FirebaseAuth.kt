// Stand-in for the Firebase sign-in service, written for local runs and tests. A Google credential
// signs in when its ID token belongs to an account picked through the GoogleSignIn stand-in.
package com.google.firebase.auth

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {
    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val account = synchronized(GoogleSignIn.accountsByIdToken) { GoogleSignIn.accountsByIdToken[credential.idToken ?: ""] }
            ?: return Tasks.forException(IllegalArgumentException("The Google ID token is not known"))
        currentUser = FirebaseUser(account.id, account.email, account.displayName)
        return Tasks.forResult(AuthResult())
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

class FirebaseUser internal constructor(val uid: String, val email: String?, val displayName: String?)

class AuthCredential internal constructor(internal val idToken: String?)

class AuthResult internal constructor()

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential(idToken)
}
