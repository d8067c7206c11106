/*
 * Robolectric tests drive MainActivity's travel translator as a signed-in user, against the
 * backend reached over real HTTP. Before the compose rule starts its activity, the rule chain adds
 * three TTS voices and registers a new customer, with the tokens or deletion that the test's
 * StandInAccount asks for. It then saves a profile with A in English and B in French through a
 * short-lived MainActivity, and clears ReadyTextToSpeech's engine list. Tests type or dictate in a
 * panel, send, wait for the "[language] text" translation, and find the engine that spoke it to
 * check its voice. Others check the stored profile, the clipboard, share chooser intents, the
 * account screen, and the screens for low, empty or deleted accounts.
 */
package com.lorletro.talkwise.travel

import android.Manifest
import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lorletro.talkwise.CustomerProfile
import com.lorletro.talkwise.MainActivity
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowTextToSpeech

/** The stand-in account a test starts with: its tokens at /register, and whether it was deleted. */
@Retention(AnnotationRetention.RUNTIME)
annotation class StandInAccount(val initAmount: Int = 10000, val deleted: Boolean = false)

/**
 * The travel translator as a signed-in user meets it: a stored profile (registered at the stand-in
 * backend, A speaking English and B French) and MainActivity's start, whose splash opens it.
 */
@RunWith(RobolectricTestRunner::class)
// A phone-sized screen, so the conversation between the two panels has room for a message and its actions.
@Config(shadows = [ReadyTextToSpeech::class], qualifiers = "w411dp-h891dp")
// Robolectric's Conscrypt provider breaks the JDK's TLS (EC groups) that reaches the stand-in.
@ConscryptMode(ConscryptMode.Mode.OFF)
class TravelTranslatorTest {
    /**
     * A's and B's voices match the profile's defaults by name. voiceC, German, is in no profile;
     * it exists so that picking German for A has a voice to store.
     */
    private val voiceA = Voice("en-us-x-a", Locale.US, 400, 200, false, emptySet())
    private val voiceB = Voice("fr-fr-x-b", Locale.FRANCE, 400, 200, false, emptySet())
    private val voiceC = Voice("de-de-x-c", Locale.GERMANY, 400, 200, false, emptySet())
    /**
     * Set by signIn before each test. It is the profile's registration id, and the failed-request
     * test looks for it in the error report.
     */
    private lateinit var registrationId: String

    /**
     * Not a rule on its own. It runs inside the chain, so MainActivity launches only after the
     * setup statement below has registered and stored the profile.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    // Before the app starts: the device's voices, the stand-in account and the stored profile.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(TestRule { base, description ->
        object : Statement() {
            override fun evaluate() {
                // Voices are added before any engine is made, so the app finds them when it lists
                // voices.
                listOf(voiceA, voiceB, voiceC).forEach { ShadowTextToSpeech.addVoice(it) }
                // Reads the annotation from the test method. Without one, the defaults give 10000
                // tokens and an account that is not deleted.
                signIn(description.getAnnotation(StandInAccount::class.java) ?: StandInAccount())
                // The short-lived MainActivity in signIn may have made engines too. Clearing them
                // here leaves speakerOf with only those of the activity under test.
                ReadyTextToSpeech.engines.clear()
                base.evaluate()
            }
        }
    }).around(compose)

    private fun signIn(account: StandInAccount) {
        // A new random id each run, so /register creates a new account with the requested tokens
        // instead of returning an earlier one.
        val customerId = "travel-" + UUID.randomUUID()
        val registered = call("POST", "https://api.example/register", null,
            """{"customer_id":"$customerId","email":"a@b.example","name":"A","country":"US","platform":"android","init_amount":${account.initAmount}}""")
        registrationId = Json.parseToJsonElement(registered).jsonObject["registration_id"]!!.jsonPrimitive.content
        // Deleted with its own registration id as bearer, after the profile's id is known, so the
        // app starts with a stored profile whose account is gone.
        if (account.deleted) call("DELETE", "https://api.example/delete", registrationId,
            """{"customer_id":"$customerId","registration_id":"$registrationId"}""")
        val profile = CustomerProfile(registrationId, customerId, "A", "a@b.example", "US",
            defaultLanguage = "en-US", defaultVoiceName = voiceA.name,
            defaultLanguageB = "fr-FR", defaultVoiceBName = voiceB.name)
        // RECORD_AUDIO is granted up front so dictation in panel B starts without a permission
        // request.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The store is the app's single one; a short-lived MainActivity hands it over.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { runBlocking { it.prefsStore.saveItem(profile) } }
        }
    }

    /**
     * Blocks until the reply arrives or 30 seconds pass, and returns the body whatever the status,
     * so an error body reaches the JSON parsing in signIn. A bearer header is added only when one
     * is given, which /register omits.
     */
    private fun call(method: String, url: String, bearer: String?, body: String): String {
        val request = HttpRequest.newBuilder(URI(url)).timeout(Duration.ofSeconds(30))
            .header("Content-Type", "application/json")
            .method(method, HttpRequest.BodyPublishers.ofString(body))
        bearer?.let { request.header("Authorization", "Bearer $it") }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body()
    }

