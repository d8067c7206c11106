/*
 * Keeps the state of a two-person spoken translation screen: one speech recognizer and one
 * text-to-speech engine for speaker A, another pair for speaker B, the chat list of sent, waiting,
 * translated and error messages, and a conversation id sent with each request. setupSSTAndTTS must
 * run before the speak, isSpeaking and language-update calls, because those touch lateinit fields.
 * A translate call adds messages on the calling thread and sends the request on Dispatchers.IO.
 * Named callback objects then route results into handleSuccess, handleTimeout or handleError.
 * Language, voice and token balance are read from PrefsStore into viewState, and updateRecord
 * writes them back.
 */
package com.lorletro.talkwise.ui.travel

import android.content.Context
import android.os.Build
import android.speech.tts.Voice
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorletro.talkwise.BuildConfig
import com.lorletro.talkwise.CustomerProfile
import com.lorletro.talkwise.api.TranslateMessage
import com.lorletro.talkwise.api.TranslateMessageType
import com.lorletro.talkwise.api.WiseTalkAPI
import com.lorletro.talkwise.app.PrefsStore
import com.lorletro.talkwise.tools.AudioRecorder
import com.lorletro.talkwise.tools.SpeechProvider
import com.lorletro.talkwise.ui.home.SpeakingCallBack
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Speaker A and speaker B are handled by parallel members. Each callback factory below passes this
 * instance to a handler class so it can call the internal methods.
 */
