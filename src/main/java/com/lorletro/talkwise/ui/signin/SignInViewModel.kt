/*
 * Drives Google sign-in, Firebase authentication, server registration and sign-out for the sign-in
 * screen, and keeps the resulting CustomerProfile in PrefsStore. signInWithGoogle stores the
 * caller's callback in onLocalResult. The activity result later reaches handleSignInResult, which
 * exchanges the Google ID token for a Firebase credential and reports through that stored
 * callback. runWiseTalkRegistration then needs that signed-in Firebase user, posts its details to
 * the server and saves the returned counters and registration id. signOut asks the server to
 * delete the registration first and clears local state only on success, while signOutForce clears
 * local state without calling the server.
 */
package com.lorletro.talkwise.ui.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorletro.talkwise.CustomerProfile
import com.lorletro.talkwise.app.PrefsStore
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import timber.log.Timber

class SignInViewModel @Inject constructor(private val userPrefs: PrefsStore): ViewModel() {
    companion object {
        private const val SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
    }
    internal val auth = FirebaseAuth.getInstance()
    /**
     * Holds the callback from the latest signInWithGoogle call, and handleSignInResult reports
     * through it, so a result that arrives before any signInWithGoogle call goes to this no-op
     * default.
     */
    var onLocalResult: (Boolean, String?)-> Unit = { _, _ -> }

    /**
     * Emits false while no profile is stored or its registrationId is blank, and true otherwise,
     * and it re-evaluates on every PrefsStore emission.
     */
    fun isRegistered(): Flow<Boolean> = userPrefs.readItem()
            .map {cp ->
                !(cp?.registrationId?.isBlank() == true || cp == null)
            }

    /**
     * One client per ViewModel, shared by registrationRequest and deleteRequest and closed in
     * onCleared.
     */
    private val client = HttpClient(Android) {
    }

    override fun onCleared() = client.close()

    /**
     * Takes only the first stored value instead of observing, and replaces a missing profile or
     * field with an empty string or zero, so callers get a non-null profile. For example, with
     * nothing stored, customerId and registrationId are both empty.
     */
    private suspend fun customerProfileState() = userPrefs.readItem().map { cp ->
        CustomerProfile(
            customerId = cp?.customerId ?: "",
            customerName =  cp?.customerName ?: "",
            customerEmail =  cp?.customerEmail ?: "",
            country =  cp?.country ?: "",
            registrationId = cp?.registrationId ?: "",
            requests =  cp?.requests ?: 0,
            responses =  cp?.responses ?: 0,
            tokensUsed =  cp?.tokensUsed ?: 0,
            tokensPurchased =  cp?.tokensPurchased ?: 0)
    }.first()


    /**
     * Builds a GoogleSignIn intent that asks for an ID token for SERVER_CLIENT_ID plus the email.
     * Its activity result is what handleSignInResult reads.
     */
    fun googleClient(context: Context): Intent {
        val googleSignInOptions = GoogleSignInOptions.Builder(
            GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(SERVER_CLIENT_ID)
            .requestEmail()
            .build()
        return GoogleSignIn.getClient(context, googleSignInOptions).signInIntent
    }

    fun signOut(context: Activity, onCompleted: () -> Unit = {}) {
        viewModelScope.launch(Dispatchers.IO) {
            val cp = customerProfileState() ?: return@launch
            // The server delete runs first. Only a successful response signs the user out locally,
            // so on failure Firebase, stored prefs and the one-tap session stay as they were and
            // onCompleted is not called.
            deleteRequest(cp.customerId, cp.registrationId) { result, error ->
                if(result) {
                    auth.signOut()
                    // onCompleted runs on viewModelScope's dispatcher once clearAll has finished.
                    viewModelScope.launch { userPrefs.clearAll(); onCompleted() }

                    // The one-tap session is signed out as well, but its listener is empty, so the
                    // outcome of that sign-out is ignored.
                    val oneTapClient = Identity.getSignInClient(context)
                    oneTapClient.signOut().addOnCompleteListener(context) { }
                }
            }
        }
    }
    /**
     * Unlike signOut, this never calls deleteRequest, so it leaves the server registration alone
     * while it clears Firebase, prefs and the one-tap session.
     */
    fun signOutForce(context: Activity) {
        viewModelScope.launch(Dispatchers.IO) {
            val cp = customerProfileState()

            if(cp == null) {
                userPrefs.clearAll()
                return@launch
            }

            auth.signOut()
            userPrefs.clearAll()

            val oneTapClient = Identity.getSignInClient(context)
            oneTapClient.signOut().addOnCompleteListener(context) { }
        }
    }

    /**
     * The callback is stored before launching so that handleSignInResult, which runs later from a
     * separate activity result, can reach it. setFilterByAuthorizedAccounts(false) lets any Google
     * account on the device be offered, not only accounts already authorised for this app.
     */
    fun signInWithGoogle(context: Context, onResult: (Boolean, String?)-> Unit) {
        onLocalResult = onResult

        val oneTapClient = Identity.getSignInClient(context)

        val signInRequest = BeginSignInRequest.builder()
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setServerClientId(SERVER_CLIENT_ID)
                    .setFilterByAuthorizedAccounts(false)
                    .build()
            )
            .build()

        // startSignInWithGoogle runs on the IO dispatcher and receives the client, the request,
        // the callback, the context and this ViewModel.
        viewModelScope.launch(Dispatchers.IO) {
            startSignInWithGoogle(oneTapClient, signInRequest, onResult, context, this@SignInViewModel)
        }
    }

