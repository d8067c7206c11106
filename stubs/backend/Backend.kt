// Stand-in for the app's backend (https://api.chatbackend.example and https://api.example),
// written for local runs and tests: accounts, conversations and computed answers, kept in memory.
//
// Every call except POST /register needs "Authorization: Bearer <registration_id>". Errors answer
// {"error":true,"message":...} plus zeroed fields where the app's decoder needs them. Broker replies
// are computed, never canned: a translation prompt gets the JSON object it asks for (translation =
// "[<target language>] <original text>"), a proofreading prompt gets {"language","result","changes"}
// (the changes name the tone, style guide and audience of an advanced prompt), and any other chat
// gets "[<system role>] <last user message>". usage.total_tokens counts words of the request
// messages plus the reply. Triggers: see StubBackend.kt.
package stubs.backend

import com.sun.net.httpserver.Headers
import kotlinx.serialization.json.*
import java.util.UUID

class Reply(val status: Int, val body: JsonObject, val headers: Map<String, String> = emptyMap())

class Backend {
    private class Msg(val role: String, val content: String)
    private class Conv(val id: String, val model: String, val user: String?, val messages: List<Msg>,
                       val answer: JsonObject, val timestamp: Double)
    private class Account(val customerId: String, val registrationId: String, var purchased: Int) {
        var used = 0; var requests = 0; var completions = 0; var deletedDate = 0
        val conversations = LinkedHashMap<String, Conv>() // oldest update first
    }

    private val byId = HashMap<String, Account>()
    private val byCustomer = HashMap<String, Account>()
    private var seq = 0

    fun route(method: String, path: String, headers: Headers, body: JsonObject): Reply = synchronized(this) {
        val key = "$method $path"
        if (key == "POST /register") return register(body)
        if (key !in ROUTES) return fail(path, 404, "no such endpoint: $key")
        val token = headers.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        // 403, not 401: the JVM's HttpURLConnection (the device here) drops the body of a 401 to a streamed POST.
        val acc = byId[token] ?: return fail(path, 403, "unknown registration id")
        when (key) {
            "GET /account_status" -> ok(buildJsonObject {
                put("error", false); put("message", "OK")
                put("total_purchased", acc.purchased); put("tokens_used", acc.used)
                put("completions", acc.completions); put("requests", acc.requests)
                put("deleted_date", acc.deletedDate)
            })
            "POST /retry" -> acc.conversations[body.str("conversation_id")]?.let { ok(it.answer) }
                ?: fail(path, 404, "unknown conversation id")
            "POST /history" -> history(acc, body.str("last_conversation_id"))
            "DELETE /delete_conversation" -> if (acc.conversations.remove(body.str("conversation_id")) != null)
                ok(buildJsonObject { put("error", false); put("message", "conversation deleted") })
            else fail(path, 404, "unknown conversation id")
            "POST /confirm" -> {
                val amount = body.int("amount") ?: return fail(path, 400, "amount missing")
                acc.purchased += amount
                ok(buildJsonObject {
                    put("error", false); put("message", "purchase confirmed")
                    put("total_purchased", acc.purchased); put("tokens_used", acc.used)
                })
            }
            "DELETE /delete" -> when {
                body.str("customer_id") != acc.customerId || body.str("registration_id") != acc.registrationId ->
                    fail(path, 403, "customer_id and registration_id do not match the account")
                acc.deletedDate != 0 -> fail(path, 409, "account already deleted")
                else -> {
                    acc.deletedDate = nowSeconds()
                    ok(buildJsonObject { put("error", false); put("message", "account deleted") })
                }
            }
            else -> broker(acc, path, headers, body)
        }
    }

    /** Error body in the shape the app decodes for [path]. */
    fun fail(path: String, status: Int, message: String) = Reply(status, buildJsonObject {
        put("error", true); put("message", message)
        when (path) {
            "/register" -> {
                put("tokens_purchased", 0); put("tokens_used", 0); put("registration_id", "")
                put("requests", 0); put("responses", 0); put("conversations", 0)
            }
            "/account_status" -> {
                put("total_purchased", 0); put("tokens_used", 0)
                put("completions", 0); put("requests", 0); put("deleted_date", 0)
            }
            "/confirm" -> { put("total_purchased", 0); put("tokens_used", 0) }
            "/history" -> { putJsonArray("conversations") {}; putJsonArray("answers") {} }
        }
    })

    private fun register(body: JsonObject): Reply {
        val customer = body.str("customer_id")?.takeIf { it.isNotBlank() }
            ?: return fail("/register", 400, "customer_id missing")
        val known = byCustomer[customer]?.takeIf { it.deletedDate == 0 }
        val acc = known ?: Account(customer, UUID.randomUUID().toString(), body.int("init_amount") ?: 0).also {
            byId[it.registrationId] = it; byCustomer[customer] = it
        }
        return ok(buildJsonObject {
            put("error", false); put("message", if (known != null) "already registered" else "registered")
            put("tokens_purchased", acc.purchased); put("tokens_used", acc.used)
            put("registration_id", acc.registrationId); put("requests", acc.requests)
            put("responses", acc.completions); put("conversations", acc.conversations.size)
        })
    }

