/*
 * Wraps the chat backend's HTTPS endpoints for purchase confirmation, brokered chat, retry,
 * history, deletion, translation, proofreading and account status. Each suspend method serializes
 * a JSON body by hand with kotlinx.serialization and builds an HttpRequestBuilder whose bearer
 * token is the caller's registration id. It then switches to Dispatchers.IO, sends the request
 * through the single shared Ktor client and decodes the reply with a tolerant Json instance.
 * Results go to the caller's onResult callback rather than a return value, and that callback runs
 * on the IO dispatcher. Request, body-read and decode errors are caught and passed to the same
 * callback. The methods share only the client and the host constant, so they can be called in any
 * order.
 */
package com.lorletro.talkwise.api

import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.network.sockets.ConnectTimeoutException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import timber.log.Timber

class WiseTalkAPI {
    companion object {
        private const val apiUrl = "api.chatbackend.example"
        const val serviceUrl = "api.chatbackend.example"
    }

    /**
     * One client serves every request in the class. It uses the Android engine with an empty
     * config block, so no content negotiation is installed, and bodies are sent as pre-encoded
     * JSON strings.
     */
    private val client: HttpClient = HttpClient(Android) { }

    @Serializable
    data class ReportPurchaseRequestBody(
        val product_id: String,
        val price: String,
        val currency: String,
        val amount: Int,
        val transaction_id: String,
        val purchase_date: String,
        val purchase_date_ms: String,
        val application_version: String,
        val original_application_version: String,
        val encrypted_receipt: String
    )

    @Serializable
    data class ReportPurchaseResponse(
        val error: Boolean,
        val message: String,
        @SerialName("total_purchased") val totalPurchased: Int,
        @SerialName("tokens_used") val tokensUsed: Int
    )

    /**
     * Reports a completed purchase and hands back the server's running totals. onResult gets
     * (totalPurchased, tokensUsed, null) on success, or (null, null, message) when the server
     * flags an error or anything throws. In the exception case the message comes from
     * localizedMessage and can itself be null.
     */
    suspend fun reportPurchaseRequest(
        registrationId: String,
        productId: String,
        totalPrice: String,
        currency: String,
        amount: Int,
        transactionId: String,
        purchaseDate: String,
        purchaseDateMs: String,
        applicationVersion: String,
        originalApplicationVersion: String,
        encryptedReceipt: String,
        onResult: (totalPurchased: Int?, tokensUsed: Int?, errorMessage: String?) -> Unit
    ) {
        val json = Json

        /**
         * Arguments are positional and must follow the data class's parameter order. For example,
         * totalPrice lands in price and productId in product_id. Since every field except amount
         * is a String, reordering either side compiles but silently swaps values.
         */
        val requestBodyObj = ReportPurchaseRequestBody(
            productId, totalPrice, currency, amount, transactionId, purchaseDate,
            purchaseDateMs, applicationVersion, originalApplicationVersion, encryptedReceipt
        )
        val str = json.encodeToString(requestBodyObj)
        val url = "https://$apiUrl/confirm"
        val request = HttpRequestBuilder().apply {
            url(url)
            method = HttpMethod.Post
            header("Host", apiUrl)
            header("Content-Type", "application/json")
            header("Authorization", "Bearer $registrationId")
            // The length is the UTF-8 byte count, not str.length, because non-ASCII characters
            // take several bytes. For example, "é" has length 1 but encodes to 2 bytes.
            header("Content-Length", str.toByteArray(Charsets.UTF_8).size)
            setBody(str)
        }
        Timber.d("url=>%s", url)
        Timber.d("requestBody=>%s", str)

        /**
         * ignoreUnknownKeys lets extra server fields pass. coerceInputValues only replaces bad
         * values for properties that have defaults, and ReportPurchaseResponse declares none. So a
         * missing or null field still throws and ends in the catch branch.
         */
        val json2 = Json { coerceInputValues = true; ignoreUnknownKeys = true }

        withContext(Dispatchers.IO) {
            try {
                val response = client.request(request)
                val responseString = response.bodyAsText()
                Timber.tag("WiseTalkAPI").d("response=>%s", responseString)
                // Decoding runs whatever the HTTP status is. A non-2xx body that does not fit the
                // response shape throws, and the serialization error's message is what the caller
                // sees.
                val responseObj = json2.decodeFromString<ReportPurchaseResponse>(responseString)

                // A server-flagged error forwards the server's message and leaves both counts
                // null.
                if (responseObj.error) {
                    onResult(null, null, responseObj.message)
                    return@withContext
                }
                onResult(responseObj.totalPurchased, responseObj.tokensUsed, null)
            } catch (e: Throwable) {
                onResult(null, null, e.localizedMessage)
                return@withContext
            }
        }
    }