    /**
     * Exact match unless substring is set. At 15 seconds it is the longest wait in these tests.
     */
    private fun waitForText(text: String, substring: Boolean = false) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * The editable field inside the panel with that content description. Actions on it fail if no
     * field or several fields match.
     */
    private fun field(panel: String) = compose.onNode(hasSetTextAction() and hasAnyAncestor(hasContentDescription(panel)))

    private fun stored() = runBlocking { compose.activity.prefsStore.readItemState() }

    /** The engine that spoke [text] (the one the app made last, if several did). */
    private fun speakerOf(text: String): TextToSpeech? =
        ReadyTextToSpeech.engines.lastOrNull { text in shadowOf(it).spokenTextList }

    /** The text the app handed to the share sheet last. */
    @Suppress("DEPRECATION")
    private fun sharedText(): String {
        // Takes the next started activity off the shadow's queue, so each call returns the next
        // share. The chooser carries the shared intent in EXTRA_INTENT.
        val chooser = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    private fun screenReady() {
        // The language buttons name each profile language in its own language, English and
        // français, so both appearing shows that the stored profile is in use.
        waitForText("Selected language English")
        waitForText("Selected language français")
    }

    @Test
    fun aTypesAndBHearsTheTranslationInBsVoice() {
        screenReady()
        field("Recognized Text A").performTextInput("Good morning")
        compose.onNodeWithContentDescription("Send A").performClick()
        waitForText("[français] Good morning")
        compose.waitUntil(10_000) { speakerOf("[français] Good morning") != null }
        val engine = speakerOf("[français] Good morning")!!
        // B's voice, because the translation is into French for B.
        assertEquals(voiceB, shadowOf(engine).currentVoice)

        // While B's voice says a word, that word is highlighted.
        shadowOf(engine).utteranceProgressListener.run { onStart("u"); onRangeStart("u", 11, 15, 0) }
        // The engine's callbacks are played by hand: utterance "u" starts, then the word at
        // offsets 11 to 15 begins. In "[français] Good morning" the tag and its space fill offsets
        // 0 to 10, so 11 to 15 is "Good". The wait passes once a span on the text has exactly
        // those offsets.
        compose.waitUntil(5_000) {
            compose.onAllNodesWithText("[français] Good morning").fetchSemanticsNodes().any { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.any { text ->
                    text.spanStyles.any { it.start == 11 && it.end == 15 }
                } == true
            }
        }
        shadowOf(engine).utteranceProgressListener.onDone("u")

        compose.onNodeWithContentDescription("copy").performClick()
        val clipboard = compose.activity.getSystemService(ClipboardManager::class.java)
        assertTrue(clipboard!!.primaryClip!!.getItemAt(0).text.contains("[français] Good morning"))

        // Delete asks, then starts a new conversation with empty fields.
        field("Recognized Text A").performTextInput("draft")
        // Panel A was given a draft first, so the check below shows that deleting also clears the
        // unsent field. This click hits the icon described as Delete; the next hits the dialog's
        // confirm button whose text is Delete.
        compose.onNodeWithContentDescription("Delete").performClick()
        compose.onNodeWithText("Delete").performClick()
        compose.waitUntil(5_000) {
            compose.onAllNodesWithText("[français] Good morning").fetchSemanticsNodes().isEmpty()
        }
        assertTrue(compose.activity.travelTranslatorViewModel.messages.isEmpty())
        field("Recognized Text A").assertTextEquals("")
    }

    @Test
    fun bDictatesAndAHearsTheTranslationInAsVoiceAndSpeakRepeatsIt() {
        screenReady()
        compose.onNodeWithContentDescription("Record and Stop, person b").performClick()
        // runOnIdle lets the click's effects settle, so the latest recognizer is the one the app
        // started for B. triggerOnResults then hands it "Bonjour" as its only result.
        compose.runOnIdle {
            val results = Bundle().apply {
                putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("Bonjour"))
            }
            shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results)
        }
        compose.waitUntil(5_000) {
            // Compared after trimming, so whitespace around the dictated text does not matter.
            field("Recognized/entered text by person B").fetchSemanticsNode()
                .config.getOrNull(SemanticsProperties.EditableText)?.text?.trim() == "Bonjour"
        }
        compose.onNodeWithContentDescription("Send B").performClick()
        waitForText("[English] Bonjour")
        compose.waitUntil(10_000) { speakerOf("[English] Bonjour") != null }
        // A's voice, because this reply is English for A, the reverse of the first test.
        assertEquals(voiceA, shadowOf(speakerOf("[English] Bonjour")!!).currentVoice)

