/*
 * Drives the history screen end to end under Robolectric, reaching it the way the app does, and
 * checks both what the screen shows and what the backend holds. Each test first calls reachHome,
 * which registers a fresh customer over HTTPS, saves the profile through the app's store and
 * relaunches signed in. Every later helper relies on the scenario and registrationId that
 * reachHome sets. send, openHistory and twoConversationsThenHistory build conversations through
 * the UI, while api and stored read or change the backend directly so the list on screen can be
 * compared with the server's state.
 */
package com.lorletro.talkwise.history

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.lorletro.talkwise.CustomerProfile
import com.lorletro.talkwise.MainActivity
import java.net.URL
import java.util.UUID
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** History ("history"), reached as the app does: stored profile, launch, translator, back to the voice chat, its History button. */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    /**
     * The empty rule attaches to whatever activity ActivityScenario launches, so compose calls
     * only find nodes after reachHome has launched MainActivity.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<MainActivity>
    /**
     * Set by reachHome from the register reply; api sends it as the bearer token on every path
     * except register.
     */
    private lateinit var registrationId: String

    @After
    fun close() = scenario.close()

    /**
     * Sends body as JSON and parses the reply as one JSON object. For a status of 400 or above it
     * reads the error stream instead, so a refused request such as a second delete still returns
     * its JSON rather than throwing.
     */
    private fun api(path: String, method: String, body: String): JsonObject {
        val c = URL("https://api.chatbackend.example$path").openConnection() as HttpsURLConnection
        c.requestMethod = method
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        // Register is the one call made before a registration id exists, and reading the lateinit
        // field there would throw.
        if (path != "/register") c.setRequestProperty("Authorization", "Bearer $registrationId")
        c.outputStream.use { it.write(body.encodeToByteArray()) }
        return Json.parseToJsonElement((if (c.responseCode < 400) c.inputStream else c.errorStream)
            .readBytes().decodeToString()).jsonObject
    }

    /** The stand-in's conversations, newest first, each as its id and its user messages. */
    private fun stored() = api("/history", "POST", """{"last_conversation_id":"NaN"}""").getValue("conversations")
        .jsonArray.map { c ->
            c.jsonObject.getValue("conversation_id").jsonPrimitive.content to c.jsonObject.getValue("data").jsonObject
                .getValue("messages").jsonArray.map { it.jsonObject }
                .filter { it.getValue("role").jsonPrimitive.content == "user" }.map { it.getValue("content").jsonPrimitive.content }
        }

    /**
     * Polls until at least one node matches, failing after millis (10 s by default). The unmerged
     * tree is searched so texts and descriptions inside merged rows are still found.
     */
    private fun waitFor(matcher: SemanticsMatcher, millis: Long = 10_000) = compose.waitUntil(millis) {
        compose.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * The counterpart of waitFor: it waits until no node matches, for actions whose effect is that
     * something disappears, such as a filtered-out row or a closed dialog.
     */
    private fun waitGone(matcher: SemanticsMatcher) = compose.waitUntil(10_000) {
        compose.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isEmpty()
    }

    /**
     * The backend's reply is the role in brackets followed by the message: "Hello there" sent to
     * the default role comes back as "[Friendly Assistant] Hello there".
     */
    private fun send(text: String, reply: String) {
        // onNode requires exactly one editable field on screen, and it fails otherwise.
        compose.onNode(hasSetTextAction()).performTextInput(text)
        // Idling between typing and clicking lets the Send button see the new field value.
        compose.waitForIdle()
        compose.onNodeWithContentDescription("Send").performClick()
        waitFor(hasText(reply))
    }

    /** Registers, launches with the stored profile and goes home (the voice chat). */
    private fun reachHome() {
        // A new random customer per test gives each test its own empty history, which the size and
        // order checks depend on.
        val customerId = "c-" + UUID.randomUUID()
        registrationId = api("/register", "POST", """{"customer_id":"$customerId","email":"ann@mail.example",""" +
            """"name":"Ann","country":"US","platform":"Android","init_amount":10000}""").getValue("registration_id").jsonPrimitive.content
        // This launch only gives access to the activity's prefsStore. The profile is saved and the
        // launch closed so that the second launch starts already signed in.
        scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { runBlocking { it.prefsStore.saveItem(CustomerProfile(registrationId, customerId, "Ann", "ann@mail.example", "US")) } }
        scenario.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // The signed-in app opens on the translator, recognised by its language picker. Its Back
        // button leads to the voice chat, which is confirmed by the New Chat button.
        waitFor(hasContentDescription("Select Language A"))
        compose.onNodeWithContentDescription("Back").performClick()
        waitFor(hasContentDescription("New Chat"))
    }

    /**
     * Waits for the search field, then for the loading text to vanish, so callers see the loaded
     * list, possibly empty, and not the loading state.
     */
    private fun openHistory() {
        compose.onNodeWithText("History").performClick()
        waitFor(hasContentDescription("Search through the conversation history."))
        // Idling first lets the loading state appear; otherwise waitGone could pass before loading
        // has started.
        compose.waitForIdle()
        waitGone(hasText("Working.."))
    }

    /** Makes two conversations, Friendly Assistant then School Teacher, and opens the history. */
    private fun twoConversationsThenHistory() {
        send("Hello there", "[Friendly Assistant] Hello there")
        compose.onNodeWithContentDescription("New Chat").performClick()
        compose.onNodeWithText("School Teacher").performClick()
        // Choosing a role starts a new conversation, so the earlier message disappearing confirms
        // the switch before the second message is sent.
        waitGone(hasText("Hello there"))
        send("Plan a lesson", "[School Teacher] Plan a lesson")
        openHistory()
        compose.onNodeWithText("Hello there").assertExists()
        compose.onNodeWithText("Plan a lesson").assertExists()
    }

    /**
     * Top edge in root coordinates; a smaller value means higher on screen, which is how the
     * newest-first order is checked.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun conversationsAreListedNewestFirstFilteredAndReopened() {
        reachHome()
        twoConversationsThenHistory()
        // "Plan a lesson" was sent second, so it must sit above "Hello there".
        assertTrue(top("Plan a lesson") < top("Hello there"))

        // The search ignores case: "HELLO t" keeps "Hello there" and hides "Plan a lesson".
        compose.onNodeWithContentDescription("Search through the conversation history.").performTextInput("HELLO t")
        waitGone(hasText("Plan a lesson"))
        compose.onNodeWithText("Hello there").assertExists()

        // After the row is selected and the share-all button is clicked, the chat must show that
        // conversation's reply and role and none of the other conversation.
        compose.onNodeWithText("Hello there").performClick()
        compose.onNodeWithContentDescription("share all conversation").performClick()
        waitFor(hasText("[Friendly Assistant] Hello there"))
        compose.onNodeWithText("Friendly Assistant").assertExists()
        compose.onNodeWithText("Plan a lesson").assertDoesNotExist()

        // The reopened conversation goes on under its own id.
        send("And more", "[Friendly Assistant] And more")
        // Two conversations, not three, means the new message joined the reopened one. first() is
        // the most recent, so it moved to the front holding both user messages in order.
        val conversations = stored()
        assertEquals(2, conversations.size)
        assertEquals(listOf("Hello there", "And more"), conversations.first().second)
    }

    @Test
    fun deleteAsksThenRemovesAndRefusedDeleteAlerts() {
        reachHome()
        // Nothing stored yet: the loading ends on an empty list, and back returns to the voice chat.
        openHistory()
        compose.onNodeWithContentDescription("Back").performClick()
        waitFor(hasContentDescription("New Chat"))
        twoConversationsThenHistory()
        // stored() lists newest first, so last() is the older Friendly Assistant conversation; its
        // id is kept for the direct delete below.
        val helloId = stored().last().first

        // Selecting a row enables delete. Cancel must close the confirmation and remove nothing
        // before Delete is tried.
        compose.onNodeWithText("Plan a lesson").performClick()
        compose.onNodeWithContentDescription("delete").performClick()
        waitFor(hasText("Are you sure you want to delete this conversation?"))
        compose.onNodeWithText("Cancel").performClick()
        waitGone(hasText("Are you sure you want to delete this conversation?"))
        compose.onNodeWithContentDescription("delete").performClick()
        compose.onNodeWithText("Delete").performClick()
        waitGone(hasText("Plan a lesson"))
        // Only the older conversation remains on the backend.
        assertEquals(listOf(helloId), stored().map { it.first })

        // Deleted meanwhile elsewhere: the stand-in refuses the second delete of it.
        api("/delete_conversation", "DELETE", """{"conversation_id":"$helloId"}""")
        // The list was loaded before the backend delete, so the row is still shown. The refused
        // delete shows the backend's message in an alert and keeps the row.
        compose.onNodeWithText("Hello there").performClick()
        compose.onNodeWithContentDescription("delete").performClick()
        compose.onNodeWithText("Delete").performClick()
        waitFor(hasText("Delete Error"))
        compose.onNodeWithText("unknown conversation id").assertExists()
        compose.onNodeWithText("Ok").performClick()
        waitGone(hasText("Delete Error"))
        compose.onNodeWithText("Hello there").assertExists()

        // Back from history returns to the voice chat.
        compose.onNodeWithContentDescription("Back").performClick()
        waitFor(hasContentDescription("New Chat"))
    }
}
