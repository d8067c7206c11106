/*
 * Keeps the proofreading screen's state in a StateFlow of LanguageUIState, built from the stored
 * customer profile, and sends proofreading prompts to the broker through WiseTalkAPI. Each
 * proofread builds a prompt that asks for a JSON reply, reads the profile on the IO dispatcher,
 * and sends the request with a callback object that holds this view model, the profile and
 * onReady. handleAdvancedSuccess records token usage, parses the reply and calls onReady.
 * handleAdvancedTimeout waits and then asks for the same pending request again. Every request and
 * retry uses the shared conversationId, which createANewConversation and switchConversation
 * replace.
 */
package com.lorletro.talkwise.ui.proofreader

import android.content.Context
import android.os.Build
import android.speech.tts.Voice
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorletro.talkwise.BuildConfig
import com.lorletro.talkwise.CustomerProfile
import com.lorletro.talkwise.api.ChatMessage
import com.lorletro.talkwise.api.Message
import com.lorletro.talkwise.api.WiseTalkAPI
import com.lorletro.talkwise.app.PrefsStore
import com.lorletro.talkwise.tools.AudioRecorder
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * The balance rules are the same everywhere in this class: lowBalance means fewer than 500 tokens
 * remain, and serviceAvailable means purchased is greater than used.
 */
