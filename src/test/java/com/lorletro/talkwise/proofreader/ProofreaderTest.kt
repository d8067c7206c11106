/*
 * Runs the proofreader screen under Robolectric against a backend, covering dictation, keyboard
 * text, advanced options, the timeout path, errors and an empty balance. start registers a user,
 * writes the profile through its own PrefsStoreImpl and shuts that store down before launching,
 * then leaves the translator for home. openFromRoleDialog goes on from home to the proofreader and
 * waits until its view model has read the profile. Tests then type or dictate, send, and check the
 * result shown, the clipboard and the chooser intent. They also check the app's API log lines
 * captured by ShadowLog, which is how broker and retry calls are counted.
 */
package com.lorletro.talkwise.proofreader

import android.Manifest
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.SpeechRecognizer
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.SemanticsMatcher
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lorletro.talkwise.CustomerProfile
import com.lorletro.talkwise.MainActivity
import com.lorletro.talkwise.app.PrefsStoreImpl
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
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
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSpeechRecognizer

/** The proofreader, reached as a user does: stored registration, launch, travel translator, back, home. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ProofreaderTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Captured at launch; used for the clipboard, the shadow of started activities and the
     * proofreader view model.
     */
    private lateinit var activity: MainActivity
    /**
     * Taken from the register reply; the error report must name it as the user ID.
     */
    private lateinit var registrationId: String
    private lateinit var scenario: ActivityScenario<MainActivity>

    @After
    fun close() = scenario.close()

    /** Registers at the stand-in, stores the profile through the app's store, launches and goes travel -> home. */
    private fun start(keyboardText: String? = null, tokensUsed: Int = 0) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Granted before launch so that dictation starts without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val connection = URL("https://api.example/register").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        // Bounds the wait for the register reply to 10 s.
        connection.readTimeout = 10_000
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write("""{"customer_id":"proofreader-user","init_amount":10000}""".toByteArray()) }
        // inputStream throws on an error status, so a failed register ends the test here.
        val reply = Json.parseToJsonElement(connection.inputStream.bufferedReader().readText()).jsonObject
        registrationId = reply["registration_id"]!!.jsonPrimitive.content
        // tokensUsed lets a test start with the balance already used up.
        val profile = CustomerProfile(
            registrationId, "proofreader-user", "Pat Proof",
            "pat@example.com", "US", tokensUsed = tokensUsed
        )
        // DataStore allows one open store per file: this one is closed before the app opens its own.
        val store = PrefsStoreImpl(app)
        // cancelAndJoin waits until the store's scope has stopped, so the file is free when
        // MainActivity opens its own store.
        runBlocking { store.saveItem(profile); store.storageScope.coroutineContext.job.cancelAndJoin() }

        val intent = Intent(app, MainActivity::class.java)
        // Keyboard text goes in Base64, the form the app decodes.
        keyboardText?.let {
            intent.putExtra("com.ansol.keyboard.open.param.text", Base64.getEncoder().encodeToString(it.toByteArray()))
        }
        scenario = ActivityScenario.launch<MainActivity>(intent).onActivity { activity = it }
        // The launch lands on the translator, and its Back leads home; the longer timeout covers
        // the first startup.
        waitFor(hasContentDescription("Back"), 30_000)
        compose.onNodeWithContentDescription("Back").performClick()
    }

    /**
     * Unlike waitForText's callers elsewhere, this searches the merged tree.
     */
    private fun waitFor(matcher: SemanticsMatcher, timeout: Long = 10_000) =
        compose.waitUntil(timeout) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Substring matching, so a label only needs to be contained in a node's text.
     */
    private fun waitForText(text: String, timeout: Long = 10_000) = waitFor(hasText(text, substring = true), timeout)

    /** Home's 'New Chat' role dialog -> 'Proofreader'. */
    private fun openFromRoleDialog() {
        waitFor(hasContentDescription("New Chat"))
        compose.onNodeWithContentDescription("New Chat").performClick()
        waitForText("Proofreader")
        compose.onNodeWithText("Proofreader").performClick()
        waitForText("Advanced Options")
        // The screen refills its field once its view model has read the stored profile ("Unknown" until
        // then) on the main looper, which the check idles.
        compose.waitUntil(10_000) { compose.waitForIdle(); activity.proofreaderViewModel.viewState.value.defaultVoice != "Unknown" }
        // A final idle lets the refilled field settle before the test acts on it.
        compose.waitForIdle()
    }

    private fun send() = compose.onNodeWithContentDescription("Send text for proofreading").performClick()

    /**
     * Counts log lines under the app's API tag that end with the broker path, one per proofreading
     * request sent.
     */
    private fun brokerCalls() = ShadowLog.getLogsForTag("WiseTalkAPI").count { it.msg.endsWith("/openai_translation_broker") }

    @Test
    fun dictatedTextIsProofreadShownAndCopied() {
        start()
        openFromRoleDialog()
        compose.onNodeWithContentDescription("Record and Stop").performClick()
        compose.waitForIdle()
        val words = Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("this  text   has gaps"))
        }
        // The recognizer shadow delivers the dictated text directly, with its repeated spaces.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(words)
        waitForText("this  text   has gaps")
        send()

        // The result collapses the repeated spaces while the original keeps them, and the
        // explanation says so.
        waitForText("Whitespace normalised.")
        compose.onNodeWithText("Original Text:").assertExists()
        compose.onNodeWithText("this  text   has gaps").assertExists()
        compose.onNodeWithText("Result:").assertExists()
        compose.onNodeWithText("this text has gaps").assertExists()
        compose.onNodeWithText("Explained:").assertExists()

        // Copy puts only the result on the clipboard, without labels.
        compose.onNodeWithContentDescription("Copy result to clipboard.").performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("this text has gaps", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun keyboardTextGoesOutWithTheChosenToneStyleAndAudience() {
        // The keyboard's text opens the proofreader from home, its field already filled.
        start(keyboardText = "Hello there")
        // With keyboard text the app opens the proofreader from home by itself, so
        // openFromRoleDialog is not called.
        waitForText("Advanced Options")
        // The options switch is the only toggleable node; turning it on shows the tone, style
        // guide and audience menus.
        compose.onNode(isToggleable()).performClick()
        // Each pair is a menu's default value and the value picked from it; scrolling first brings
        // a lower menu into view.
        for ((current, chosen) in listOf(
            "Friendly (Approachable)" to "Professional (Formal)",
            "Informal (Casual)" to "APA (Sciences)",
            "General (Broad)" to "Children (Simple)"
        )) {
            compose.onNodeWithText(current).performScrollTo().performClick()
            waitForText(chosen)
            compose.onNodeWithText(chosen).performClick()
            compose.waitForIdle()
        }
        // Changing the options must keep the keyboard text in the field.
        compose.onNode(hasSetTextAction() and hasText("Hello there")).assertExists()
        send()

        // The explanation echoes all three choices, showing that each one reached the request.
        waitForText("Tone: Professional (Formal). Style guide: APA (Sciences). Audience: Children (Simple).")
        compose.onNodeWithText("Result:").assertExists()
    }

    @Test
    fun timeoutIsAskedForAgainThroughRetry() {
        start()
        openFromRoleDialog()
        compose.onNode(hasSetTextAction()).performTextInput("slow  AWS_API_TIMEOUT reply")
        send()
        // The app waits 30 s before asking /retry for the stored answer.
        waitForText("slow AWS_API_TIMEOUT reply", 60_000)
        // The result arrives without an error view: it was fetched through retry, as the log line
        // shows, and no retry button is left on screen.
        compose.onNodeWithText("Explained:").assertExists()
        assertTrue(ShadowLog.getLogsForTag("WiseTalkAPI").any { it.msg.endsWith("/retry") })
        assertEquals(0, compose.onAllNodes(hasContentDescription("retry")).fetchSemanticsNodes().size)
    }

    @Test
    fun failureShowsTheErrorViewWhoseRetrySendsAgainAndReportShares() {
        start()
        openFromRoleDialog()
        // The error marker makes the backend fail, so the screen shows Error #5 with retry and
        // share buttons.
        compose.onNode(hasSetTextAction()).performTextInput("BACKEND_ERROR here")
        compose.onNode(isToggleable()).performClick() // opening the options keeps the typed text
        compose.onNode(hasSetTextAction() and hasText("BACKEND_ERROR here")).assertExists()
        send()
        waitFor(hasContentDescription("retry"))
        compose.onNodeWithText("Error #5", substring = true).assertExists()

        compose.onNodeWithContentDescription("share error").performScrollTo().performClick()
        val shadow = shadowOf(activity)
        // The report is built from the stored profile on the main looper, which the check idles.
        compose.waitUntil(10_000) { compose.waitForIdle(); shadow.peekNextStartedActivity() != null }
        val chooser = shadow.nextStartedActivity
        // The report is the text of the send intent wrapped in the chooser.
        val report = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The report opens with the error and names the stored registration as the user ID.
        assertTrue(report, report.startsWith("Error: Error #5") && "User ID: $registrationId" in report)

        // Timber's tree is planted once per app start and the app is started once per test: count by difference.
        val calls = brokerCalls()
        compose.onNodeWithContentDescription("retry").performScrollTo().performClick()
        // A new broker call shows that retry sent the text again. The same marker fails again,
        // bringing back the error view with the original text.
        compose.waitUntil(10_000) { brokerCalls() > calls }
        waitFor(hasContentDescription("retry"))
        compose.onNodeWithText("Original Text:").assertExists()
    }

    @Test
    fun withNoTokensLeftSendOpensTheAccount() {
        // tokensUsed equal to the initial 10000 leaves no balance.
        start(keyboardText = "Hello there", tokensUsed = 10000)
        waitForText("To keep using the app, purchase more words (tokens).")
        compose.onNode(hasSetTextAction() and hasText("Hello there")).assertExists()
        send()
        waitForText("Total Tokens Purchased")
        // No broker call shows that send went to the account screen without requesting a
        // proofread.
        assertEquals(0, brokerCalls())
    }
}
