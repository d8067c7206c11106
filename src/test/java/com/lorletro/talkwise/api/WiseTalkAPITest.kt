/*
 * Exercises each WiseTalkAPI call against the HTTP backend with plain JUnit. Helpers turn the
 * callback-style calls into return values, and the tests compare these with the backend's answers
 * for registration, chat, retry, translation, proofreading, history, deletion, purchases and
 * account status. Most tests register a fresh random customer. The error-path tests use an
 * unregistered id, or stop the server and restore it afterwards.
 */
package com.lorletro.talkwise.api

import com.lorletro.talkwise.ui.signin.RegistrationRequestBody
import com.lorletro.talkwise.ui.signin.RegistrationResponse
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.backend.StubBackend
import java.util.UUID

/** Every WiseTalkAPI call against the stand-in backend; WiseTalkAPI needs no Android, so plain JUnit. */
class WiseTalkAPITest {
    private val api = WiseTalkAPI()

    /** A registration id from POST /register, sent as SignInViewModel sends it. */
    private fun register(initAmount: Int = 1000): String = runBlocking {
        val body = Json.encodeToString(RegistrationRequestBody(
            customer_id = UUID.randomUUID().toString(), email = "a@b.example", name = "A",
            country = "US", platform = "Android", init_amount = initAmount))
        val text = HttpClient(Android).use { it.post("https://api.example/register") { setBody(body) }.bodyAsText() }
        Json { ignoreUnknownKeys = true }.decodeFromString<RegistrationResponse>(text).registrationId
    }

    /** What the call's own callback received. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> answer(call: suspend ((T) -> Unit) -> Unit): T = runBlocking {
        var got: Any? = null
        call { got = it }
        got as T
    }

    private fun status(id: String) =
        answer<List<Any?>> { cb -> api.accountStatusRequest(id) { e, m, p, u, d, r, c -> cb(listOf(e, m, p, u, d, r, c)) } }

    private fun chat(id: String, conv: String, vararg texts: String) = answer<Result<WiseTalkAPI.BrokerResult>> {
        // Messages alternate by position: even indices are sent and odd ones received, so the
        // second text passed counts as the reply to the first.
        val messages = texts.mapIndexed { i, t -> ChatMessage(content = t, type = if (i % 2 == 0) MessageType.SENT else MessageType.RECEIVED) }
        api.brokeredChatRequest(messages, "teacher", "openai", "gpt-4o", conv, id, "0", it)
    }

    private fun retry(id: String, conv: String) = answer<Result<WiseTalkAPI.BrokerResult>> { api.retryRequest(conv, id, "1", it) }

    private fun translate(id: String, speakerA: Boolean, text: String) = answer<Result<WiseTalkAPI.BrokerResult>> {
        if (speakerA) api.brokeredTranslationRequestA(message = text, conversationId = "t1", registrationId = id,
            retryId = "0", langA = "English", langB = "Japanese", onResult = it)
        else api.brokeredTranslationRequestB(message = text, conversationId = "t1", registrationId = id,
            retryId = "1", langA = "English", langB = "Japanese", onResult = it)
    }

    private fun proofread(id: String, text: String) = answer<Result<WiseTalkAPI.BrokerResult>> {
        // The text goes inside triple backticks in a user message, and the reply's result field
        // holds the corrected text.
        api.brokeredProofreaderDefaultRequest(Message("user", "Do proofreading of ```$text```"), "p1", id, "0", it)
    }

    private fun history(id: String) =
        answer<Pair<List<Conversation>, String?>> { cb -> api.historyRequest(id, "NaN") { list, e -> cb(list to e) } }

    private fun delete(id: String, conv: String) =
        answer<Pair<Boolean, String?>> { cb -> api.deleteConversationRequest(id, conv) { ok, e -> cb(ok to e) } }

    /**
     * amount is the purchased token count. For example, 40000 on a 1000-token registration reports
     * 41000 purchased.
     */
    private fun purchase(id: String, amount: Int) = answer<Triple<Int?, Int?, String?>> { cb ->
        api.reportPurchaseRequest(id, "tokens_40k", "4.99", "USD", amount, "GPA.1", "2024-01-01", "1704067200000",
            "1.0.8", "1.0.8", "proof") { p, u, e -> cb(Triple(p, u, e)) }
    }

    @Test
    fun purchaseRaisesBalanceAndChatsUseTokens() {
        val id = register(1000)
        // A new account has no error, its registration amount as purchased, and zero in every
        // counter.
        assertEquals(listOf(false, null, 1000, 0, 0, 0, 0), status(id))
        // A purchase adds to the initial amount: 1000 + 40000 = 41000, with none used.
        assertEquals(Triple(41000, 0, null), purchase(id, 40000))

        val first = chat(id, "c1", "Hello there").getOrThrow()
        assertEquals("[teacher] Hello there", first.content)
        // Chat replies leave purchased null.
        assertNull(first.purchased)
        val second = chat(id, "c1", "Hello there", first.content, "And now?").getOrThrow()
        assertEquals("[teacher] And now?", second.content)
        assertTrue(second.totalTokens > first.totalTokens)
        // Used tokens are the sum of both chats' totals, and the last two fields each count the
        // two chats.
        assertEquals(listOf(false, null, 41000, first.totalTokens + second.totalTokens, 0, 2, 2), status(id))
    }

