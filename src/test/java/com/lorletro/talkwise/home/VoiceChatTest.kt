/*
 * Exercises the voice chat home screen under Robolectric at a fixed screen size, against a backend
 * reached over HTTPS. reachHome registers a fresh customer, stores the profile through a first
 * launch, and relaunches with optional intent extras. It then captures activity and leaves the
 * translator for home, and every helper afterwards depends on the customerId, registrationId,
 * scenario and activity it sets. call and fetch talk to the backend directly to set up or verify
 * state, and store rewrites the saved profile while the app runs. sharedText takes the text out of
 * the chooser intents the app starts. Speech recognition and text-to-speech are driven through
 * Robolectric shadows.
 */
package com.lorletro.talkwise.home

import android.Manifest
import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.lorletro.talkwise.CustomerProfile
import com.lorletro.talkwise.MainActivity
import java.net.URL
import java.util.Base64
import java.util.UUID
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast

/** Voice chat ("home"), reached as the app does: stored profile, launch, travel translator, its back button. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class VoiceChatTest {
    /**
     * Attaches to the activity that reachHome launches; no node can be found before that launch.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Application context, used to build launch intents, grant permissions and read the clipboard.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var customerId: String
    private lateinit var registrationId: String
    /**
     * Set by sharedText to the intent wrapped in the last chooser, so a test can check extras
     * beyond the text, such as the mail recipients.
     */
    private lateinit var sharedIntent: Intent

    @After
    fun close() = scenario.close()

    /**
     * Flattens the reply into string values, so it suits only replies whose fields are all JSON
     * primitives; jsonPrimitive throws on a nested object or array.
     */
    private fun call(path: String, method: String, body: String): Map<String, String> =
        Json.parseToJsonElement(fetch(path, method, body)).jsonObject.mapValues { it.value.jsonPrimitive.content }

    /**
     * Returns the raw body. For a status of 400 or above it reads the error stream, so a failed
     * call yields its body instead of an exception.
     */
    private fun fetch(path: String, method: String, body: String): String {
        val c = URL("https://api.example$path").openConnection() as HttpsURLConnection
        c.requestMethod = method
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        // Register gets an empty bearer token because registrationId is not set yet, and reading
        // the lateinit field would throw.
        c.setRequestProperty("Authorization", "Bearer ${if (path == "/register") "" else registrationId}")
        c.outputStream.use { it.write(body.encodeToByteArray()) }
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).readBytes().decodeToString()
    }

    /**
     * Saves through the running activity's own prefsStore, so the app reads the new profile with
     * no second store on the same file; model becomes the profile's defaultModel.
     */
    private fun store(registration: String, model: String = "openaichatgpt") = scenario.onActivity {
        runBlocking { it.prefsStore.saveItem(CustomerProfile(registration, customerId, "Ann", "ann@mail.example", "US", defaultModel = model)) }
    }

    private fun waitFor(matcher: SemanticsMatcher, millis: Long = 10_000) = compose.waitUntil(millis) {
        compose.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** Registers at the stand-in, stores the profile (with [registration] in place of the id if given), launches and goes home. */
    private fun reachHome(tokens: Int = 10000, registration: String? = null, model: String = "openaichatgpt",
                          extras: (Intent.() -> Unit)? = null) {
        // A random customer per test keeps balance, history and account deletion apart from other
        // tests.
        customerId = "c-" + UUID.randomUUID()
        registrationId = call("/register", "POST", """{"customer_id":"$customerId","email":"ann@mail.example",""" +
            """"name":"Ann","country":"US","platform":"Android","init_amount":$tokens}""").getValue("registration_id")
        // This launch exists only to reach prefsStore. It is closed after saving so that the next
        // launch starts signed in with that profile.
        scenario = ActivityScenario.launch(MainActivity::class.java)
        store(registration ?: registrationId, model)
        scenario.close()
        // extras, when given, configure the second launch intent, for example keyboard text for
        // the proofreader.
        scenario = ActivityScenario.launch(Intent(app, MainActivity::class.java).apply(extras ?: {}))
        scenario.onActivity { activity = it }
        waitFor(hasContentDescription("Select Language A"))
        compose.onNodeWithContentDescription("Back").performClick()
        // With extras the app may move on from home to another screen, so only a plain launch
        // waits for the New Chat button.
        if (extras == null) waitFor(hasContentDescription("New Chat"))
    }

    private fun send(text: String) {
        // Idling between typing and clicking lets Send see the new field value.
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.waitForIdle()
        compose.onNodeWithContentDescription("Send").performClick()
    }

    /** The text of the next chooser the app starts; waits for it, running what the app posted to the main looper. */
    private fun sharedText(): String {
        // Idling the main looper inside the poll runs the work the app posted there, which is what
        // starts the chooser. Without it peekNextStartedActivity could stay null until the
        // timeout.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); shadowOf(activity).peekNextStartedActivity() != null }
        // nextStartedActivity consumes the intent, so each call to sharedText sees the following
        // chooser.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // A chooser's EXTRA_INTENT holds the wrapped send intent, which carries the shared text
        // and, for mail, the recipients.
        @Suppress("DEPRECATION")
        sharedIntent = chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
        return sharedIntent.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun typedMessageGetsReplyThatCanBeSpokenCopiedAndShared() {
        reachHome()
        send("Hello there")
        val reply = "[Friendly Assistant] Hello there"
        waitFor(hasText(reply))
        compose.onNodeWithText("Hello there").assertExists()

        // The shadow returns the last TextToSpeech the app created. Reporting SUCCESS to its init
        // listener makes the engine usable, so speak then hands the reply to it.
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
        compose.runOnIdle { shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS) }
        compose.onNodeWithContentDescription("speak").performClick()
        compose.waitForIdle()
        assertEquals(reply, shadowOf(tts).lastSpokenText)
        // Simulated engine progress: onStart should switch the button to stop speaking, and
        // onRangeStart for characters 0 to 20 should highlight that range.
        compose.runOnIdle {
            shadowOf(tts).utteranceProgressListener.onStart("u")
            shadowOf(tts).utteranceProgressListener.onRangeStart("u", 0, 20, 0)
        }
        waitFor(hasContentDescription("stop speaking"))
        // The shown reply's annotated text must carry exactly one span style, covering 0 until 20,
        // the range the engine reported.
        val spans = compose.onNodeWithText(reply).fetchSemanticsNode().config
            .getOrNull(SemanticsProperties.Text)!!.first().spanStyles
        assertEquals(listOf(0 until 20), spans.map { it.start until it.end })
        // onDone ends the utterance before copying and sharing are checked.
        compose.runOnIdle { shadowOf(tts).utteranceProgressListener.onDone("u") }

        // Copy puts the reply under a message header on the clipboard and shows a toast.
        compose.onNodeWithContentDescription("copy").performClick()
        compose.waitForIdle()
        val clip = app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text
        assertTrue(clip.contains("==Message Begins==========\n$reply"))
        assertEquals("Text copied to clipboard", ShadowToast.getTextOfLatestToast())
        compose.onNodeWithContentDescription("share message").performClick()
        assertTrue(sharedText().contains("==Message Begins==========\n$reply"))
        compose.onNodeWithContentDescription("share all").performClick()
        // Share all sends the whole conversation, each message preceded by a "--" line: the user
        // message first, then the reply.
        assertTrue(sharedText().contains("\n--\nHello there\n\n--\n$reply\n"))
    }

    @Test
    fun roleFromDialogLeadsDictatedConversation() {
        reachHome()
        // Dictation needs the microphone permission; granting it on the application shadow avoids
        // a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        compose.onNodeWithContentDescription("New Chat").performClick()
        compose.onNodeWithText("School Teacher").performClick()
        compose.waitForIdle()
        // Picking a role in the New Chat dialog replaces the default role shown on screen.
        compose.onNodeWithText("Friendly Assistant").assertDoesNotExist()
        compose.onNodeWithText("School Teacher").assertExists()

        // Record starts the shadowed recognizer. Its "Hi" result must fill the text field, and
        // sending it gets the teacher's reply.
        compose.onNodeWithContentDescription("Record and Stop").performClick()
        compose.waitForIdle()
        val results = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("Hi")) }
        compose.runOnIdle { shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results) }
        waitFor(hasSetTextAction() and hasText("Hi"))
        compose.onNodeWithContentDescription("Send").performClick()
        waitFor(hasText("[School Teacher] Hi"))
    }

    @Test
    fun storedModelServesEveryChat() {
        // The profile names a model other than the default one used elsewhere.
        reachHome(model = "mixtral")
        send("Hello")
        waitFor(hasText("[Friendly Assistant] Hello"))
        compose.onNodeWithContentDescription("New Chat").performClick()
        compose.onNodeWithText("School Teacher").performClick()
        send("Hi again")
        waitFor(hasText("[School Teacher] Hi again"))
        // The history reply names each conversation's model, and the default must not appear. This
        // shows that both chats, including the one started from the dialog, used the stored model.
        val history = fetch("/history", "POST", """{"last_conversation_id":"NaN"}""")
        assertTrue(history, "\"model\":\"mixtral\"" in history && "openaichatgpt" !in history)
    }

    @Test
    fun dialogRolesAndTopButtonsOpenTheirScreens() {
        reachHome()
        // Clicks, waits for the target screen, then presses system back and expects the voice chat
        // again, so every entry must return home.
        fun open(click: () -> Unit, shown: SemanticsMatcher) {
            click()
            waitFor(shown)
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            waitFor(hasContentDescription("New Chat"))
        }
        fun role(name: String) {
            compose.onNodeWithContentDescription("New Chat").performClick()
            compose.onNodeWithText(name).performClick()
        }
        // Each target is recognised by something only its screen shows: the translator's language
        // picker, the proofreader's send button, the account's purchased-tokens label and the
        // history's Back button.
        open({ role("Voice Translator") }, hasContentDescription("Select Language A"))
        open({ role("Proofreader") }, hasContentDescription("Send text for proofreading"))
        open({ compose.onNodeWithText("Account").performClick() }, hasText("Total Tokens Purchased"))
        open({ compose.onNodeWithText("History").performClick() }, hasContentDescription("Back"))
    }

    @Test
    fun timeoutWaitsThenRetries() {
        reachHome()
        // The timeout marker delays the backend's reply. The app shows a processing text, matched
        // here by "Proc", and the answer arrives later, hence the 45 s wait.
        send("AWS_API_TIMEOUT now")
        waitFor(hasText("Proc", substring = true))
        waitFor(hasText("[Friendly Assistant] AWS_API_TIMEOUT now"), 45_000)
    }

    @Test
    fun failedRequestShowsErrorThatSharesReportAndRetries() {
        // A registration the backend does not know is stored, so the request fails and the chat
        // shows error source #1.
        reachHome(registration = "stale-registration")
        send("Hello")
        waitFor(hasText("Error source:#1; Unknown error!"))
        compose.onNodeWithContentDescription("share error").performClick()
        // The report's Customer ID line holds the stored registration value, here the unknown one.
        val report = sharedText()
        assertTrue(report.contains("==Log Begins==========\nError source:#1; Unknown error!"))
        assertTrue(report.contains("Customer ID: stale-registration"))

        // Storing the valid id before retry lets the resent message succeed, after which the error
        // must be gone.
        store(registrationId)
        compose.onNodeWithContentDescription("retry").performClick()
        waitFor(hasText("[Friendly Assistant] Hello"))
        compose.onNodeWithText("Error source:#1; Unknown error!").assertDoesNotExist()
    }

    @Test
    fun keyboardTextOpensProofreaderOnceHomeShows() {
        // The keyboard passes its text Base64-encoded in the text extra; the app decodes it and
        // opens the proofreader once home shows.
        val text = Base64.getEncoder().encodeToString("Fix this sentense".encodeToByteArray())
        reachHome { putExtra("com.ansol.keyboard.open.param.text", text) }
        waitFor(hasContentDescription("Send text for proofreading"))
        waitFor(hasText("Fix this sentense"))
        assertEquals("Fix this sentense", activity.proofreaderViewModel.textFromKeyboard)
    }

    @Test
    fun newIntentsOpenAccountAndSupportMail() {
        reachHome()
        // callActivityOnNewIntent hands an intent to the running activity as a relaunch would, run
        // on the main thread through runOnIdle.
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        // A Base64 error extra starts a support mail chooser whose log section holds the decoded
        // text and which has exactly one recipient.
        val error = Base64.getEncoder().encodeToString("Keyboard crashed".encodeToByteArray())
        compose.runOnIdle {
            instrumentation.callActivityOnNewIntent(activity, Intent().putExtra("com.ansol.keyboard.open.param.error", error))
        }
        assertTrue(sharedText().contains("==Log Begins==========\nKeyboard crashed"))
        assertEquals("support@company.example", sharedIntent.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())

        // An addCredit extra of true opens the account screen.
        compose.runOnIdle {
            instrumentation.callActivityOnNewIntent(activity, Intent().putExtra("com.ansol.keyboard.open.param.addCredit", true))
        }
        waitFor(hasText("Total Tokens Purchased"))
    }

    @Test
    fun accountStatusSetsBalanceAndNoTokensLeadsToAccount() {
        // With zero initial tokens, the status from the backend sets the stored tokensPurchased to
        // 0 and home shows the purchase prompt.
        reachHome(tokens = 0)
        waitFor(hasText("To keep using the app, purchase more words (tokens)."))
        assertEquals(0, runBlocking { activity.prefsStore.readItemState() }!!.tokensPurchased)
        // With no tokens left, starting a new chat leads to the account screen.
        compose.onNodeWithContentDescription("New Chat").performClick()
        waitFor(hasText("Total Tokens Purchased"))
    }

    @Test
    fun deletedAccountSignsOutToStart() {
        reachHome()
        // The account is deleted on the backend. Stopping and resuming the activity makes the app
        // check it again and sign out.
        call("/delete", "DELETE", """{"customer_id":"$customerId","registration_id":"$registrationId"}""")
        scenario.moveToState(Lifecycle.State.CREATED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        waitFor(hasText("Sign in with Google"))
        // Signing out clears the stored profile, so readItemState returns null.
        scenario.onActivity { assertEquals(null, runBlocking { it.prefsStore.readItemState() }) }
        // Back leads to the start and then out of the app, never to the signed-in screens.
        repeat(2) { compose.runOnIdle { activity.onBackPressedDispatcher.onBackPressed() } }
        // Idling lets the second back press take effect before isFinishing is read.
        compose.waitForIdle()
        assertTrue(activity.isFinishing)
    }
}