        // Speak repeats the last translation, again in A's voice.
        compose.onNodeWithContentDescription("speak").performClick()
        compose.waitUntil(5_000) {
            // Counted over every engine, so the send and the repeat make 2 whichever engine spoke
            // the repeat.
            ReadyTextToSpeech.engines.sumOf { e -> shadowOf(e).spokenTextList.count { it == "[English] Bonjour" } } == 2
        }
        assertEquals(voiceA, shadowOf(speakerOf("[English] Bonjour")!!).currentVoice)

        compose.onNodeWithContentDescription("share message").performClick()
        assertTrue(sharedText().contains("[English] Bonjour"))
        compose.onNodeWithContentDescription("share all").performClick()
        assertEquals(2, Regex("Bonjour").findAll(sharedText()).count()) // what B said and its translation
    }

    @Test
    fun pickingALanguageForAStoresItWithItsVoice() {
        screenReady()
        compose.onNodeWithContentDescription("Select Language A").performClick()
        waitForText("German (Germany)")
        // Sorted by name: English (United States), French (France), German (Germany).
        compose.onAllNodes(isSelectable())[2].performClick()
        waitForText("Selected language Deutsch")
        // The choice is saved asynchronously, so the test waits for the language code before
        // reading the voice. B's language must stay untouched.
        compose.waitUntil(5_000) { stored()?.defaultLanguage == "de-DE" }
        assertEquals(voiceC.name, stored()!!.defaultVoiceName)
        assertEquals("fr-FR", stored()!!.defaultLanguageB)

        // The account button opens the account.
        compose.onNodeWithContentDescription("account").performClick()
        waitForText("Total Tokens Purchased")
    }

    @Test
    fun failedRequestShowsAnErrorWhoseShareSendsTheReport() {
        screenReady()
        // Backend.broker answers any request whose last user message contains BACKEND_ERROR with
        // status 500, and the screen is expected to show it as an error.
        field("Recognized Text A").performTextInput("BACKEND_ERROR now")
        compose.onNodeWithContentDescription("Send A").performClick()
        waitForText("Error source:", substring = true)
        compose.onNodeWithContentDescription("share error").performClick()
        // The chooser may start after the click returns, so the test peeks until one is queued
        // before sharedText takes it.
        compose.waitUntil(5_000) { shadowOf(compose.activity).peekNextStartedActivity() != null }
        val report = sharedText()
        // The report must carry the registration id after its Customer ID label, and it is used as
        // the assertion's message if the check fails.
        assertTrue(report, report.contains("Error source:") && report.contains("Customer ID: $registrationId"))
    }

    @Test
    @StandInAccount(initAmount = 300)
    fun accountStatusUpdatesTheTokensAndShowsTheLowBalanceBanner() {
        // The profile was saved without a token count, and the test expects the 300 tokens given
        // at registration to reach it.
        waitForText("Your balance is running low")
        assertEquals(300, stored()!!.tokensPurchased)
    }

    @Test
    @StandInAccount(initAmount = 0)
    fun withNoTokensLeftTheScreenLeadsToTheAccount() {
        // With 0 tokens the screen shows the purchase message and is expected to send a language
        // pick to the account screen instead.
        waitForText("To keep using the app, purchase more words (tokens).")
        compose.onNodeWithContentDescription("Select Language A").performClick()
        waitForText("Total Tokens Purchased")
    }

    @Test
    @StandInAccount(deleted = true)
    fun aDeletedAccountSignsOutAndGoesBackToTheStart() {
        // The app is expected to return to sign-in for a deleted account. The profile may be
        // cleared after that screen shows, hence the wait before the null check.
        waitForText("Sign in with Google")
        compose.waitUntil(5_000) { stored() == null }
        assertNull(stored())
    }
}