    /**
     * @param messages list of ChatMessage
     * @param systemRole default system role. "helpful assistant."
     */
    suspend fun brokeredChatRequest(
        messages: List<ChatMessage>,
        systemRole: String = "helpful assistant.",
        provider: String,
        model: String,
        conversationId: String,
        registrationId: String,
        retryId: String,
        onResult: (Result<BrokerResult>) -> Unit
    ) {
        // Converts chat history to role/content pairs: SENT becomes "user" and RECEIVED becomes
        // "assistant", while ERROR and WAIT get an empty role. The filter below tests content
        // only, so an ERROR or WAIT entry that has text stays in the list with role "".
        val newList = messages
            .map {
                // The when expression has no else branch, so it must cover every MessageType. A
                // new constant will not compile until it is mapped here.
                val role = when (it.type) {
                    MessageType.SENT -> "user"
                    MessageType.RECEIVED -> "assistant"
                    MessageType.ERROR -> ""
                    MessageType.WAIT -> ""
                }
                Message(role, it.content)
            }
            .filter { it.content.isNotEmpty() }

        // Builds the system prompt from systemRole. With the default value it reads "You are a
        // helpful assistant."
        val systemMessageObj = Message("system", "You are a $systemRole.")

        // The system message goes first, followed by the history in its original order. The
        // history endpoint later reads the topic back from this first message.
        val messagesList = listOf(systemMessageObj) + newList

        val requestBodyObj = GeneralAIAPIRequestBody(messagesList)
        val requestBody = Json.encodeToString(requestBodyObj)
        val contentLength = requestBody.toByteArray(Charsets.UTF_8).size

        val url = "https://$apiUrl/chat_broker"
        val request = HttpRequestBuilder().apply {
            url(url)
            method = HttpMethod.Post
            header("Host", apiUrl)
            header("Content-Type", "application/json")
            header("Authorization", "Bearer $registrationId")
            // Conversation, retry, provider and model travel only as headers; the JSON body
            // carries just the message list. The UserId header repeats the registration id that
            // also appears in Authorization.
            header("WiseTalk-Conversation-ID", conversationId)
            header("WiseTalk-Retry-ID", retryId)
            header("WiseTalk-Provider", provider)
            header("WiseTalk-Model", model)
            header("WiseTalk-UserId", registrationId)
            header("Content-Length", contentLength)
            setBody(requestBody)
        }
        Timber.tag("WiseTalkAPI").d("url=>%s", url)
        Timber.tag("WiseTalkAPI").d("requestBody=>%s", requestBody)
        // Adds isLenient on top of the usual settings, so loosely formatted JSON such as unquoted
        // strings is also accepted for chat replies.
        val json = Json {
            isLenient = true
            coerceInputValues = true
            ignoreUnknownKeys = true
        }

        withContext(Dispatchers.IO) {
            try {
                val response = client.request(request)
                val responseString = response.bodyAsText()
                Timber.tag("WiseTalkAPI").d("response=>%s", responseString)

                // A plain text check runs before decoding. A body containing "message" and
                // "Service Unavailable" but no "content" is reported as a ConnectTimeoutException
                // with message "AWS_API_TIMEOUT", so callers can tell it apart by type. For
                // example, {"message":"Service Unavailable"} matches. A normal completion always
                // contains "content", so it never matches even if its text mentions the phrase.
                if (responseString.contains("message") && responseString.contains("Service Unavailable") && !responseString.contains("content")) {
                    val exception = ConnectTimeoutException("AWS_API_TIMEOUT", null)
                    onResult(Result.failure(exception))
                    return@withContext
                } else {
                    val responseObj = json.decodeFromString<OpenAIAPIResponse>(responseString)
                    // first() throws NoSuchElementException when choices is empty, and the catch
                    // below reports it as a failure. The token count comes from usage in the body,
                    // and purchased stays null.
                    val content = responseObj.choices.first().message.content
                    val totalTokens = responseObj.usage.totalTokens
                    onResult(Result.success(BrokerResult(content, totalTokens)))
                }
            } catch (e: Throwable) {
                onResult(Result.failure(e))
                return@withContext
            }
        }
    }