    fun handleSignInResult(result: ActivityResult) {

        Timber.d("SignInViewModel.handleSignInResult=>${ result.resultCode }")

        // Any result code other than RESULT_OK skips token handling and reports error#4 with the
        // code appended.
        when(result.resultCode == Activity.RESULT_OK){
            true -> {
                // The Task returned from this call is always completed, no need to attach a listener.
                val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                try {
                    // getResult throws ApiException when the Google account could not be obtained,
                    // and the catch below turns that into error#3.
                    val account = task.getResult(ApiException::class.java)
                    // Success is reported only after Firebase accepts the Google ID token, so a
                    // true result means auth.currentUser is set for runWiseTalkRegistration.
                    firebaseAuthWithGoogle(account) {
                        success, error ->

                        auth.currentUser?.let { user ->
                            Timber.d("auth.currentUser.uid=>${ user.uid }")
                            Timber.d("auth.currentUser.email=>${ user.email }")
                            Timber.d("auth.currentUser.displayName=>${ user.displayName }")
                        }

                        when(success) {
                            true -> onLocalResult(true, null)
                            else -> onLocalResult(false, error ?: "Something went wrong with google login, error#2")

                        }
                    }
                } catch (e: ApiException) {
                    e.printStackTrace()
                    onLocalResult(false, task.exception?.localizedMessage ?: "Something went wrong with google login, error#3")
                }
            }
            else -> onLocalResult(false, "Something went wrong with google login, error#4, result code=${ result.resultCode }")
        }
    }

