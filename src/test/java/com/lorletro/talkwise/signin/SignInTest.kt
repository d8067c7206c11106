/*
 * Robolectric tests drive MainActivity's sign-in screen through the Compose test APIs. signIn
 * clicks the Google button, idles until the activity has started an activity for result, checks
 * that it is the Google sign-in picker, and hands back the given result code and account extras.
 * The first two tests then check what the app stored through prefsStore and which alert it showed.
 * The third makes intents that no activity resolves fail, and expects the Terms and Privacy links
 * to open WebviewActivity on their URLs.
 */
package com.lorletro.talkwise.signin

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.lorletro.talkwise.MainActivity
import com.lorletro.talkwise.WebviewActivity
import com.lorletro.talkwise.app.Constants
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sign-in from the splash: Google account picker (answered here), registration at the stand-in, stored profile. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Matches by substring and throws once 10 seconds pass with no matching node, so a screen that
     * never appears fails here rather than at a later click.
     */
    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * The translator screen is recognised by any content description containing "Recognized",
     * which its text panels carry (for example "Recognized Text A").
     */
    private fun waitForTranslator() = compose.waitUntil(10_000) {
        compose.onAllNodesWithContentDescription("Recognized", substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** Clicks "Sign in with Google" and answers the account picker that the screen's fallback starts. */
    private fun signIn(resultCode: Int, account: Intent) {
        waitForText("Sign in with Google")
        compose.onNodeWithText("Sign in with Google").performClick()
        val shadow = shadowOf(compose.activity)
        // The check idles the main looper, where the sign-in task's listeners run.
        compose.waitUntil(10_000) { compose.waitForIdle(); shadow.peekNextStartedActivityForResult() != null }
        // Unlike the peek in the loop, this takes the intent off the shadow's queue, so a second
        // signIn in the same test sees only the next picker.
        val picker = shadow.nextStartedActivityForResult.intent
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", picker.action)
        // Delivers the result to the activity as if the picker had returned. A cancelled code with
        // an empty Intent is how the second test makes Google sign-in fail.
        shadow.receiveResult(picker, resultCode, account)
    }

    /**
     * The first test expects id, email and displayName to become customerId, customerEmail and
     * customerName in the stored profile.
     */
    private fun account(id: String) = Intent()
        .putExtra("email", "ada@mail.example").putExtra("displayName", "Ada L").putExtra("id", id)

    @Test
    fun signInRegistersStoresProfileOpensTranslatorAndNextLaunchSkipsSignIn() {
        signIn(Activity.RESULT_OK, account("uid-ada"))
        waitForTranslator()
        val profile = runBlocking { compose.activity.prefsStore.readItemState() }!!
        assertEquals(listOf("uid-ada", "ada@mail.example", "Ada L"),
            listOf(profile.customerId, profile.customerEmail, profile.customerName))
        assertTrue(profile.registrationId.isNotBlank())
        assertEquals(10000, profile.tokensPurchased)

        // Next launch: a fresh MainActivity goes from the splash straight to the translator.
        compose.activityRule.scenario.close()
        // Closing the first scenario destroys its activity while the stored profile stays, so this
        // fresh launch must find the profile and skip the sign-in screen.
        ActivityScenario.launch(MainActivity::class.java).use { waitForTranslator() }
    }

    @Test
    fun failedSignInAndRefusedRegistrationShowAlertThatOkHides() {
        // The picker is cancelled: Google sign-in fails.
        signIn(Activity.RESULT_CANCELED, Intent())
        waitForText("Error#2")
        compose.onNodeWithText("Ok").performClick()
        // The alert must be gone before the next signIn, whose wait and click look for the sign-in
        // button underneath it.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Error#2").fetchSemanticsNodes().isEmpty() }

        // An account without an id: the backend refuses the registration (customer_id missing).
        signIn(Activity.RESULT_OK, account(""))
        waitForText("Error#1")
        compose.onNodeWithText("Ok").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Error#1").fetchSemanticsNodes().isEmpty() }
        assertNull(runBlocking { compose.activity.prefsStore.readItemState() })
        compose.onNodeWithText("Sign in with Google").assertExists()
    }

    @Test
    fun termsAndPrivacyOpenInWebviewWhereNoBrowserTakesThem() {
        // With activity checking on, starting an intent that no installed activity resolves
        // throws, as on a device without a browser. The links are expected to fall back to
        // WebviewActivity.
        shadowOf(compose.activity.application).checkActivities(true)
        waitForText("Sign in with Google")
        val shadow = shadowOf(compose.activity)
        for ((link, url) in listOf("Terms of Service" to MainActivity.WebsiteReferences.UserTerms.url,
                "Privacy Policy" to MainActivity.WebsiteReferences.Privacy.url)) {
            compose.onNodeWithText(link).performClick()
            compose.waitForIdle()
            val started = shadow.nextStartedActivity
            assertEquals(WebviewActivity::class.java.name, started.component?.className)
            assertEquals(url, started.getStringExtra(Constants.WEBVIEW_LINK))
            // Exactly one activity is expected per click, so a second started one fails here.
            assertNull(shadow.nextStartedActivity)
            val page = Robolectric.buildActivity(WebviewActivity::class.java, started).setup().get()
            val webView = page.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
            // The shadow records the last loadUrl argument, which must equal the link's URL passed
            // in the intent extra.
            assertEquals(url, shadowOf(webView).lastLoadedUrl)
        }
    }
}