    /**
     * AI Retry Call
     */
    suspend fun retryRequest(
        conversationId: String,
        registrationId: String,
        retryId: String,
        onResult: (Result<BrokerResult>) -> Unit
    ) {
        // The body carries only the retry id and conversation id. Unlike the chat call, this
        // method has no Service Unavailable text check, so such a reply goes straight to decoding
        // and fails there.
        val requestBodyObj = RetryRequestBody(retryId, conversationId)
        val requestBody = Json.encodeToString(requestBodyObj)

        val url = "https://$apiUrl/retry"
        val request = HttpRequestBuilder().apply {
            url(url)
            method = HttpMethod.Post
            header("Host", apiUrl)
            header("Content-Type", "application/json")
            header("Authorization", "Bearer $registrationId")
            header("Content-Length", requestBody.toByteArray(Charsets.UTF_8).size)
            setBody(requestBody)
        }
        Timber.tag("WiseTalkAPI").d("url=>%s", url)
        Timber.tag("WiseTalkAPI").d("requestBody=>%s", requestBody)

        val json = Json { coerceInputValues = true; ignoreUnknownKeys = true }

        withContext(Dispatchers.IO) {
            try {
                val response = client.request(request)
                val responseString = response.bodyAsText()
                Timber.tag("WiseTalkAPI").d("response=>%s", responseString)
                val responseObj = json.decodeFromString<OpenAIAPIResponse>(responseString)
                val content = responseObj.choices.first().message.content
                val totalTokens = responseObj.usage.totalTokens
                onResult(Result.success(BrokerResult(content, totalTokens)))


            } catch (e: Throwable) {
                onResult(Result.failure(e))
                return@withContext
            }
        }
    }

    /**
     * History Conversation Delete
     */
    suspend fun deleteConversationRequest(
        registrationId: String,
        conversationId: String,
        onResult: (Boolean, String?) -> Unit
    ) {
        // Sends an HTTP DELETE that carries a JSON body naming the conversation. onResult gets
        // (true, null) on success, or (false, message) on a server-flagged error or exception.
        val requestBodyObj = DeleteConversationRequestBody(conversationId)
        val requestBody = Json.encodeToString(requestBodyObj)

        val url = "https://$apiUrl/delete_conversation"
        val request = HttpRequestBuilder().apply {
            url(url)
            method = HttpMethod.Delete
            header("Host", apiUrl)
            header("Content-Type", "application/json")
            header("Authorization", "Bearer $registrationId")
            header("Content-Length", requestBody.toByteArray(Charsets.UTF_8).size)
            setBody(requestBody)
        }
        Timber.tag("WiseTalkAPI").d("url=>%s", url)
        Timber.tag("WiseTalkAPI").d("requestBody=>%s", requestBody)

        val json = Json { coerceInputValues = true; ignoreUnknownKeys = true }

        withContext(Dispatchers.IO) {
            try {
                val response = client.request(request)
                val responseString = response.bodyAsText()
                Timber.tag("WiseTalkAPI").d("deleteConversationRequest.response=>%s", responseString)

                // UpdateResponse's error flag decides the outcome; any other fields are not passed
                // on.
                val responseObj = json.decodeFromString<UpdateResponse>(responseString)

                if(responseObj.error){
                    Timber.tag("WiseTalkAPI").d("deleteConversationRequest.error1=>%s", responseObj.message)
                    onResult(false, responseObj.message)
                } else {
                    onResult( true, null)
                }

            } catch (e: Throwable) {
                Timber.tag("WiseTalkAPI").d("deleteConversationRequest.error2=>%s", e.localizedMessage)
                onResult(false, e.localizedMessage)
                return@withContext
            }
        }
    }