    fun runWiseTalkRegistration(onRegistered: (Boolean, String?)-> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val currentUser = auth.currentUser

            // Registration needs the Firebase user from a completed sign-in; without one, the else
            // branch reports error#4 at once.
            when {
                currentUser != null -> {
                    Timber.d("auth.currentUser.uid=>${ currentUser.uid }")
                    Timber.d("auth.currentUser.email=>${ currentUser.email }")
                    Timber.d("auth.currentUser.displayName=>${ currentUser.displayName }")

                    // Sends an initial amount of 10000 and the default locale's country code, such
                    // as "US", and sends a missing email or display name as "Unknown". The
                    // callback runs on the IO dispatcher inside registrationRequest.
                    registrationRequest(customerId = currentUser.uid,
                        customerEmail = currentUser.email ?: "Unknown",
                        customerName = currentUser.displayName ?: "Unknown",
                        country = Locale.getDefault().country,
                        initAmount = 10000) { id, tpurchased, tused, request, response, conversation, error ->

                        if(!error.isNullOrBlank()) {
                            onRegistered(false, error)

                            return@registrationRequest
                        }

                        // A non-blank error ends the flow before anything is saved. Otherwise each
                        // missing counter becomes 0 and a missing id becomes WRONG_REG_ID_ERROR,
                        // which isRegistered counts as registered because it is not blank.
                        val cp = CustomerProfile(
                            customerId = currentUser.uid,
                            customerEmail = currentUser.email ?: "Unknown",
                            customerName = currentUser.displayName ?: "Unknown",
                            country = Locale.getDefault().country,
                            registrationId = id ?: "WRONG_REG_ID_ERROR",
                            tokensPurchased = tpurchased ?: 0,
                            tokensUsed = tused ?: 0,
                            requests = request ?: 0,
                            responses = response ?: 0,
                            conversations = conversation ?: 0)

                        // Saving moves back to viewModelScope's dispatcher, and onRegistered fires
                        // only after saveItem returns.
                        viewModelScope.launch {
                            userPrefs.saveItem(cp)
                            onRegistered(true, null)
                        }
                    }
                }
                else -> {
                    onRegistered(false, "There is no Customer Profile, error#4")
                }
            }
        }
    }

    /**
     * Turns the Google ID token into a Firebase credential. The listener is attached without an
     * executor, so onResult runs on the main thread.
     */
    private fun firebaseAuthWithGoogle(account: GoogleSignInAccount, onResult: (Boolean, String ?)-> Unit) {
        val credential = GoogleAuthProvider.getCredential(account.idToken, null)
        auth.signInWithCredential(credential)
            .addOnCompleteListener { task ->
                when(task.isSuccessful) {
                    true -> onResult(true, null)
                    else -> onResult(false, task.exception?.localizedMessage ?: "Something went wrong with google login, error#1")
                }
            }
    }

    /**
     * Reports through callback in the order registrationId, tokensPurchased, tokensUsed, requests,
     * responses, conversations, error. It passes either the six values with a null error, or six
     * nulls with the server's message or the exception text.
     */
    private suspend fun registrationRequest(customerId: String,
                                            customerEmail: String,
                                            customerName: String,
                                            country: String,
                                            initAmount: Int,
                                            callback: (String?, Int?, Int?, Int?, Int?, Int?, String?)-> Unit) {
        val body =  Json.encodeToString(RegistrationRequestBody(
            customer_id = customerId,
            email = customerEmail,
            name = customerName,
            country = country,
            platform = "Android",
            init_amount = initAmount))

        val route = "https://api.example/register"

        // ignoreUnknownKeys lets the response carry fields that RegistrationResponse does not
        // declare without failing decoding.
        val json = Json {
            ignoreUnknownKeys = true
        }
        val request = HttpRequestBuilder()

        request.url(route)
        request.method = HttpMethod.Post
        request.header(HttpHeaders.Host, "api.example")
        request.header(HttpHeaders.ContentType, "application/json")
        // Content-Length is the UTF-8 byte count, not the string length, so a name such as "José"
        // adds one extra byte for é.
        request.header(HttpHeaders.ContentLength, body.toByteArray(Charsets.UTF_8).size)
        request.setBody(body)

        Timber.tag("WiseTalkAPI").d("registrationRequest=>%s", route)

        withContext(Dispatchers.IO) {
            try {
                // The catch takes any Throwable, so network failures and bodies that do not decode
                // as RegistrationResponse both reach the callback's last argument.
                val response: HttpResponse = HttpStatement(request, client).execute()
                val textResponse = response.bodyAsText()
                Timber.tag("WiseTalkAPI").d("response=>%s", textResponse)

                val resp = json.decodeFromString<RegistrationResponse>(textResponse)
                when(resp.error) {
                    true -> callback(null,null,null,null,null,null, resp.message)
                    else -> callback(resp.registrationId,
                        resp.tokensPurchased,
                        resp.tokensUsed,
                        resp.requests,
                        resp.responses,
                        resp.conversations,
                        null)
                }
            } catch (e: Throwable) {
                callback(null,null,null,null,null,null, e.localizedMessage)
                e.printStackTrace()
            }
        }
    }
    /**
     * Sends the registration id both in the JSON body and as the bearer token. The callback gets
     * true only when the response decodes and its error flag is not true.
     */
    private suspend fun deleteRequest(customerId: String, registrationId: String, callback: (Boolean, String?)-> Unit) {
        val body =  Json.encodeToString(DeleteRequestBody(customerId, registrationId))

        val route = "https://api.example/delete"

        val json = Json {
            ignoreUnknownKeys = true
        }
        val request = HttpRequestBuilder()

        request.url(route)
        request.method = HttpMethod.Delete
        request.header(HttpHeaders.Host, "api.example")
        request.header(HttpHeaders.ContentType, "application/json")
        request.header(HttpHeaders.Authorization, "Bearer $registrationId")
        request.header(HttpHeaders.ContentLength, body.toByteArray(Charsets.UTF_8).size)
        request.setBody(body)

        withContext(Dispatchers.IO) {
            // Any thrown failure, including a body that fails to decode, is logged and reported as
            // false with the exception's message; unlike registrationRequest, the stack trace is
            // not printed.
            try {
                val response: HttpResponse = HttpStatement(request, client).execute()
                val textResponse = response.bodyAsText()
                Timber.tag("WiseTalkAPI").d("deleteRequest.response=>%s", textResponse)

                val resp = json.decodeFromString<DeleteResponse>(textResponse)
                when(resp.error) {
                    true -> {
                        Timber.tag("WiseTalkAPI").d("deleteRequest.error1=>%s", resp.message)
                        callback(false, resp.message)
                    }
                    else -> callback(true, null)
                }
            } catch (e: Throwable) {
                Timber.tag("WiseTalkAPI").d("deleteRequest.error2=>%s", e.localizedMessage)
                callback(false, e.localizedMessage)
            }
        }
    }
}