class ProofreaderViewModel @Inject
constructor(internal val userPrefs: PrefsStore) : ViewModel() {

    // A single client serves both the first request and every retry made by handleAdvancedTimeout.
    private val wiseTalkAPI = WiseTalkAPI()

    // Each change assigns a whole new instance to _state. StateFlow only emits when the new value
    // is not equal to the old one, so assigning an equal instance notifies no collector.
    data class LanguageUIState(
        val defaultLanguage: String = Locale.getDefault().language,
        val defaultVoice: String = "Unknown",
        val systemRole: String = "Proofreader",
        var lowBalance: Boolean = false,
        var serviceAvailable: Boolean = true,
        var isAdvancedOptions: Boolean = false
    )

    // Starts as a fresh UUID. It is read when each request is sent, so a retry that fires after
    // the conversation was switched goes out under the new id.
    private var conversationId: String = UUID.randomUUID().toString()

    internal val _state = MutableStateFlow(LanguageUIState())

    // Only stores the text; it sends no request.
    fun setTextForProofreading(text: String) {
        textFromKeyboard = text
    }

    // Loading runs in a coroutine, so until it finishes the state holds the constructor defaults:
    // the device locale's language and the voice "Unknown".
    init {
        loadLanguageDefaults()
    }

    val viewState: StateFlow<LanguageUIState>
        get() = _state

    // Set only when setupSSTAndTTS gets both a language and a voice. Any other read before that
    // throws UninitializedPropertyAccessException; stopAudio checks for this first.
    lateinit var audioRecorder: AudioRecorder
    var textFromKeyboard: String = ""

    // Replaces the conversation id and the role and copies every other state field unchanged. The
    // message list is not stored here.
    fun switchConversation(role: String, id: String, new_messages: List<ChatMessage>) {
        conversationId = id
        _state.value = LanguageUIState(
            defaultLanguage = _state.value.defaultLanguage,
            defaultVoice = _state.value.defaultVoice,
            systemRole = role,
            lowBalance = _state.value.lowBalance,
            serviceAvailable = _state.value.serviceAvailable,
            isAdvancedOptions = _state.value.isAdvancedOptions
        )
    }

    // Changes only isAdvancedOptions and keeps the other fields.
    fun switchOptions(options: Boolean) {
        _state.value = LanguageUIState(
            defaultLanguage = _state.value.defaultLanguage,
            defaultVoice = _state.value.defaultVoice,
            systemRole = _state.value.systemRole,
            lowBalance = _state.value.lowBalance,
            serviceAvailable = _state.value.serviceAvailable,
            isAdvancedOptions = options
        )
    }

    // The voice is only checked for null; the recorder receives the context, the language and the
    // handler. Each call with both values present replaces the recorder.
    fun setupSSTAndTTS(
        context: Context,
        language: Locale?,
        voice: Voice?,
        recognitionHandler: (String?, Error?) -> Unit
    ) {
        if (language != null && voice != null) {
            audioRecorder = AudioRecorder(context, language, recognitionHandler)
        }
    }

    // Does nothing if no recorder was ever created.
    fun stopAudio() {
        if (::audioRecorder.isInitialized) {
            audioRecorder.stopRecording()
        }
    }

    // A new random id, so later requests are no longer tied to the earlier conversation.
    fun createANewConversation(role: String) {
        conversationId = UUID.randomUUID().toString()
        _state.value = LanguageUIState(
            defaultLanguage = _state.value.defaultLanguage,
            defaultVoice = _state.value.defaultVoice,
            systemRole = role,
            lowBalance = _state.value.lowBalance,
            serviceAvailable = _state.value.serviceAvailable,
            isAdvancedOptions = _state.value.isAdvancedOptions
        )
    }

    // Cuts from the first '{' to the last '}', so text around the JSON in a model reply is
    // ignored. For example, "Here: {\"result\":\"Hi\"} ok" parses to result=Hi. It returns null
    // when a brace is missing or the cut text is not valid JSON.
    private fun extractJsonObject(from: String): Map<String, String>? {
        val start = from.indexOf("{")
        val end = from.lastIndexOf("}")
        return if (start != -1 && end != -1) {
            val jsonString = from.substring(start, end + 1)
            try {
                val jsonObject = JSONObject(jsonString)
                val map = mutableMapOf<String, String>()
                jsonObject.keys().forEach { key ->
                    map[key] = jsonObject.getString(key)
                }
                map
            } catch (e: JSONException) {
                Timber.d("Error parsing JSON: ${e.localizedMessage}")
                null
            }
        } else {
            null
        }
    }

    // With no stored profile, purchased is 10000 and used is 0, so lowBalance is false and
    // serviceAvailable is true. With purchased 1000 and used 600, 400 tokens remain, so lowBalance
    // is true and serviceAvailable is still true. The role and the options flag are copied from
    // the state at the moment of assignment.
    fun loadLanguageDefaults() {
        viewModelScope.launch {
            val lang = defaultLanguageState()
            val voice = defaultVoiceState()
            var purchased = 10000
            var used = 0
            customerProfileState()?.let {
                purchased = it.tokensPurchased
                used = it.tokensUsed
            }
            _state.value = LanguageUIState(
                defaultLanguage = lang,
                defaultVoice = voice,
                systemRole = _state.value.systemRole,
                lowBalance = purchased - used < 500,
                serviceAvailable = purchased > used,
                isAdvancedOptions = _state.value.isAdvancedOptions
            )

        }
    }

    // Without a profile this gives false, unlike loadLanguageDefaults, which assumes 10000
    // purchased tokens.
    private suspend fun availability(): Boolean = userPrefs.readItem()
        .map { it != null && it.tokensPurchased > it.tokensUsed }
        .first()

    // Without a profile this also gives false.
    private suspend fun testLowBalance(): Boolean = userPrefs.readItem()
        .map { it != null && it.tokensPurchased - it.tokensUsed < 500 }
        .first()

    // Falls back to the device locale's language when no profile or default language is stored.
    private suspend fun defaultLanguageState(): String = userPrefs.readItem()
        .map {
            it?.defaultLanguage ?: Locale.getDefault().language
        }
        .first()

    private suspend fun defaultVoiceState(): String = userPrefs.readItem()
        .map { it?.defaultVoiceName ?: "Unknown" }
        .first()

    // Unlike customerProfileState, this keeps emitting each stored profile to its collectors.
    fun customerProfile(): Flow<CustomerProfile?> = userPrefs.readItem()
        .map { it }

    // Takes only the first emitted value, so the call suspends until the store emits once.
    private suspend fun customerProfileState(): CustomerProfile? = userPrefs.readItem()
        .map { it }
        .first()

    // Counters passed as non-null are added to the stored values, while tokensPurchased replaces
    // the stored value. For example, used 1200 and purchased 5000 with tokensUsed=300 and
    // tokensPurchased=5000 gives used 1500 and 3500 remaining, so lowBalance is false. With no
    // stored profile nothing is saved.
    private fun updateRecord(
        requests: Int? = null,
        responses: Int? = null,
        conversations: Int? = null,
        tokensUsed: Int? = null,
        tokensPurchased: Int
    ) {
        viewModelScope.launch {
            val customerProfile = userPrefs.readItemState() ?: return@launch
            // Awaiting the save makes the read below see the new counters.
            async {
                userPrefs.saveItem(
                    customerProfile.copy(
                        requests = customerProfile.requests + (requests ?: 0),
                        responses = customerProfile.responses + (responses ?: 0),
                        conversations = customerProfile.conversations + (conversations ?: 0),
                        tokensUsed = customerProfile.tokensUsed + (tokensUsed ?: 0),
                        tokensPurchased = tokensPurchased
                    )
                )
            }.await()
            // The balance flags come from the saved record, not from the local copy.
            userPrefs.readItemState()?.let {
                viewModelScope.launch(Dispatchers.Main) {
                    _state.value = _state.value.copy(
                        lowBalance = it.tokensPurchased - it.tokensUsed < 500,
                        serviceAvailable = it.tokensPurchased > it.tokensUsed
                    )
                }
            }
        }
    }

    // onReady gets (result, changes, null) on success, or (null, null, error code) on failure.
    fun defaultAdvancedProofreader(message: String, onReady: (String?, String?, String?) -> Unit) {
        // The prompt asks for language, result and changes, but handleAdvancedSuccess reads only
        // result and changes.
        val editMessage = Message(
            "user",
            """
You are tasked with proofreading and refining the text enclosed within triple backticks. 
Please follow these instructions carefully: 
1. Language Consistency: Please, determine the original language and use it consistently throughout all tasks such as edits, feedback, or explanations must be in the same. 
Correct grammar, syntax, punctuation, and other errors. 
2. Feedback Format: 
After editing, provide a clear breakdown of the changes you've made and explain your reasons in original language. 
3. Output: 
Present the output in the following JSON format: 
{ 
\"language\": \"<original language>\", 
\"result\": \"<edited text>\", 
\"changes\": \"<breakdown of your changes and the reasons in original language>\" 
} 

Text for editing: ```$message```""".trimMargin()
        )

        // With no stored profile no request is sent, and onReady is never called.
        viewModelScope.launch(Dispatchers.IO) {
            customerProfileState()?.let {
                wiseTalkAPI.brokeredProofreaderDefaultRequest(
                    editMessage,
                    conversationId,
                    it.registrationId,
                    it.requests.toString(),
                    DefaultAdvancedProofreaderCallback(this@ProofreaderViewModel, it, onReady)
                )
            }
        }
    }

    // The style, guide and audience strings go straight into the prompt. The reply goes to
    // AdvancedResultHandler instead of the default callback.
    fun advancedProofreader(
        message: String,
        target_style: String,
        writing_style: String,
        target_reader: String,
        onReady: (String?, String?, String?) -> Unit
    ) {
        val editMessage = Message(
            "user",
            """
You are tasked with proofreading and refining the text enclosed within triple backticks. 
Please follow these instructions carefully: 
1. Language Consistency: 
Please, determine the original language and use it consistently throughout all tasks such as edits, feedback, or explanations must be in the same. Correct grammar, syntax, punctuation, and other errors. 
2. Editing Style:  
Adjust the text to a $target_style style. 
Follow the conventions of the $writing_style style guide. 
Ensure the content remains appropriate for a $target_reader audience. 
3. Feedback Format: 
After editing, provide a clear breakdown of the changes you've made and explain your reasons in original language. 
4. Output: 
Present the output in the following JSON format: 
{ 
\"language\": \"<original language>\", 
\"result\": \"<edited text>\", 
\"changes\": \"<breakdown of your changes and the reasons in original language>\" 
} 

Text for editing: ```$message```""".trimIndent()
        )

        // As in the default variant, a missing profile means no request and no onReady call.
        viewModelScope.launch(Dispatchers.IO) {
            customerProfileState()?.let {
                wiseTalkAPI.brokeredProofreaderDefaultRequest(
                    editMessage,
                    conversationId,
                    it.registrationId,
                    it.requests.toString(),
                    AdvancedResultHandler(this@ProofreaderViewModel, it, onReady)
                )
            }
        }
    }

    // Waits before asking the broker again for the result of the pending request
    internal suspend fun handleAdvancedTimeout(
        profile: CustomerProfile,
        onReady: (String?, String?, String?) -> Unit
    ) {
        // The function returns at once; the retry runs in its own coroutine after 30000 ms, or 30
        // seconds. conversationId is read after the wait.
        viewModelScope.launch(Dispatchers.IO) {
            delay(30000)
            wiseTalkAPI.retryRequest(
                conversationId,
                profile.registrationId,
                profile.requests.toString(),
                HandleAdvancedTimeoutCallback(this@ProofreaderViewModel, profile, onReady)
            )
        }
    }

    // onReady runs on the caller's thread, because nothing here switches dispatchers.
    internal suspend fun handleAdvancedSuccess(
        response: WiseTalkAPI.BrokerResult,
        profile: CustomerProfile,
        onReady: (String?, String?, String?) -> Unit
    ) {
        val totalTokens = response.totalTokens
        // Usage is recorded only when the broker reports a purchased total, and this happens
        // whether or not the content parses.
        response.purchased?.let {
            updateRecord(
                tokensUsed = totalTokens,
                tokensPurchased = it
            )
        }
        // The let block ends with onReady, which returns Unit, so Error #02 fires only when no
        // JSON object could be extracted.
        extractJsonObject(response.content)?.let {
            val result = it["result"]
            val changes = it["changes"]
            if (result != null && changes != null) {
                onReady(result, changes, null)
            } else {
                // JSON was found, but the result or changes key is missing.
                onReady(null, null, "Error #01")
            }
        } ?: onReady(null, null, "Error #02")
    }

    // Device and build values are read at once; profile values are read later inside the
    // coroutine.
    fun prepareErrorReport(error: String, onReady: (String) -> Unit) {
        val deviceModel = Build.MODEL
        val softwareVersion = Build.VERSION.RELEASE
        val versionName = BuildConfig.VERSION_NAME
        val versionCode = BuildConfig.VERSION_CODE

        viewModelScope.launch {
            val customerProfile = userPrefs.readItemState()

            // Each profile field falls back to "Unknown" when there is no profile.
            val userId = customerProfile?.registrationId ?: "Unknown"
            val userLanguage = customerProfile?.defaultLanguage ?: "Unknown"
            val userVoice = customerProfile?.defaultVoiceName ?: "Unknown"

            // The report is handed to onReady on the Main dispatcher.
            viewModelScope.launch(Dispatchers.Main) {
                // trimIndent removes the shared leading indentation, so each report line starts at
                // column zero.
                val report = """
                    Error: $error
                    User ID: $userId
                    Android Version: $softwareVersion
                    Device Model: $deviceModel
                    App Version: $versionName ($versionCode)
                    Language: $userLanguage
                    Voice: $userVoice
                """.trimIndent()
                onReady(report)
            }
        }
    }
}