    /**
     * History Request
     */
    suspend fun historyRequest(
        registrationId: String,
        lastId: String,
        onResult: (List<Conversation>, String?) -> Unit
    ) {
        // lastId is the only body field sent to /history.
        val requestBodyObj = HistoryRequestBody(lastId)
        val requestBody = Json.encodeToString(requestBodyObj)

        val url = "https://$apiUrl/history"
        val request = HttpRequestBuilder().apply {
            url(url)
            method = HttpMethod.Post
            header("Host", apiUrl)
            header("Content-Type", "application/json")
            header("Authorization", "Bearer $registrationId")
            header("Content-Length", requestBody.toByteArray(Charsets.UTF_8).size)
            setBody(requestBody)
        }
        Timber.tag("WiseTalkAPI").d("url=>%s", url)
        Timber.tag("WiseTalkAPI").d("requestBody=>%s", requestBody)
        val json = Json { coerceInputValues = true; ignoreUnknownKeys = true }

        withContext(Dispatchers.IO) {
            try {
                val response = client.request(request)
                val responseString = response.bodyAsText()
                Timber.tag("WiseTalkAPI").d("historyRequest.response=>%s", responseString)

                // When the server flags an error, the caller gets an empty list with the fixed
                // text "Server Error#1". The server's own message is not forwarded.
                val responseObj = json.decodeFromString<RootResponse>(responseString)

                if (responseObj.error) {
                    Timber.tag("WiseTalkAPI").d("historyRequest.error1=>%s", "Server Error#1")
                    onResult(emptyList(), "Server Error#1")
                } else {

                    // Maps each conversation id to the text of its stored answer's first choice.
                    // If two answers share an id, the later one overwrites the earlier. An answer
                    // with no choices throws, and the whole call fails with an empty list.
                    val answerMap = mutableMapOf<String, String>()

                    responseObj.answers.forEach { answer ->
                        val answerContent = answer.answer.choices.first().message.content
                        answerMap[answer.conversation_id] = answerContent
                    }


                    // The topic comes from the first stored message, which is expected to be the
                    // system prompt built by brokeredChatRequest. The prefix "You are a " and
                    // every period are stripped. For example, "You are a helpful assistant."
                    // becomes "helpful assistant". A conversation with no messages throws on
                    // first() and fails the whole call.
                    val messages = responseObj.conversations.map { response ->
                        val topic = response.data.messages.first().content.replace("You are a ", "").replace(".", "")

                        // System messages and empty texts are dropped. "user" maps to SENT, and
                        // every other role, including "assistant" and an empty role, maps to
                        // RECEIVED.
                        val messages = response.data.messages.filter { it.role != "system" && it.content.isNotEmpty()}
                            .map { message ->
                                when (message.role) {
                                    "user" -> ChatMessage(
                                        content = message.content,
                                        type = MessageType.SENT
                                    )
                                    else -> ChatMessage(
                                        content = message.content,
                                        type = MessageType.RECEIVED
                                    )
                                }
                            }.toMutableList()

                        // A stored answer for this conversation is appended as the last RECEIVED
                        // bubble, after the replayed history.
                        val matchingAnswer = answerMap[response.conversation_id]

                        if (matchingAnswer != null) {
                            val newChatMessage = ChatMessage(
                                content = matchingAnswer,
                                type = MessageType.RECEIVED
                            )
                            messages.add(newChatMessage)
                        }


                        // The server timestamp is passed through unchanged as the updated value.
                        Conversation(
                            id = response.conversation_id,
                            role = topic,
                            messages = messages,
                            updated = response.timestamp
                        )


                    }

                    // Conversations arrive in the order the server listed them.
                    onResult(messages, null)

                }


            } catch (e: Throwable) {
                Timber.tag("WiseTalkAPI").d("historyRequest.error2=>%s", e.localizedMessage)
                onResult(emptyList(), e.localizedMessage)
                return@withContext
            }
        }
    }

