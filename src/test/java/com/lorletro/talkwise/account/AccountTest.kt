/*
 * Drives the account screen end to end under Robolectric against an HTTPS backend. Each test
 * registers a customer, saves a profile during a first launch, adds text-to-speech voices to the
 * Robolectric shadow, relaunches, and reaches the translator and then the account screen. The
 * tests cover the shown counts and the bug-report mail, language and voice choices with their
 * spoken test phrases, purchases, and account deletion. Each change is confirmed against both the
 * stored profile and the server's account status.
 */
package com.lorletro.talkwise.account

import android.app.Application
import android.content.Intent
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lorletro.talkwise.CustomerProfile
import com.lorletro.talkwise.MainActivity
import com.lorletro.talkwise.datamodels.InAppPurchase
import java.net.URL
import java.util.Locale
import java.util.UUID
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/** The account screen, reached as the app does: stored profile, launch, travel translator, its account button (or, with no tokens left, any of its controls). */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var registrationId: String
    /**
     * A new test instance is made for each test method, so each test registers a customer of its
     * own.
     */
    private val customerId = "c-" + UUID.randomUUID()

    @After
    fun close() = scenario.close()

    /**
     * Calls the backend directly and returns only the top-level primitive fields of the JSON
     * reply, as strings; nested objects and arrays are dropped. Replies with status 400 or more
     * are read from the error stream and parsed the same way. /register is sent with an empty
     * bearer token and every other path with registrationId, so /register must come first.
     */
    private fun call(path: String, method: String, body: String? = null): Map<String, String> {
        val c = URL("https://api.example$path").openConnection() as HttpsURLConnection
        c.requestMethod = method
        c.readTimeout = 10_000
        c.setRequestProperty("Authorization", "Bearer ${if (path == "/register") "" else registrationId}")
        // Only calls with a body switch the connection to output; GET calls send nothing.
        if (body != null) c.apply { doOutput = true }.outputStream.use { it.write(body.encodeToByteArray()) }
        val text = (if (c.responseCode < 400) c.inputStream else c.errorStream).readBytes().decodeToString()
        return Json.parseToJsonElement(text).jsonObject.filterValues { it is JsonPrimitive }.mapValues { it.value.jsonPrimitive.content }
    }

    /**
     * Reads the stored profile synchronously from the current activity's store. It is null once
     * the profile has been cleared.
     */
    private fun profile() = runBlocking { activity.prefsStore.readItemState() }

    /**
     * Searches the unmerged tree, so text inside merged rows is still found. It gives up after 20
     * seconds.
     */
    private fun waitFor(matcher: SemanticsMatcher) = compose.waitUntil(20_000) {
        compose.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Saves a profile under the current registration id. edit lets a test change any field before
     * saving, and customer may differ from the customer registered with the server.
     */
    private fun store(customer: String, tokens: Int = 10000, edit: (CustomerProfile) -> CustomerProfile = { it }) = runBlocking {
        activity.prefsStore.saveItem(edit(CustomerProfile(registrationId, customer, "Ann", "ann@mail.example", "US", tokensPurchased = tokens)))
    }

    /** Registers at the stand-in, stores the profile, launches on a device with voices; the translator shows. */
    private fun launch(
        tokens: Int = 10000, storedCustomer: String = customerId, before: () -> Unit = {},
        edit: (CustomerProfile) -> CustomerProfile = { it }
    ) {
        // Registration comes first because store and every later call need the id. before runs
        // after it and ahead of both launches, so it can make server calls with the new id before
        // the app starts.
        registrationId = call("/register", "POST", """{"customer_id":"$customerId","email":"ann@mail.example",""" +
            """"name":"Ann","country":"US","platform":"Android","init_amount":$tokens}""").getValue("registration_id")
        before()
        // The first launch only gives access to the activity's store. It is closed so the second
        // launch reads the saved profile as it starts.
        scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { activity = it; store(storedCustomer, tokens, edit) }
        scenario.close()
        // Voices are added between the two launches: one US English voice, three French voices
        // (one of them named without a '#') and two German voices.
        listOf("en-us#us" to Locale.US, "fr-fr#one" to Locale.FRANCE, "fr-fr#two" to Locale.FRANCE,
            "fr-fr-x-plain" to Locale.FRANCE, "de-de#one" to Locale.GERMANY, "de-de#two" to Locale.GERMANY)
            .forEach { (name, locale) -> ShadowTextToSpeech.addVoice(Voice(name, locale, 400, 200, false, emptySet())) }
        // A voice the engine lists but has not installed.
        ShadowTextToSpeech.addVoice(Voice("fr-fr#absent", Locale.FRANCE, 400, 200, false, setOf("notInstalled")))
        scenario = ActivityScenario.launch(Intent(app, MainActivity::class.java))
        scenario.onActivity {
            activity = it
            // Completes initialization as a success on the most recently created text-to-speech
            // instance.
            shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        }
        waitFor(hasContentDescription("Select Language A"))
    }

    private fun openAccount() {
        compose.onNodeWithContentDescription("account").performClick()
        waitFor(hasText("Total Tokens Purchased"))
    }

    /** Waits, letting the main thread run, until [condition] holds. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(10_000) { compose.waitForIdle(); condition() }

    /** Clicks the radio button on the row of the dialog that shows [text]. */
    private fun pick(text: String) {
        waitFor(hasText(text, substring = true))
        // The label and its radio button are matched by position: the chosen button is the
        // selectable node whose vertical bounds contain the label's centre. If no button matches,
        // indexOfFirst gives -1 and the lookup does not reach any button.
        val y = compose.onNode(hasText(text, substring = true)).fetchSemanticsNode().boundsInRoot.center.y
        val radios = compose.onAllNodes(isSelectable())
        radios[radios.fetchSemanticsNodes().indexOfFirst { y in it.boundsInRoot.top..it.boundsInRoot.bottom }].performClick()
        compose.waitForIdle()
    }

    @Test
    fun showsStoredCountsSendsBugReportAndBackReturns() {
        // A chat is made before launch, so the account already has server-side use when the app
        // starts.
        launch(12000, before = { call("/chat_broker", "POST", """{"messages":[{"role":"user","content":"Hello there"}]}""") })
        openAccount()
        // The translator stores the stand-in's counts on its start; the account shows the stored profile.
        val used = call("/account_status", "GET").getValue("tokens_used").toInt()
        // The balance is purchased minus used, with grouping separators. For example, 12000
        // purchased with 150 used shows "Available 11,850 tokens".
        waitFor(hasText("Available ${"%,d".format(12000 - used)} tokens"))
        assertEquals(used, profile()!!.tokensUsed)
        compose.onNodeWithText("$used").assertExists()
        compose.onNodeWithText("12000").assertExists()

        // onNode fails unless exactly one clickable node has neither text nor a content
        // description, so that node must be the bug-report control.
        val unlabeled = SemanticsMatcher("unlabeled") {
            SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config
        }
        compose.onNode(hasClickAction() and unlabeled).performClick()
        // Polls with the main thread running until an activity start is queued, then takes it.
        until { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("support@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertEquals("Speech Translator an Issue Report", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // The body's Customer ID line holds the registration id and ends with a newline.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Customer ID: $registrationId\n"))

        compose.onNodeWithContentDescription("Go to back screen").performClick()
        waitFor(hasContentDescription("Select Language A"))
    }

    @Test
    fun chosenLanguagesAndVoicesAreStoredAndTestPhraseIsTranslated() {
        // The stored profile already sets language B, voice B and the model, so the screen opens
        // with French chosen for B.
        launch { it.copy(defaultLanguageB = "fr-FR", defaultVoiceBName = "fr-fr#two", defaultModel = "mixtral") }
        openAccount()
        // Taken once the account screen is open. The play checks and the final shutdown check all
        // use this engine.
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
        waitFor(hasText("French (France)")) // the stored choices stay as the screen opens
        compose.onNodeWithText("fr-fr#two").assertExists()

        compose.onNodeWithText("English (United States)").performScrollTo().performClick()
        pick("German (Germany)")
        // The app picks a German voice by itself, and the test does not know which. It then
        // selects the other one: if the app picked de-de#one, the test picks (two), and the
        // reverse. This proves the stored voice is the user's own choice.
        until { profile()!!.defaultLanguage == "de-DE" }
        val auto = profile()!!.defaultVoiceName
        val chosenA = if (auto == "de-de#one") "two" else "one"
        waitFor(hasText(auto))
        compose.onNodeWithText(auto).performScrollTo().performClick()
        // Voice rows show the part of the name after '#', in parentheses.
        pick("($chosenA)")
        until { profile()!!.defaultVoiceName == "de-de#$chosenA" }

        compose.onNodeWithText("fr-fr#two").performScrollTo().performClick()
        waitFor(hasText("(fr-fr-x-plain)", substring = true)) // a name without '#' is shown whole
        // The voice flagged notInstalled is not offered.
        compose.onNodeWithText("(absent)", substring = true).assertDoesNotExist()
        pick("(one)")
        until { profile()!!.defaultVoiceBName == "fr-fr#one" }
        assertEquals(listOf("de-DE", "de-de#$chosenA", "fr-FR", "mixtral"),
            profile()!!.run { listOf(defaultLanguage, defaultVoiceName, defaultLanguageB, defaultModel) })

        // The first play button speaks language A and the second language B, as the voices
        // asserted after each play show.
        compose.onAllNodesWithContentDescription("play")[0].performScrollTo().performClick()
        val german = "[German] Hello! How are you doing today?"
        until { shadowOf(tts).lastSpokenText == german }
        assertEquals("de-de#$chosenA", shadowOf(tts).currentVoice.name)
        assertEquals(german, activity.voiceTestPhrases["German"])
        // One server request so far: the German phrase was translated once and kept in
        // voiceTestPhrases.
        assertEquals("1", call("/account_status", "GET")["requests"])

        compose.onAllNodesWithContentDescription("play")[1].performScrollTo().performClick()
        until { shadowOf(tts).lastSpokenText == "[French] Hello! How are you doing today?" }
        assertEquals("fr-fr#one", shadowOf(tts).currentVoice.name)
        compose.onAllNodesWithContentDescription("play")[0].performScrollTo().performClick()
        until { shadowOf(tts).lastSpokenText == german } // spoken from the cache, with no third request
        // Two requests in total: one per language. The repeated German play reused the cached
        // phrase.
        assertEquals("2", call("/account_status", "GET")["requests"])

        compose.onNodeWithContentDescription("Go to back screen").performClick()
        waitFor(hasContentDescription("Select Language A"))
        assertTrue(shadowOf(tts).isShutdown) // the screen's engine is released as it leaves
    }

    @Test
    fun addCreditEndsInPurchaseErrorWhileUnpaidAndCompletedPurchaseIsConfirmed() {
        // With zero tokens the translator shows the purchase notice, and the language A button is
        // used here to reach the account screen.
        launch(tokens = 0)
        waitFor(hasText("To keep using the app, purchase more words (tokens)."))
        compose.onNodeWithContentDescription("Select Language A").performClick()
        waitFor(hasText("Available 0 tokens"))

        compose.onNodeWithText("Add Credit").performClick()
        waitFor(hasText("Cancel"))
        // Three offers are listed, and each label contains " tokens (".
        assertEquals(3, compose.onAllNodesWithText(" tokens (", substring = true).fetchSemanticsNodes().size)
        compose.onAllNodesWithText(" tokens (", substring = true)[0].performClick()
        // Buying the first offer here ends in purchase error 4, and the offer list closes. Ok
        // dismisses the error, and the stored purchased count stays zero.
        waitFor(hasText("Purchase Error#4"))
        compose.onNodeWithText("Cancel").assertDoesNotExist()
        compose.onNodeWithText("Ok").performClick()
        assertEquals(0, profile()!!.tokensPurchased)

        // A completed purchase, as billing would hand it to the completion the screen gave lunchBilling.
        val completion = MainActivity::class.java.getDeclaredField("purchaseCompletion").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val handler = completion.get(activity) as (Boolean, InAppPurchase?) -> Unit
        // The fourth argument, 40000, is the token amount. It replaces the zero balance in the
        // stored profile and on the server, so both read 40000.
        handler(true, InAppPurchase(MainActivity.skuList[0], "$4.99", "USD", "40000", "GPA.1", "2024-05-01 14:03:59",
            "1714572239000", "27100800", "1.0.8", "cHJvb2Y="))
        waitFor(hasText("Available 40,000 tokens"))
        compose.onNodeWithText("40000").assertExists()
        assertEquals(40000, profile()!!.tokensPurchased)
        assertEquals("40000", call("/account_status", "GET")["total_purchased"])
    }

    @Test
    fun deleteAccountAsksForTheWordThenClearsProfileAndReturnsToStart() {
        launch(storedCustomer = "someone-else")
        openAccount()
        compose.onNodeWithText("Delete Account").performClick()
        // Delete stays disabled until the confirming word is typed.
        compose.onNodeWithText("Delete").assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextInput("delete")
        compose.onNodeWithText("Delete").performClick()
        Thread.sleep(3_000) // the stand-in refuses: customer and registration do not match
        // After the refusal the profile is kept and the account screen stays open. A deleted_date
        // of "0" means the server has not deleted the account.
        assertEquals("someone-else", profile()!!.customerId)
        compose.onNodeWithText("Total Tokens Purchased").assertExists()
        assertEquals("0", call("/account_status", "GET")["deleted_date"])

        // Storing the matching customer id lets the second attempt succeed. The sign-in screen
        // follows, and the stored profile is gone.
        store(customerId)
        compose.onNodeWithText("Delete Account").performClick()
        compose.onNodeWithText("Delete").performClick() // the dialog keeps the word typed before
        waitFor(hasText("Sign in with Google"))
        assertNull(profile())
        assertNotEquals("0", call("/account_status", "GET")["deleted_date"])
    }
}