    private fun broker(acc: Account, path: String, headers: Headers, body: JsonObject): Reply {
        val msgs = body["messages"]?.jsonArray?.map { Msg(it.jsonObject.str("role") ?: "", it.jsonObject.str("content") ?: "") }
            ?: return fail(path, 400, "messages missing")
        val lastUser = msgs.lastOrNull { it.role == "user" }?.content ?: ""
        if ("BACKEND_ERROR" in lastUser) return fail(path, 500, "Internal Server Error")

        val stored = if (msgs.firstOrNull()?.role == "system") msgs
        else listOf(Msg("system", "You are a ${if (path == "/openai_translation_broker") "proofreader" else "Voice Translator"}.")) + msgs
        val content = replyText(stored)
        val promptTokens = msgs.sumOf { words(it.content) }
        val completionTokens = words(content)
        val model = headers.getFirst("WiseTalk-Model") ?: body.str("model") ?: "stub-model"
        val answer = buildJsonObject {
            put("id", "chatcmpl-stub-${++seq}"); put("object", "chat.completion")
            put("created", nowSeconds()); put("model", model)
            putJsonObject("usage") {
                put("prompt_tokens", promptTokens); put("completion_tokens", completionTokens)
                put("total_tokens", promptTokens + completionTokens)
            }
            putJsonArray("choices") {
                addJsonObject {
                    put("index", 0)
                    putJsonObject("message") { put("role", "assistant"); put("content", content) }
                    put("finish_reason", "stop")
                }
            }
        }
        val convId = headers.getFirst("WiseTalk-Conversation-ID") ?: UUID.randomUUID().toString()
        val user = body.str("user") ?: headers.getFirst("WiseTalk-UserId") ?: acc.registrationId
        acc.conversations.remove(convId) // re-added last: most recently updated
        acc.conversations[convId] = Conv(convId, model, user, stored, answer, System.currentTimeMillis() / 1000.0)
        acc.used += promptTokens + completionTokens; acc.requests++; acc.completions++

        // The app stores both headers as the account's totals, as /account_status gives them.
        val extra = if (path == "/translation_broker")
            mapOf("wisetalk-tokens-used" to "${acc.used}", "wisetalk-tokens-purchased" to "${acc.purchased}")
        else emptyMap()
        if ("AWS_API_TIMEOUT" in lastUser) return Reply(503, buildJsonObject { put("message", "Service Unavailable") }, extra)
        return Reply(200, answer, extra)
    }

    private fun replyText(msgs: List<Msg>): String {
        val last = msgs.lastOrNull { it.role == "user" }?.content ?: ""
        val text = FENCED.find(last)?.groupValues?.get(1)?.trim() ?: last.trim()
        TRANSLATE.find(last)?.let { m ->
            val (from, into, role) = m.destructured
            return buildJsonObject {
                put("language_iso_original", from); put("language_iso_translation", into)
                put("original_text", text); put("translation", "[$into] $text"); put("role", role)
            }.toString()
        }
        if ("proofreading" in last) {
            val edited = text.replace(Regex("\\s+"), " ")
            return buildJsonObject {
                put("language", "und")
                put("result", edited)
                // An advanced prompt names a tone, a style guide and an audience: the changes say which were applied.
                val options = ADVANCED.find(last)?.destructured?.let { (tone, guide, audience) ->
                    " Tone: $tone. Style guide: $guide. Audience: $audience." } ?: ""
                put("changes", (if (edited == text) "No changes." else "Whitespace normalised.") + options)
            }.toString()
        }
        val role = msgs.firstOrNull { it.role == "system" }?.content?.removePrefix("You are a ")?.removeSuffix(".") ?: "assistant"
        return "[$role] $last"
    }

    /** Conversations updated after [lastId] ("NaN" or unknown: all), newest first. */
    private fun history(acc: Account, lastId: String?): Reply {
        val all = acc.conversations.values.toList()
        val newer = all.drop(all.indexOfFirst { it.id == lastId } + 1).reversed()
        return ok(buildJsonObject {
            put("error", false)
            putJsonArray("conversations") {
                newer.forEach { c ->
                    addJsonObject {
                        put("conversation_id", c.id); put("timestamp", c.timestamp)
                        putJsonObject("data") {
                            put("model", c.model); put("user", c.user)
                            putJsonArray("messages") {
                                c.messages.forEach { m -> addJsonObject { put("role", m.role); put("content", m.content) } }
                            }
                        }
                    }
                }
            }
            putJsonArray("answers") {
                newer.forEach { c -> addJsonObject { put("conversation_id", c.id); put("answer", c.answer) } }
            }
        })
    }

    private fun ok(body: JsonObject) = Reply(200, body)
    private fun words(s: String) = s.split(Regex("\\s+")).count { it.isNotEmpty() }
    private fun nowSeconds() = (System.currentTimeMillis() / 1000).toInt()
    private fun JsonObject.str(k: String) = (this[k] as? JsonPrimitive)?.contentOrNull
    private fun JsonObject.int(k: String) = (this[k] as? JsonPrimitive)?.intOrNull

    companion object {
        private val ROUTES = setOf(
            "GET /account_status", "POST /chat_broker", "POST /translation_broker", "POST /openai_translation_broker",
            "POST /retry", "POST /history", "DELETE /delete_conversation", "POST /confirm", "DELETE /delete"
        )
        private val FENCED = Regex("```(.*)```", RegexOption.DOT_MATCHES_ALL)
        private val ADVANCED = Regex("""to a (.+?) style\.\s+Follow the conventions of the (.+?) style guide\.\s+.*appropriate for a (.+?) audience\.""")
        private val TRANSLATE = Regex("""from (.+?) into (.+?)\. 2 - .*role with value (\w+)""", RegexOption.DOT_MATCHES_ALL)
    }
}