    /**
     * Result of the brokered calls. totalTokens comes from the response body's usage for chat,
     * retry and proofreading, but from the wisetalk-tokens-used header for translation. purchased
     * is set only by the translation methods.
     */
    data class BrokerResult(
        val content: String,
        val totalTokens: Int,
        val purchased: Int? = null
    )

    /**
     * Translates the message of speaker A from langA into langB.
     */
    suspend fun brokeredTranslationRequestA(
        message: String,
        systemRole: String = "Voice Translator",
        conversationId: String,
        registrationId: String,
        retryId: String,
        langA: String,
        langB: String,
        onResult: (Result<BrokerResult>) -> Unit
    ) {

        /**
         * The prompt asks the model to translate from langA into langB. It must reply with a JSON
         * object holding the listed keys plus role "userA", and the user's text is fenced in
         * triple backticks. That JSON reaches the caller unparsed, as BrokerResult.content.
         */
        val messagesObj = Message("user", """Perform the following actions: 1 - Translate text delimited by triple backticks from ${langA} into ${langB}. 2 - Output a json object that contains the following keys: language_iso_original, language_iso_translation, original_text, translation. 3 - Add key: role with value userA. ```${message}```""".trimIndent())

        /**
         * The translation body holds just this one user message, with no system message. Provider
         * and model headers are not sent either.
         */
        val requestBodyObj = TranslateRequestBody(listOf(messagesObj))

        val requestBody = Json.encodeToString(requestBodyObj)
        val contentLength = requestBody.toByteArray(Charsets.UTF_8).size

        val url = "https://$apiUrl/translation_broker"

        val request = HttpRequestBuilder().apply {
            url(url)
            method = HttpMethod.Post
            header("Host", apiUrl)
            header("Content-Type", "application/json")
            header("Authorization", "Bearer $registrationId")
            header("WiseTalk-Conversation-ID", conversationId)
            header("WiseTalk-Retry-ID", retryId)
            header("Content-Length", contentLength)
            header("WiseTalk-UserId", registrationId)
            setBody(requestBody)
        }
        Timber.tag("WiseTalkAPI").d("url=>$url")
        Timber.tag("WiseTalkAPI").d("requestBody=>$requestBody")

        val json = Json { coerceInputValues = true; ignoreUnknownKeys = true }

        withContext(Dispatchers.IO) {
            try {
                val response = client.request(request)
                val responseString = response.bodyAsText()

                // Token counts come from response headers, not the body. Ktor header lookup
                // ignores case, so the lowercase names match. A missing header gives 0, while a
                // non-numeric one throws NumberFormatException and is reported as a failure.
                val tokensUsed = response.headers["wisetalk-tokens-used"]?.toInt() ?: 0
                val tokensPurchased = response.headers["wisetalk-tokens-purchased"]?.toInt() ?: 0

                Timber.tag("WiseTalkAPI").d("response=>%s", responseString)
                Timber.tag("WiseTalkAPI").d("used=>%d", tokensUsed)
                Timber.tag("WiseTalkAPI").d("purchased=>%d", tokensPurchased)

                if (responseString.contains("message") && responseString.contains("Service Unavailable") && !responseString.contains("content")) {
                    val exception = ConnectTimeoutException("AWS_API_TIMEOUT", null)
                    onResult(Result.failure(exception))
                    return@withContext
                } else {
                    val responseObj = json.decodeFromString<OpenAIAPIResponse>(responseString)
                    val content = responseObj.choices.first().message.content

                    // BrokerResult.totalTokens carries the used-tokens header here, and purchased
                    // carries the purchased-tokens header.
                    onResult(Result.success(BrokerResult(content, tokensUsed, tokensPurchased)))
                }


            } catch (e: Throwable) {
                onResult(Result.failure(e))
                return@withContext
            }
        }
    }


