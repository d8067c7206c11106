package com.lorletro.talkwise.ui.home

import android.content.Context
import android.os.Build
import android.speech.tts.Voice
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorletro.talkwise.BuildConfig
import com.lorletro.talkwise.CustomerProfile
import com.lorletro.talkwise.MainActivity
import com.lorletro.talkwise.api.ChatMessage
import com.lorletro.talkwise.api.MessageType
import com.lorletro.talkwise.api.WiseTalkAPI
import com.lorletro.talkwise.app.PrefsStore
import com.lorletro.talkwise.tools.AudioRecorder
import com.lorletro.talkwise.tools.SpeechProvider
import dagger.hilt.android.lifecycle.HiltViewModel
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
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
@Suppress("CanBeParameter", "MemberVisibilityCanBePrivate")
class VoiceChatViewModel @Inject constructor(
    internal val userPrefs: PrefsStore
) : ViewModel() {

    // Initialize tools.
    lateinit var audioRecorder: AudioRecorder
    private lateinit var textToSpeech : SpeechProvider
    private val wiseTalkAPI = WiseTalkAPI()

    // State for language and voice settings.
    data class LanguageUIState(
        val defaultLanguage: String = Locale.getDefault().language,
        val defaultVoice: String = "Unknown",
        val systemRole: String = "Friendly Assistant",
        var lowBalance: Boolean = false,
        var serviceAvailable: Boolean = true,
        val deepLink: String = "Unknown",
        val defaultModel: String = "openaichatgpt"
    )

    // Variables.
    var messages = mutableStateListOf<ChatMessage>()
    /**
     * -1 means nothing is selected.
     */
    private val selectedIndex = mutableStateOf(-1)
    /**
     * Replaced by switchConversation and createANewConversation. The broker requests send the
     * current value.
     */
    private var conversationId = UUID.randomUUID().toString()    // Unique Id for the conversation.
    internal val _state = MutableStateFlow(LanguageUIState())
    val viewState: StateFlow<LanguageUIState>
        get() = _state
    var defaultModel = MainActivity.AIModel("openaichatgpt", "openai", "OpenAI ChatGPT")
        private set

    fun setDefaultModel(model: MainActivity.AIModel) {
        defaultModel = model
    }

    /**
     * Loading is asynchronous, so viewState holds the LanguageUIState defaults until the coroutine
     * completes.
     */
    init {
        loadLanguageDefaults()
    }

    /* Manage the opening and switching conversations. */
    fun switchConversation(role: String, id: String, newMessages: List<ChatMessage>) {
        conversationId = id
        messages.clear()
        messages.addAll(newMessages)
        // The loaded defaultModel is carried over, as in createANewConversation, setDeepLink and
        // resetDeepLink. A new instance is assigned because StateFlow emits only when the value
        // differs by equals.
        _state.value =  LanguageUIState(
            _state.value.defaultLanguage,
            _state.value.defaultVoice,
            role,
            _state.value.lowBalance,
            _state.value.serviceAvailable,
            _state.value.deepLink,
            _state.value.defaultModel
        )
    }

    /* Repeat parts of conversation. */
    fun selectMessage(index: Int) {
        selectedIndex.value = index
    }

    /**
     * Returns the selected message index, or -1.
     */
    fun selectedIndex(): Int {
        return selectedIndex.value
    }

    /* Moves the list to the selected message. */
    fun scrollToSelected(listState: LazyListState) {
        viewModelScope.launch {
            scrollToSelectedItem(listState)
        }
    }

    private suspend fun scrollToSelectedItem(listState: LazyListState) {
        SelectedItemScroller(listState, this).scroll()
    }

    /**
     * Returns the selected message, or the last message when nothing valid is selected and it
     * was a received one.
     */
    fun selectedOrLastMessage(): ChatMessage?
    {
        // The bounds check covers a selection left stale after messages were cleared or replaced.
        // With no valid selection, this returns null when the list is empty or the last message is
        // not RECEIVED.
        return if (selectedIndex.value > -1 && selectedIndex.value < messages.size) {
            messages[selectedIndex.value]
        } else {
            messages.lastOrNull() ?.takeIf { it.type == MessageType.RECEIVED }
        }
    }

    /* Start the text to speech flow functions. */
    fun speak(text: String) {
        textToSpeech.speak(text)
    }

    /* Support functions to satisfy the textToSpeech object encapsulation. */
    fun isSpeaking(): Boolean {
        // The screen's navigation listener asks as soon as it is added, before setupSSTAndTTS has run.
        if (!::textToSpeech.isInitialized) return false
        return textToSpeech.isSpeaking()
    }

    fun stopSpeaking() {
        viewModelScope.launch {
            textToSpeech.stop()
        }
    }

    /**
     * Create the STT and TTS providers.
     *  1. recognitionHandler: returns recognized speech or error to handle.
     *  2. speechRangeCallBack: updates the Strings TTS paragraph character position to display
     *  3. speakingCallBack: updates when TTS audio stream opens and closes for UI updates.
     */
    fun setupSSTAndTTS(
        context: Context, language: Locale?, voice: Voice?,
        recognitionHandler: (String?, Error?) -> Unit,
        speechRangeCallBack: (IntRange) -> Unit, speakingCallBack : SpeakingCallBack?,
    ) {
        // If either language or voice is null, neither provider is created. speak, isSpeaking and
        // stopSpeaking then read an uninitialized lateinit property and throw.
        if (language != null && voice!= null) {
            audioRecorder = AudioRecorder(context, language, recognitionHandler)
            textToSpeech = SpeechProvider(
                context,
                language,
                voice,
                speechRangeCallBack,
                speakingCallBack
            )
        }
    }

    /**
     * Starts a new conversation with the given role.
     */
    fun createANewConversation(role: String) {
        conversationId = UUID.randomUUID().toString()
        messages.clear()
        _state.value =  LanguageUIState(
            _state.value.defaultLanguage,
            _state.value.defaultVoice,
            role,
            _state.value.lowBalance,
            _state.value.serviceAvailable,
            _state.value.deepLink,
            _state.value.defaultModel
        )
    }

    /**
     * Sets the pending deep link.
     */
    fun setDeepLink(navigate: String) {
        _state.value =  LanguageUIState(
            _state.value.defaultLanguage,
            _state.value.defaultVoice,
            _state.value.systemRole,
            _state.value.lowBalance,
            _state.value.serviceAvailable,
            navigate,
            _state.value.defaultModel
        )
    }
    /**
     * Clears the pending deep link.
     */
    fun resetDeepLink() {
        // "Unknown" is the same value LanguageUIState uses when no deep link is pending.
        _state.value =  LanguageUIState(
            _state.value.defaultLanguage,
            _state.value.defaultVoice,
            _state.value.systemRole,
            _state.value.lowBalance,
            _state.value.serviceAvailable,
            "Unknown",
            _state.value.defaultModel
        )
    }

    /* Loads the saved defaults and the token balance into the state. */
    fun loadLanguageDefaults() {
        viewModelScope.launch {
            // Each value is read in sequence, taking the first emission of its flow.
            val defaultLanguage = defaultLanguageState()
            val defaultVoice = defaultVoiceState()
            val defaultModel = defaultModelState()
            val customerProfile = customerProfileState()
            var tokensPurchased =  10000
            var tokensUsed = 0
            customerProfile?.let {
                tokensPurchased = customerProfile.tokensPurchased
                tokensUsed = customerProfile.tokensUsed
            }
            // lowBalance is set when fewer than 500 tokens remain, and serviceAvailable only while
            // purchased exceeds used. With no stored profile the figures are 10000 and 0, so 10000
            // remain: not low, available. With 10000 purchased and 9600 used, 400 remain: low but
            // still available. At 10000 used, service is unavailable.
            _state.value =  LanguageUIState(
                defaultLanguage,
                defaultVoice,
                _state.value.systemRole,
                tokensPurchased - tokensUsed < 500,
                tokensPurchased > tokensUsed,
                _state.value.deepLink,
                defaultModel
            )
        }
    }
    private suspend fun availability(): Boolean {
        // first() suspends until the flow emits once, then cancels collection.
        return availabilityMap(userPrefs.readItem(), this).first()
    }
    private suspend fun testLowBalance(): Boolean {
        return testLowBalanceMap(userPrefs.readItem(), this).first()
    }
    private suspend fun defaultLanguageState(): String {
        return defaultLanguageMap(userPrefs.readItem()).first()
    }
    private suspend fun defaultVoiceState(): String {
        return defaultVoiceMap(userPrefs.readItem()).first()
    }
    fun customerProfile(): Flow<CustomerProfile?> {
        return customerProfileMap(userPrefs.readItem())
    }
    private suspend fun customerProfileState(): CustomerProfile? {
        return customerProfileStateMap(userPrefs.readItem()).first()
    }
    private suspend fun defaultModelState(): String {
        return defaultModelMap(userPrefs.readItem()).first()
    }
    private fun availabilityMap(source: Flow<CustomerProfile?>, model: VoiceChatViewModel): Flow<Boolean> =
        AvailabilityFlow(source, model)
    private fun testLowBalanceMap(source: Flow<CustomerProfile?>, model: VoiceChatViewModel): Flow<Boolean> =
        LowBalanceFlow(source, model)
    private fun defaultLanguageMap(flow: Flow<CustomerProfile?>): Flow<String> = DefaultLanguageStateFlow(flow)
    private fun defaultVoiceMap(flow: Flow<CustomerProfile?>): Flow<String> = DefaultVoiceStateFlow(flow)
    private fun defaultModelMap(flow: Flow<CustomerProfile?>): Flow<String> = DefaultModelStateFlow(flow)
    private fun customerProfileMap(flow: Flow<CustomerProfile?>): Flow<CustomerProfile?> = CustomerProfileFlow(flow)
    private fun customerProfileStateMap(flow: Flow<CustomerProfile?>): Flow<CustomerProfile?> =
        CustomerProfileStateFlow(flow)
    private suspend fun updateRecordDeferred(
        customerProfile: CustomerProfile, requests: Int?, responses: Int?, conversations: Int?,
        tokensUsed: Int?, tokensPurchased: Int
    ) {
        ProfileSaver(this, customerProfile, requests, responses, conversations, tokensUsed, tokensPurchased).save()
    }
    private fun updateRecordMain(customerProfile: CustomerProfile) {
        LanguageStateUpdater(this, customerProfile).update()
    }
    /* Updates the usage counters on the stored customer record. */
    internal fun updateRecord (requests: Int? = null, responses: Int? = null, conversations: Int? = null, tokensUsed: Int? = null, tokensPurchased: Int) {
        viewModelScope.launch {
            // Without a stored profile no counters are updated and updateRecordMain is not called.
            val customerProfile = userPrefs.readItemState() ?: return@launch
            val deferred = async {
                updateRecordDeferred(customerProfile, requests,responses, conversations, tokensUsed, tokensPurchased)
            }
            // Awaiting ensures the record is written before it is read back for updateRecordMain.
            deferred.await()
            val customerProfileNew = userPrefs.readItemState() ?: return@launch
            // updateRecordMain runs on the main dispatcher.
            viewModelScope.launch(Dispatchers.Main) {
                updateRecordMain(customerProfileNew)
            }
        }
    }

    private fun isErrorMessage(message: ChatMessage): Boolean = ErrorMessageFilter(message)

    /**
     * This function simply executes chatConversationRequest without a new message. Only to be
     * used if previous message failed and the new fuction handles the finishing flow.
     */
    fun chatConversationRequestRetry(onReady: (Boolean) -> Unit) {
        // Messages matched by isErrorMessage are dropped before the resend.
        messages.removeIf {
            isErrorMessage(it)
        }
        // Passing null appends no prompt and no WAIT placeholder, so the remaining messages are
        // resent as they are.
        chatConversationRequest(null, onReady)
    }

    /**
     * Sends the conversation to the chat broker.
     */
    fun chatConversationRequest(message: ChatMessage? = null,
                                onReady: (Boolean) -> Unit) {       // Callback.
        // A null message appends nothing.
        message?.let {
            messages.add(message)           // Append prompt to messages.
            // This placeholder shows that a reply is pending.
            messages.add(ChatMessage(content = "", type = MessageType.WAIT)) // Placeholder in messages while API responds.
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Without a stored profile this returns silently, and onReady is never called.
            val customerProfile = customerProfileState() ?: return@launch
            wiseTalkAPI.brokeredChatRequest(
                messages.filter { it.type != MessageType.ERROR && it.type != MessageType.WAIT },     // Create the question for ChatGPT API.
                _state.value.systemRole, defaultModel.provider, defaultModel.key, conversationId,
                customerProfile.registrationId, customerProfile.requests.toString(),
                chatConversationRequestCallback(
                    customerProfile,
                    onReady = onReady // Callback for completed event
                )
            )
        }
    }

    private fun chatConversationRequestCallback(
        customerProfile: CustomerProfile,
        onReady: (Boolean) -> Unit
    ): (Result<WiseTalkAPI.BrokerResult>) -> Unit = ChatConversationResultCallback(this, customerProfile, onReady)

    private fun handleTimeoutCallback(customerProfile: CustomerProfile, onReady: (Boolean) -> Unit): (Result<*>) -> Unit =
        TimeoutResultHandler(this, customerProfile, onReady)

    internal suspend fun handleTimeout(customerProfile: CustomerProfile, onReady: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Waits 30000 ms (30 s) before retrying, and the retry uses the same conversationId.
            delay(30000)    // 30 seconds before retry.
            wiseTalkAPI.retryRequest(
                conversationId, customerProfile.registrationId, customerProfile.requests.toString(),
                handleTimeoutCallback(customerProfile, onReady) // Callback for completed event
            )
        }
    }

    private fun isWaitMessage(message: ChatMessage): Boolean = WaitMessagePredicate(message)

    internal suspend fun handleSuccess(response: WiseTalkAPI.BrokerResult, customerProfile: CustomerProfile, onReady: (Boolean) -> Unit) {
        // Messages matched by isWaitMessage are removed before the reply is appended, and
        // onReady(true) runs only after the list is updated.
        messages.removeIf {
            isWaitMessage(it)
        }
        messages.add(ChatMessage(content = response.content, type = MessageType.RECEIVED))
        onReady(true)
    }

    /* Adds an error message to the conversation and reports the failure. */
    internal fun handleError(errorMessage: String? = null, sourceTag: String?, exception: Throwable? = null, onReady: (Boolean) -> Unit) {
        // errorMessage takes precedence over exception, which takes precedence over the generic
        // text. onReady(false) is called in every branch.
        if (errorMessage != null) {           // Check error message of request.
            messages.add(ChatMessage(content = "Error source:" + sourceTag + "; " + errorMessage, type = MessageType.ERROR))
        } else if (exception != null) {
            Timber.d("OpenAI API error1: ${exception.message}")
            messages.add(ChatMessage(content = "Error source:" + sourceTag + "; " + exception.localizedMessage + ".", type = MessageType.ERROR))
        } else {
            Timber.d("OpenAI API error2: $sourceTag")
            messages.add(ChatMessage(content = "Error source:" + sourceTag + "; Unknown error!", type = MessageType.ERROR))
        }
        onReady(false)
    }

    private fun prepareErrorReportMain(
        error: String, registrationId: String?, version: String, model: String, versionName: String,
        versionCode: Int, defaultLanguage: String?, defaultVoice: String?, onReady: (String) -> Unit
    ) {
        ErrorReportSender(error, registrationId, version, model, versionName, versionCode, defaultLanguage,
            defaultVoice, onReady).send()
    }

    /* Builds the app error report and hands it to onReady. */
    fun prepareErrorReport(error: String, onReady: (String) -> Unit) {
        // Device details are read before launching, so only strings enter the coroutine.
        val androidModel = Build.MODEL
        val androidVersion = Build.VERSION.RELEASE
        viewModelScope.launch {
            val customerProfile = userPrefs.readItemState()
            // "Unknown" stays in the report for any field when no profile is stored.
            var registrationId = "Unknown"
            var defaultLanguage = "Unknown"
            var defaultVoiceName = "Unknown"
            customerProfile?.let {
                registrationId = customerProfile.registrationId
                defaultLanguage = customerProfile.defaultLanguage
                defaultVoiceName = customerProfile.defaultVoiceName
            }
            // prepareErrorReportMain and onReady run on the main dispatcher.
            viewModelScope.launch(Dispatchers.Main) {
                prepareErrorReportMain(error, registrationId, androidVersion, androidModel,
                    BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE, defaultLanguage, defaultVoiceName, onReady)
            }
        }
    }

    private fun accountStatusCallback(
        customerProfile: CustomerProfile,
        deletedAccountDetected: () -> Unit,
        onReady: () -> Unit
    ) = AccountStatusCallback(this, customerProfile, deletedAccountDetected, onReady)

    /**
     * Requests the account status for the stored registration.
     * Reports a deleted account or calls onReady.
     */
    fun accountStatusRequest(onReady: () -> Unit, deletedAccountDetected: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Without a stored profile neither onReady nor deletedAccountDetected is called.
            val customerProfile = customerProfileState() ?: return@launch
            wiseTalkAPI.accountStatusRequest(
                customerProfile.registrationId, accountStatusCallback(
                    customerProfile,
                    deletedAccountDetected,
                    onReady
                )
            )
        }
    }
}