    @Test
    fun gatewayTimeoutThenRetryThenHistoryAndDelete() {
        val id = register()
        chat(id, "c1", "Good day").getOrThrow()
        // The marker word in the text makes the backend answer with a gateway timeout. The API
        // reports this as a ConnectTimeoutException whose message is the marker.
        val timeout = chat(id, "c2", "Slow one AWS_API_TIMEOUT").exceptionOrNull()
        assertTrue(timeout is ConnectTimeoutException)
        assertEquals("AWS_API_TIMEOUT", timeout!!.message)
        // Retry returns the answer for the timed-out conversation.
        assertEquals("[teacher] Slow one AWS_API_TIMEOUT", retry(id, "c2").getOrThrow().content)

        // Newest first; the system role becomes the topic, the stored answer the last reply.
        val (all, error) = history(id)
        assertNull(error)
        assertEquals(listOf("c2", "c1"), all.map { it.id })
        val c1 = all[1]
        assertEquals("teacher", c1.role)
        assertEquals(listOf("Good day" to MessageType.SENT, "[teacher] Good day" to MessageType.RECEIVED),
            c1.messages.map { it.content to it.type })
        assertTrue(c1.updated > 0)

        // Deleting c1 leaves only c2 in the history.
        assertEquals(true to null, delete(id, "c1"))
        assertEquals(listOf("c2"), history(id).first.map { it.id })
    }

    @Test
    fun translationsCarryLanguagesAndProofreaderEdits() {
        val id = register(500)
        val a = translate(id, true, "Good morning").getOrThrow()
        val b = translate(id, false, "Ohayo").getOrThrow()
        // Translation replies are JSON strings, and fields flattens one into a map of strings.
        val fields = { r: WiseTalkAPI.BrokerResult -> Json.parseToJsonElement(r.content).jsonObject.mapValues { it.value.jsonPrimitive.content } }
        // The request for the other speaker swaps the languages, so Japanese becomes the original
        // language and English the translation.
        assertEquals(mapOf("language_iso_original" to "English", "language_iso_translation" to "Japanese",
            "original_text" to "Good morning", "translation" to "[Japanese] Good morning", "role" to "userA"), fields(a))
        assertEquals(mapOf("language_iso_original" to "Japanese", "language_iso_translation" to "English",
            "original_text" to "Ohayo", "translation" to "[English] Ohayo", "role" to "userB"), fields(b))
        // The wisetalk-tokens-used and wisetalk-tokens-purchased headers give the account's totals.
        assertEquals(listOf(500, 500), listOf(a.purchased, b.purchased))
        // A translation reply carries the account's running total, so b's total exceeds a's, and
        // the account's used count equals b's total.
        assertTrue(a.totalTokens in 1 until b.totalTokens)
        assertEquals(b.totalTokens, status(id)[3])

        val edited = proofread(id, "Hello   world").getOrThrow()
        assertEquals("Hello world", Json.parseToJsonElement(edited.content).jsonObject["result"]!!.jsonPrimitive.content)
        assertNull(edited.purchased)
        // The proofreading reply's total covers that request alone, so used is now b's total plus
        // it.
        assertEquals(b.totalTokens + edited.totalTokens, status(id)[3])
    }

    @Test
    fun serverErrorAnswersReachTheErrorPaths() {
        val unknown = "not-registered"
        // An unknown id gives an error flag with the server's message and zero counts. History
        // reports a fixed "Server Error#1" instead of the message.
        assertEquals(listOf(true, "unknown registration id", 0, 0, 0, 0, 0), status(unknown))
        assertEquals(Triple(null, null, "unknown registration id"), purchase(unknown, 100))
        assertEquals(emptyList<Conversation>() to "Server Error#1", history(unknown))
        assertEquals(false to "unknown registration id", delete(unknown, "c1"))
        val brokers = listOf(chat(unknown, "c1", "Hello"), retry(unknown, "c1"), translate(unknown, true, "Hi"),
            translate(unknown, false, "Hi"), proofread(unknown, "Hi"))
        // Each broker call hands back a failed Result instead of throwing.
        assertTrue(brokers.all { it.isFailure })
    }

    @Test
    fun failedConnectionReachesTheErrorPath() {
        // Plain JUnit runs in the test JVM's own class loader, so this stops the server every test uses.
        StubBackend.stop()
        try {
            val got = status("any")
            // With no server the error flag is set and the counts are zero. The message at index 1
            // comes from the connection failure, so it is only required to be non-null.
            assertEquals(listOf(true, 0, 0, 0, 0, 0), got.filterIndexed { i, _ -> i != 1 })
            assertNotNull(got[1])
        } finally {
            // Restarted in finally so later tests find the server even when an assertion fails.
            // The port is 443 unless stub.backend.port is set.
            StubBackend.start(Integer.getInteger("stub.backend.port", 443))
        }
    }
}