    /**
     * Translates the message of speaker B from langB into langA.
     */
    suspend fun brokeredTranslationRequestB(
        message: String,
        systemRole: String = "Voice Translator",
        conversationId: String,
        registrationId: String,
        retryId: String,
        langA: String,
        langB: String,
        onResult: (Result<BrokerResult>) -> Unit
    ) {

        // Same as the speaker A request with the directions swapped: it translates from langB into
        // langA and tags the result with role "userB". It posts to the same endpoint.
        val messagesObj = Message("user", """Perform the following actions: 1 - Translate text delimited by triple backticks from ${langB} into ${langA}. 2 - Output a json object that contains the following keys: language_iso_original, language_iso_translation, original_text, translation. 3 - Add key: role with value userB. ```${message}```""".trimIndent())

        val requestBodyObj = TranslateRequestBody(listOf(messagesObj))

        val requestBody = Json.encodeToString(requestBodyObj)
        val contentLength = requestBody.toByteArray(Charsets.UTF_8).size

        val url = "https://$apiUrl/translation_broker"

        val request = HttpRequestBuilder().apply {
            url(url)
            method = HttpMethod.Post
            header("Host", apiUrl)
            header("Content-Type", "application/json")
            header("Authorization", "Bearer $registrationId")
            header("WiseTalk-Conversation-ID", conversationId)
            header("WiseTalk-Retry-ID", retryId)
            header("Content-Length", contentLength)
            header("WiseTalk-UserId", registrationId)
            setBody(requestBody)
        }
        Timber.tag("WiseTalkAPI").d("url=>%s", url)
        Timber.tag("WiseTalkAPI").d("requestBody=>%s", requestBody)

        val json = Json { coerceInputValues = true; ignoreUnknownKeys = true }

        withContext(Dispatchers.IO) {
            try {
                val response = client.request(request)
                val responseString = response.bodyAsText()

                val tokensUsed = response.headers["wisetalk-tokens-used"]?.toInt() ?: 0
                val tokensPurchased = response.headers["wisetalk-tokens-purchased"]?.toInt() ?: 0

                Timber.tag("WiseTalkAPI").d("response=>%s", responseString)
                Timber.tag("WiseTalkAPI").d("used=>%d", tokensUsed)
                Timber.tag("WiseTalkAPI").d("purchased=>%d", tokensPurchased)

                if (responseString.contains("message") && responseString.contains("Service Unavailable") && !responseString.contains("content")) {
                    val exception = ConnectTimeoutException("AWS_API_TIMEOUT", null)
                    onResult(Result.failure(exception))
                    return@withContext
                } else {
                    val responseObj = json.decodeFromString<OpenAIAPIResponse>(responseString)
                    val content = responseObj.choices.first().message.content
                    onResult(Result.success(BrokerResult(content, tokensUsed, tokensPurchased)))
                }


            } catch (e: Throwable) {
                onResult(Result.failure(e))
                return@withContext
            }
        }
    }