class TravelTranslatorViewModel @Inject constructor(
    internal val userPrefs: PrefsStore,
) : ViewModel() {
    /**
     * Built directly rather than injected, so every request in this class goes through this one
     * instance.
     */
    private val wiseTalkAPI = WiseTalkAPI()
    /**
     * The recorders and speech engines are created only in setupSSTAndTTS, and reading one before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var audioRecorderA: AudioRecorder
    lateinit var audioRecorderB: AudioRecorder
    private lateinit var textToSpeechA: SpeechProvider
    private lateinit var textToSpeechB: SpeechProvider
    /**
     * A snapshot list observed by Compose, so it is changed from the main thread: the translate
     * calls change it before switching to IO.
     */
    var messages = mutableStateListOf<TranslateMessage>()
    /**
     * -1 means no message is selected.
     */
    private val selectedIndex = mutableStateOf(-1)
    /**
     * Sent with every request. It is replaced only by createANewConversation.
     */
    private var conversationId = UUID.randomUUID().toString()

    fun selectMessage(index: Int) {
        selectedIndex.value = index
    }

    fun selectedIndex() = selectedIndex.value

    /**
     * A selected index is used only while it is inside the list, since createANewConversation
     * clears the list without resetting the index. Otherwise the last message is returned only if
     * it is a translation. Example: index -1 and a last message of type ERROR gives null.
     */
    fun selectedOrLastMessage(): TranslateMessage? {
        return if (selectedIndex.value > -1 && selectedIndex.value < messages.size) {
            messages[selectedIndex.value]
        } else {
            val last = messages.lastOrNull()
            // && binds tighter than ||, so this returns last when its type is TRANSLATED_A2B or
            // TRANSLATED_B2A and gives null for any other type or an empty list.
            if (last != null && last.type == TranslateMessageType.TRANSLATED_A2B || last?.type == TranslateMessageType.TRANSLATED_B2A) {
                last
            } else {
                null
            }
        }
    }

    /**
     * Requires setupSSTAndTTS to have run, because there is no initialization check here, unlike
     * stopSpeaking.
     */
    fun speakA(text: String) {
        textToSpeechA.speak(text)
    }

    fun speakB(text: String) {
        textToSpeechB.speak(text)
    }

    /**
     * True while either engine is speaking. Also requires setupSSTAndTTS to have run.
     */
    fun isSpeaking() : Boolean {
        return (textToSpeechA.isSpeaking() || textToSpeechB.isSpeaking())
    }

    fun stopSpeaking() {
        // The screen's navigation listener calls this as soon as it is added, before
        // setupSSTAndTTS has run; then there is nothing to stop.
        if (!::textToSpeechA.isInitialized) return
        // The isSpeaking checks and stop calls run in a coroutine, so they happen after this
        // method returns. Only the engine that is speaking is stopped.
        viewModelScope.launch {
            if(textToSpeechA.isSpeaking()) {
                textToSpeechA.stop()
            }
            if(textToSpeechB.isSpeaking()) {
                textToSpeechB.stop()
            }
        }
    }

    /**
     * Stops both recorders. Before setupSSTAndTTS has created them there is nothing to stop.
     */
    fun stopRecording() {
        if (!::audioRecorderA.isInitialized) return
        audioRecorderA.stopRecording()
        audioRecorderB.stopRecording()
    }

    /**
     * Replaces any earlier recorders and engines. Both engines share one range callback and one
     * speaking callback, so the caller cannot tell from those which speaker is talking.
     */
    fun setupSSTAndTTS(
        context: Context,
        languageA: Locale,
        voiceA: Voice,
        languageB: Locale,
        voiceB: Voice,
        recognitionHandlerA: (String?, Error?) -> Unit,
        recognitionHandlerB: (String?, Error?) -> Unit,
        speechRangeCallBack: ((IntRange) -> Unit),
        speakingCallBack: SpeakingCallBack?
    ) {
        // Each recognizer gets its own handler, so recognized text is tagged by speaker through
        // the handler it arrives in.
        audioRecorderA = AudioRecorder(
            context,
            languageA,
            recognitionHandlerA
        )
        textToSpeechA = SpeechProvider(
            context,
            languageA,
            voiceA,
            speechRangeCallBack,
            speakingCallBack
        )

        audioRecorderB = AudioRecorder(
            context,
            languageB,
            recognitionHandlerB
        )
        textToSpeechB = SpeechProvider(
            context,
            languageB,
            voiceB,
            speechRangeCallBack,
            speakingCallBack
        )
    }

    /**
     * Called only from updateRecord when both a language and a voice are given, so the recognizer
     * and the engine always switch together.
     */
    private fun updateSSTAndTTSA(language: Locale, voice: Voice) {
        audioRecorderA.updateLocale(language)
        textToSpeechA.updateLocale(language, voice)
    }

    private fun updateSSTAndTTSB(language: Locale, voice: Voice) {
        audioRecorderB.updateLocale(language)
        textToSpeechB.updateLocale(language, voice)
    }

    /**
     * Later requests carry the new id, so the server sees a new conversation.
     */
    fun createANewConversation() {
        conversationId = UUID.randomUUID().toString()
        messages.clear()
    }

    /**
     * lowBalance and serviceAvailable are var, but this class changes them only by building a new
     * instance and assigning it to _state.
     */
    data class TranslatorUIState(
        val defaultLanguage: String = Locale.getDefault().language,
        val defaultVoice: String = "Unknown",
        val defaultLanguageB: String = Locale.getDefault().language,
        val defaultVoiceB: String = "Unknown",
        val systemRole: String = "Voice Translator",
        var lowBalance: Boolean = false,
        var serviceAvailable: Boolean = true
    )

    /**
     * Internal so the callback handler classes in this package can publish state. viewState is the
     * read-only view for the UI.
     */
    internal val _state = MutableStateFlow(TranslatorUIState())
    val viewState: StateFlow<TranslatorUIState> = _state

    /**
     * The defaults load in a coroutine, so viewState holds the constructor defaults until the
     * first preference read finishes.
     */
    init {
        loadLanguageDefaults()
    }

    /**
     * Reads the preferences five times, taking the first emitted value each time. It keeps the
     * current systemRole and recomputes the two balance flags.
     */
    fun loadLanguageDefaults() {
        viewModelScope.launch {
            val language = defaultLanguageState()
            val voice = defaultVoiceState()
            val languageB = defaultLanguageBState()
            val voiceB = defaultVoiceBState()
            val customerProfile = customerProfileState()
            // Without a stored profile the balance counts as 10000 purchased and 0 used, so
            // lowBalance is false and serviceAvailable is true.
            var tokensPurchased = 10000
            var tokensUsed = 0
            if(customerProfile!=null) {
                tokensPurchased = customerProfile.tokensPurchased
                tokensUsed = customerProfile.tokensUsed
            }
            // Example: 1000 purchased and 600 used leaves 400, which is below 500, so lowBalance
            // is true. serviceAvailable stays true until used reaches purchased.
            _state.value = TranslatorUIState(
                defaultLanguage = language,
                defaultVoice = voice,
                defaultLanguageB = languageB,
                defaultVoiceB = voiceB,
                systemRole = _state.value.systemRole,
                lowBalance = (tokensPurchased - tokensUsed) < 500,
                serviceAvailable = (tokensPurchased > tokensUsed)
            )
        }
    }

    /**
     * When the stored item is null, this falls back to the device locale's language code.
     */
    private suspend fun defaultLanguageState(): String {
        return userPrefs.readItem().map {
            it?.defaultLanguage ?: Locale.getDefault().language
        }.first()
    }

    private suspend fun defaultVoiceState(): String {
        return userPrefs.readItem().map { it?.defaultVoiceName ?: "Unknown" }.first()
    }

    private suspend fun defaultLanguageBState(): String {
        return userPrefs.readItem().map {
            it?.defaultLanguageB ?: Locale.getDefault().language
        }.first()
    }
    private suspend fun defaultVoiceBState(): String {
        return userPrefs.readItem().map { it?.defaultVoiceBName ?: "Unknown" }.first()
    }

    /**
     * Returns the first stored item as is. It may be null when nothing has been saved.
     */
    private suspend fun customerProfileState(): CustomerProfile? {
        return userPrefs.readItem().map { profile -> profile }.first()
    }

    /**
     * Passes the values to saveRecord by position in a different order from this signature:
     * tokensUsed and tokensPurchased come before requests. Any change to one of the two must keep
     * that order.
     */
    private suspend fun writeRecordDeferred(
        customerProfile: CustomerProfile,
        requests: Int?,
        responses: Int?,
        conversations: Int?,
        tokensUsed: Int?,
        tokensPurchased: Int
    ) = saveRecord(customerProfile, tokensUsed, tokensPurchased, requests, responses, conversations)

    /**
     * Called on Dispatchers.Main from updateRecord after the write completes.
     */
    private fun profileUpdated(profile: CustomerProfile) = updateRecordState(profile)

    /**
     * Only the counters and the token balance are written here. Nothing happens when no profile is
     * stored yet.
     */
    internal fun updateRecord(
        requests: Int? = null,
        responses: Int? = null,
        conversations: Int? = null,
        tokensUsed: Int? = null,
        tokensPurchased: Int
    ) {
        viewModelScope.launch {
            // The profile is read before the write, and the write is built from this copy.
            val profile = userPrefs.readItemState()
            if(profile == null) return@launch
            //Deferred means we can call await on it and are like promises in JS
            async {
                writeRecordDeferred(
                    customerProfile = profile,
                    requests = requests,
                    responses = responses,
                    conversations = conversations,
                    tokensUsed = tokensUsed,
                    tokensPurchased = tokensPurchased
                )
            }.await() // Wait for Deferred value, a non-blocking suspension
            // Read again after the await, so profileUpdated receives the stored result and not the
            // copy used for the write.
            val updatedProfile = userPrefs.readItemState()
            updatedProfile?.let {
                viewModelScope.launch(context = Dispatchers.Main) {
                    profileUpdated(it)
                }
            }
        }
    }

    private suspend fun writeLanguageRecordDeferred(
        language: Locale?,
        voice: Voice?,
        languageB: Locale?,
        voiceB: Voice?,
        customerProfile: CustomerProfile,
        requests: Int?,
        responses: Int?,
        conversations: Int?,
        tokensUsed: Int?,
        tokensPurchased: Int?
    ) = saveLanguageRecord(
        language, voice, languageB, voiceB, customerProfile,
        tokensUsed, tokensPurchased, requests, responses, conversations
    )

    /**
     * Public overload that also changes languages. The recognizer and engine for a speaker are
     * updated at once on the calling thread, and the write and state refresh run afterwards in a
     * coroutine.
     */
    fun updateRecord(
        language: Locale? = null,
        voice: Voice? = null,
        languageB: Locale? = null,
        voiceB: Voice? = null,
        requests: Int? = null,
        responses: Int? = null,
        conversations: Int? = null,
        tokensUsed: Int? = null,
        tokensPurchased: Int? = null
    ) {
        // A language without a voice, or a voice without a language, changes no recognizer or
        // engine but is still passed on to the write.
        if (language != null && voice != null) {
            updateSSTAndTTSA(language = language, voice = voice)
        }
        if (languageB != null && voiceB != null) {
            updateSSTAndTTSB(language = languageB, voice = voiceB)
        }
        // Without a stored profile the write is skipped, but the defaults are still re-read and
        // republished.
        viewModelScope.launch {
            val profile = userPrefs.readItemState()
            if(profile !== null) {
                Timber.d("updateRecord.selectedLanguage", language?.displayName)
                //Deferred means we can call await on it and are like promises in JS
                async {
                    writeLanguageRecordDeferred(
                        language = language,
                        voice = voice,
                        languageB = languageB,
                        voiceB = voiceB,
                        customerProfile = profile,
                        requests = requests,
                        responses = responses,
                        conversations = conversations,
                        tokensUsed = tokensUsed,
                        tokensPurchased = tokensPurchased
                    )
                }.await() // Wait for Deferred value, a non-blocking suspension
            }
            // Read after the await, so the published defaults reflect the write just made. The
            // balance flags and systemRole are carried over unchanged.
            val defaultLanguage = defaultLanguageState()
            val defaultVoice = defaultVoiceState()
            val defaultLanguageB = defaultLanguageBState()
            val defaultVoiceB = defaultVoiceBState()
            Timber.d("updateRecord.defaultLanguage", defaultLanguage)
            _state.value = TranslatorUIState(
                defaultLanguage = defaultLanguage,
                defaultVoice = defaultVoice,
                defaultLanguageB = defaultLanguageB,
                defaultVoiceB = defaultVoiceB,
                lowBalance = _state.value.lowBalance,
                serviceAvailable = _state.value.serviceAvailable,
                systemRole = _state.value.systemRole
            )
        }
    }

    /**
     * These factories bind the caller's onReady to a handler class, and the A and B result
     * handlers also get the profile used for the request.
     */
    private fun aToBCallback(onReady: (String?) -> Unit) =
        TravelTranslatorViewModelTranslateAtoBCallback(this, onReady)

    private fun aCallback(customerProfile: CustomerProfile, onReady: (Boolean) -> Unit) =
        TravelTranslatorViewModelTranslateRequestAResult(this, customerProfile, onReady)

    private fun bCallback(customerProfile: CustomerProfile, onReady: (Boolean) -> Unit) =
        TravelTranslatorViewModelTranslateRequestBResult(this, customerProfile, onReady)

    private fun retryCallback(onReady: (Boolean) -> Unit) =
        TravelTranslatorViewModelHandleTimeoutResult(this, onReady)

    /**
     * Used as predicates by removeIf, and each one decides which messages a new request or result
     * drops from the list.
     */
    private fun TranslateMessage.isStaleAMessage() = TravelTranslatorViewModelTranslateRequestAFilter(this)

    private fun TranslateMessage.isStaleBMessage() = TravelTranslatorViewModelTranslateRequestBFilter(this)

    private fun TranslateMessage.isStaleTranslation() = TravelTranslatorViewModelHandleSuccessFilter(this)

    /**
     * Sends through the same speaker-A endpoint as translateRequestA but leaves the message list
     * alone. The result goes only to onReady as a string.
     */
    fun translateRequestAtoB(
        message: String,
        langA: String = "English",
        langB: String = "English",
        onReady: (String?) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val customerProfile = customerProfileState()
            if(customerProfile == null) return@launch
            // The profile's requests count, as a string, is sent as retryId. handleTimeout sends
            // the same value to ask for this request again.
            wiseTalkAPI.brokeredTranslationRequestA(
                message = message,
                systemRole = _state.value.systemRole,
                conversationId = conversationId,
                registrationId = customerProfile.registrationId,
                retryId = customerProfile.requests.toString(),
                langA = langA,
                langB = langB,
                aToBCallback(onReady)
            )
        }
    }

    /**
     * Drops stale speaker-A messages, then adds the sent text followed by an empty WAIT_A
     * placeholder for the result handler to replace.
     */
    fun translateRequestA(
        message: String,
        langA: String = "English",
        langB: String = "English",
        onReady: (Boolean) -> Unit
    ) {
        // Runs on the caller's thread before the IO coroutine starts, so the UI shows the new
        // messages at once.
        messages.removeIf { msg -> msg.isStaleAMessage() }
        messages.add(
            TranslateMessage(
                content = message,
                type = TranslateMessageType.SENT_A
            )
        )
        messages.add(
            TranslateMessage(
                content = "",
                type = TranslateMessageType.WAIT_A
            )
        )
        viewModelScope.launch(Dispatchers.IO) {
            val customerProfile = customerProfileState()
            // With no stored profile, nothing is sent and onReady is never called, so the WAIT_A
            // placeholder stays in the list.
            if(customerProfile == null) return@launch
            wiseTalkAPI.brokeredTranslationRequestA(
                message = message,
                systemRole = _state.value.systemRole,
                conversationId = conversationId,
                registrationId = customerProfile.registrationId,
                retryId = customerProfile.requests.toString(),
                langA = langA,
                langB = langB,
                aCallback(customerProfile, onReady)
            )
        }
    }

    /**
     * Mirrors translateRequestA for speaker B with SENT_B and WAIT_B messages and the speaker-B
     * endpoint.
     */
    fun translateRequestB(
        message: String,
        langA: String = "English",
        langB: String = "English",
        onReady: (Boolean) -> Unit
    ) {
        messages.removeIf { msg -> msg.isStaleBMessage() }
        messages.add(
            TranslateMessage(
                content = message,
                type = TranslateMessageType.SENT_B
            )
        )
        messages.add(
            TranslateMessage(
                content = "",
                type = TranslateMessageType.WAIT_B
            )
        )
        viewModelScope.launch(Dispatchers.IO) {
            val customerProfile = customerProfileState()
            if(customerProfile == null) return@launch
            wiseTalkAPI.brokeredTranslationRequestB(
                message = message,
                systemRole = _state.value.systemRole,
                conversationId = conversationId,
                registrationId = customerProfile.registrationId,
                retryId = customerProfile.requests.toString(),
                langA = langA,
                langB = langB,
                bCallback(customerProfile, onReady)
            )
        }
    }

    /**
     * Returns at once: the waiting happens in a new IO coroutine, so the caller is not suspended
     * for the delay.
     */
    internal suspend fun handleTimeout(
        customerProfile: CustomerProfile,
        onReady: (Boolean) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Waits 30 seconds before asking the server for the result again with the same
            // conversation, registration and retryId.
            delay(30_000)
            wiseTalkAPI.retryRequest(
                conversationId = conversationId,
                registrationId = customerProfile.registrationId,
                retryId = customerProfile.requests.toString(),
                retryCallback(onReady)
            )
        }
    }

    /**
     * A null purchased value skips the balance update, but the translation is still processed.
     */
    internal suspend fun handleSuccess(response: WiseTalkAPI.BrokerResult, onReady: (Boolean) -> Unit) {
        val tokensUsed: Int = response.totalTokens
        // Starts its own coroutine, so the message list below is updated without waiting for the
        // balance write.
        response.purchased?.let {
            updateRecord(
                tokensUsed = tokensUsed,
                tokensPurchased = it
            )
        }

        // Stale translation messages, as decided by the filter, are removed before the new result
        // is added.
        messages.removeIf { msg -> msg.isStaleTranslation() }
        // The reply content may have text around the JSON object. Only the span from the first {
        // to the last } is parsed.
        val match = extractJsonObject(response.content)
        if(match != null) {
            val translation = match["translation"]
            val languageOriginal = match["language_iso_original"]
            val languageTranslated = match["language_iso_translation"]
            // Any role other than "userA", including a missing role, is treated as a B-to-A
            // translation.
            val type = if (match["role"] == "userA")
                TranslateMessageType.TRANSLATED_A2B
            else
                TranslateMessageType.TRANSLATED_B2A
            // All three fields must be present. Example:
            // {"translation":"Hola","language_iso_original":"en","language_iso_translation":"es","role":"userA"}
            // adds an A2B message with content Hola and calls onReady(true).
            if(translation != null && languageOriginal != null && languageTranslated != null) {
                messages.add(
                    TranslateMessage(
                        content = translation,
                        type = type,
                        languageOriginal = languageOriginal,
                        languageTranslation = languageTranslated
                    )
                )
                onReady(true)
            } else {
                onReady(false)
            }
        } else {
            onReady(false)
        }

    }

    /**
     * Builds the error text from the first source available, in order: errorMessage, then the
     * exception's localized message, then a fixed unknown-error text. Each ends up as an ERROR
     * message tagged with sourceTag.
     */
    internal fun handleError(
        errorMessage: String? = null,
        sourceTag: String,
        exception: Throwable? = null,
        onReady: (Boolean) -> Unit
    ) {
        if(errorMessage != null) {
            messages.add(
                TranslateMessage(
                    content = "Error source:$sourceTag; $errorMessage",
                    type = TranslateMessageType.ERROR
                )
            )
        } else {
            if(exception != null) {
                Timber.d("OpenAI API error1: ${exception.message}")
                messages.add(
                    TranslateMessage(
                        content = "Error source:$sourceTag; ${exception.localizedMessage}.",
                        type = TranslateMessageType.ERROR
                    )
                )
            } else {
                Timber.d("OpenAI API error2: $sourceTag")
                messages.add(
                    TranslateMessage(
                        content = "Error source:$sourceTag; Unknown error!",
                        type = TranslateMessageType.ERROR
                    )
                )
            }
        }
        // Every branch ends here, so callers always get false after an error.
        onReady(false)
    }
    // Helper function to extract JSON object
    internal fun extractJsonObject(from: String): Map<String, String>? {
        // Example: "Result: {\"a\":\"1\"} done" gives the span {"a":"1"} and the map a=1. Text
        // without a { or a } gives null.
        val startIndex = from.indexOf("{")
        val endIndex = from.lastIndexOf("}")
        return if (startIndex != -1 && endIndex != -1) {
            val jsonString = from.substring(startIndex, endIndex + 1)
            // If any key fails in getString or the span is not valid JSON, the JSONException
            // discards the whole map and the method returns null.
            try {
                with(JSONObject(jsonString)) {
                    val result = mutableMapOf<String, String>()
                    val keys = this.keys()
                    while(keys.hasNext()) {
                        val key = keys.next()
                        val value = this.getString(key)
                        result[key] = value
                    }
                    result
                }
            } catch (e: JSONException) {
                Timber.d("Error parsing JSON: ${e.localizedMessage}")
                null
            }
        } else {
            null
        }
    }

    /**
     * Only renames its arguments and passes them on to prepareErrorReportMessage in the same
     * order.
     */
    private fun sendErrorReport(
        errors: String,
        registrationId: String,
        versionAndroid: String,
        deviceModel: String,
        versionName: String,
        versionCode: Int,
        language: String,
        voice: String,
        languageB: String,
        voiceB: String,
        onReady: (String) -> Unit
    ) = prepareErrorReportMessage(
        errors, registrationId, versionAndroid, deviceModel, versionName, versionCode,
        language, voice, languageB, voiceB, onReady
    )

    /**
     * The device model, Android release, and app version are read synchronously, and the profile
     * values are read in the coroutine.
     */
    fun prepareErrorReport(error: String, onReady: (String) -> Unit) {
        val phoneModel =      Build.MODEL
        val androidVersion =  Build.VERSION.RELEASE
        // The version name and code come from BuildConfig and are not read from the package.
        val appVersionName = BuildConfig.VERSION_NAME
        val appVersion = BuildConfig.VERSION_CODE
        // Without a stored profile the report uses "Unknown" for the registration id, both
        // languages, and both voices.
        viewModelScope.launch {
            val customerProfile = userPrefs.readItemState()
            var registrationId = "Unknown"
            var language = "Unknown"
            var voice = "Unknown"
            var languageB = "Unknown"
            var voiceB = "Unknown"
            if(customerProfile != null) {
                registrationId = customerProfile.registrationId
                language = customerProfile.defaultLanguage
                voice = customerProfile.defaultVoiceName
                languageB = customerProfile.defaultLanguageB
                voiceB = customerProfile.defaultVoiceBName
            }
            // prepareErrorReportMessage and onReady are reached on the main thread.
            viewModelScope.launch(context = Dispatchers.Main) {
                sendErrorReport(
                    errors = error,
                    registrationId = registrationId,
                    versionAndroid = androidVersion,
                    deviceModel = phoneModel,
                    versionName = appVersionName,
                    versionCode = appVersion,
                    language = language,
                    voice = voice,
                    languageB = languageB,
                    voiceB = voiceB,
                    onReady = onReady
                )
            }

        }
    }

    /**
     * Packs the profile and both callbacks into a handler class that picks which callback to run
     * for the server's account status reply.
     */
    private fun accountStatusCallback(
        customerProfile: CustomerProfile,
        deletedAccountDetected: () -> Unit,
        onReady: () -> Unit
    ) = AccountStatusRequestHandler(this, customerProfile, deletedAccountDetected, onReady)

    /**
     * Does nothing and calls neither callback when no profile is stored.
     */
    fun accountStatusRequest(
        onReady: () -> Unit,
        deletedAccountDetected: () -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val customerProfile = customerProfileState()
            if(customerProfile == null) return@launch
            wiseTalkAPI.accountStatusRequest(
                registrationId = customerProfile.registrationId,
                onResult = accountStatusCallback(
                    customerProfile = customerProfile,
                    deletedAccountDetected = deletedAccountDetected,
                    onReady = onReady
                )
            )
        }
    }
}