    /**
     * Sends one caller-built Message, with no added system prompt, to /openai_translation_broker.
     * It applies the same Service Unavailable check and usage-based token count as the chat call.
     */
    suspend fun brokeredProofreaderDefaultRequest(
        message: Message,
        conversationId: String,
        registrationId: String,
        retryId: String,
        onResult: (Result<BrokerResult>) -> Unit
    ){
        // The model is fixed here, and the body's user field is the registration id.
        val model = "gpt-3.5-turbo"
        val user = registrationId
        val requestBodyObj = OpenAIAPIRequestBody(model, user, listOf(message))
        val requestBody = Json.encodeToString(requestBodyObj)
        val contentLength = requestBody.toByteArray(Charsets.UTF_8).size

        val url = "https://$apiUrl/openai_translation_broker"
        val request = HttpRequestBuilder().apply {
            url(url)
            method = HttpMethod.Post
            header("Host", apiUrl)
            header("Content-Type", "application/json")
            header("Authorization", "Bearer $registrationId")
            header("WiseTalk-Conversation-ID", conversationId)
            header("WiseTalk-Retry-ID", retryId)
            header("Content-Length", contentLength)
            setBody(requestBody)
        }
        Timber.tag("WiseTalkAPI").d("url=>%s", url)
        Timber.tag("WiseTalkAPI").d("requestBody=>%s", requestBody)

        val json = Json { coerceInputValues = true; ignoreUnknownKeys = true }

        withContext(Dispatchers.IO) {
            try {
                val response = client.request(request)
                val responseString = response.bodyAsText()
                Timber.tag("WiseTalkAPI").d("response=>%s", responseString)

                if (responseString.contains("message") && responseString.contains("Service Unavailable") && !responseString.contains("content")) {
                    val exception = ConnectTimeoutException("AWS_API_TIMEOUT", null)
                    onResult(Result.failure(exception))
                    return@withContext
                } else {
                    val responseObj = json.decodeFromString<OpenAIAPIResponse>(responseString)
                    val content = responseObj.choices.first().message.content
                    val totalTokens = responseObj.usage.totalTokens
                    onResult(Result.success(BrokerResult(content, totalTokens)))
                }
            } catch (e: Throwable) {
                onResult(Result.failure(e))
                return@withContext
            }
        }
    }

    /**
     * A GET with no body, so unlike the other methods it sets neither Content-Length nor setBody.
     */
    suspend fun accountStatusRequest(
        registrationId: String,
        onResult: (Boolean, String?, Int?, Int?, Int?, Int?, Int?) -> Unit
    ) {
        val url = "https://$apiUrl/account_status"
        val request = HttpRequestBuilder().apply {
            url(url)
            method = HttpMethod.Get
            header("Host", apiUrl)
            header("Content-Type", "application/json")
            header("Authorization", "Bearer $registrationId")
        }
        Timber.tag("Timber").i("url=>$url")

        val json = Json { coerceInputValues = true; ignoreUnknownKeys = true }

        withContext(Dispatchers.IO) {
            try {
                val response = client.request(request)
                val responseString = response.bodyAsText()
                Timber.tag("Timber").i("accountStatusRequest.response=>$responseString")

                val responseObj = json.decodeFromString<AccountStatusResponse>(responseString)

                // Here the first Boolean means "error", which is the reverse of
                // deleteConversationRequest, where it means success. On error every count is 0
                // rather than null.
                if (responseObj.error) {
                    Timber.d("accountStatusRequest.error1=>${responseObj.message}")
                    onResult(true, responseObj.message, 0, 0, 0, 0, 0)
                } else {
                    // The five counts are positional Ints passed as totalPurchased, tokensUsed,
                    // deletedDate, requests, completions. Callers must read them in exactly this
                    // order, because swapping two still type-checks.
                    onResult(
                        false,
                        null,
                        responseObj.totalPurchased,
                        responseObj.tokensUsed,
                        responseObj.deletedDate,
                        responseObj.requests,
                        responseObj.completions
                    )
                }



            } catch (e: Throwable) {
                Timber.d("accountStatusRequest.error2=>${e.localizedMessage}")
                // An exception produces the same shape as a server error: true, the message, and
                // five zeros.
                onResult(true, e.localizedMessage, 0, 0, 0, 0, 0)
                return@withContext
            }
        }
    }

}
