/*
 * Account screen state holder that reads the stored customer profile from PrefsStore and exposes
 * its language, voice and model defaults as one StateFlow, with token and conversation counts as
 * live flows. The init block and both updateRecord overloads load the five defaults one by one
 * from the profile's current value and then replace the whole LanguageUIState. updateRecord first
 * hands the selections to saveVoices or saveModel and waits for that call before reloading.
 * prepareBugReport and reportPurchase read the profile once and pass its fields to BugReportAction
 * or to the API together with a PurchaseReportHandler.
 */
package com.lorletro.talkwise.ui.account

import android.os.Build
import android.speech.tts.Voice
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorletro.talkwise.BuildConfig
import com.lorletro.talkwise.CustomerProfile
import com.lorletro.talkwise.api.WiseTalkAPI
import com.lorletro.talkwise.app.PrefsStore
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

class AccountViewModel @Inject constructor(
    internal val userPrefs: PrefsStore
) : ViewModel() {

    /**
     * These defaults match the fallbacks in the default*State readers, and observers see them
     * until the init coroutine assigns loaded values. The model field is third, between voice and
     * languageB, so the positional constructor calls below must keep that order.
     */
    data class LanguageUIState(
        val defaultLanguage: String = Locale.getDefault().language,
        val defaultVoice: String = "Unknown",
        val defaultModel: String = "openaichatgpt",
        val defaultLanguageB: String = Locale.getDefault().language,
        val defaultVoiceB: String = "Unknown",
    )

    /**
     * Only reportPurchase uses this client.
     */
    private val wiseTalkAPI = WiseTalkAPI()
    private val _state = MutableStateFlow(LanguageUIState())
    val viewState: StateFlow<LanguageUIState>
        get() = _state

    /**
     * The init block launches on viewModelScope, so the constructor returns before any profile
     * read, and the five reads below run one after another.
     */
    init {
        viewModelScope.launch {
            val defaultLanguage = defaultLanguageState()
            val defaultVoice = defaultVoiceState()
            val defaultLanguageB = defaultLanguageBState()
            val defaultVoiceB = defaultVoiceBState()
            val defaultModel = defaultModelState()
            _state.value = LanguageUIState(defaultLanguage,
                defaultVoice,
                defaultModel,
                defaultLanguageB,
                defaultVoiceB)
        }
    }

    /**
     * Unlike the reads in the default*State helpers, these flows keep emitting on every profile
     * change, and a null profile maps to 0.
     */
    fun availableTokens(): Flow<String> = AvailableTokensFlow(userPrefs.readItem())

    fun tokensPurchased(): Flow<Int> = userPrefs.readItem().map {
        it?.tokensPurchased ?: 0
    }

    fun tokensUsed(): Flow<Int> = userPrefs.readItem().map {
        it?.tokensUsed ?: 0
    }

    fun conversations(): Flow<Int> = userPrefs.readItem().map {
        it?.conversations ?: 0
    }

    /**
     * Uses first() to take one snapshot of the profile flow, suspending until readItem emits. When
     * the profile is null it falls back to the device language code, for example "en".
     */
    private suspend fun defaultLanguageState(): String {
        return userPrefs.readItem().map {
            it?.defaultLanguage ?: Locale.getDefault().language
        }.first()
    }

    private suspend fun defaultVoiceState(): String {
        return userPrefs.readItem().map {
            it?.defaultVoiceName ?: "Unknown"
        }.first()
    }

    private suspend fun defaultLanguageBState(): String {
        return userPrefs.readItem().map {
            it?.defaultLanguageB ?: Locale.getDefault().language
        }.first()
    }

    private suspend fun defaultVoiceBState(): String {
        return userPrefs.readItem().map {
            it?.defaultVoiceBName ?: "Unknown"
        }.first()
    }

    private suspend fun defaultModelState(): String {
        return userPrefs.readItem().map {
            it?.defaultModel ?: "openaichatgpt"
        }.first()
    }

    // Collects device and profile details, then builds the report text on the main thread.
    fun prepareBugReport(name: String = "WiseTalk", onReady: (String) -> Unit) {
        // Device model and OS release are read on the calling thread before the coroutine starts.
        val model = Build.MODEL
        val systemVersion = Build.VERSION.RELEASE
        viewModelScope.launch {
            // When no profile is stored, every profile-derived field in the report stays
            // "Unknown".
            val customer = userPrefs.readItemState()
            var identifier = "Unknown"
            var defaultVoice = "Unknown"
            var defaultLanguage = "Unknown"
            var defaultLanguageB = "Unknown"
            var defaultVoiceB = "Unknown"
            if(customer != null){
                identifier = customer.registrationId
                defaultVoice = customer.defaultVoiceName
                defaultLanguage = customer.defaultLanguage
                defaultLanguageB = customer.defaultLanguageB
                defaultVoiceB = customer.defaultVoiceBName
            }
            // prepareBugReport's coroutine starts this second coroutine and does not wait for it
            // to finish.
            viewModelScope.launch(Dispatchers.Main) {
                prepareBugReportBody(
                    name,
                    identifier,
                    systemVersion,
                    model,
                    BuildConfig.VERSION_NAME,
                    BuildConfig.VERSION_CODE,
                    defaultLanguage,
                    defaultVoice,
                    defaultLanguageB,
                    defaultVoiceB,
                    onReady
                )
            }
        }
    }

    private fun prepareBugReportBody(
        name: String,
        registrationId: String,
        version: String?,
        model: String,
        versionName: String,
        versionCode: Int,
        defaultLanguage: String,
        defaultVoice: String,
        defaultLanguageB: String,
        defaultVoiceB: String,
        onReady: (String) -> Unit
    ) {
        BugReportAction(name, registrationId, version, model, versionName, versionCode, defaultLanguage,
            defaultVoice, defaultLanguageB, defaultVoiceB, onReady).invoke()
    }

    /**
     * Thin suspend wrappers that pass the current profile and the new selections to saveVoices or
     * saveModel.
     */
    private suspend fun updateRecordProfile(
        current: CustomerProfile, language: Locale?, voice: Voice?, languageB: Locale?, voiceB: Voice?
    ) = saveVoices(current, language, voice, languageB, voiceB)

    private suspend fun updateModelProfile(current: CustomerProfile, model: String?) = saveModel(current, model)

    /**
     * Gives the handler this ViewModel, the profile used for the request, and the caller's
     * completion callback.
     */
    private fun reportPurchaseCallback(profile: CustomerProfile, onCompleted: (Boolean) -> Unit) =
        PurchaseReportHandler(this, profile, onCompleted)

    /**
     * Each argument defaults to null and is passed unchanged to saveVoices, so a caller can supply
     * only the selections it changed.
     */
    fun updateRecord(language: Locale? = null,
                     voice: Voice? = null,
                     languageB: Locale? = null,
                     voiceB: Voice? = null
    ) {
        viewModelScope.launch {
            val customer = userPrefs.readItemState()
            // With no stored profile nothing is saved, but the state is still reloaded from the
            // store below.
            if(customer != null) {
                Timber.d("updateRecord.selectedLanguage=>${language?.displayName}")
                Timber.d("updateRecord.voice=>${voice?.name}")
                Timber.d("updateRecord.languageB=>${languageB?.displayName}")
                Timber.d("updateRecord.voiceB=>${voiceB?.name}")
                // await() keeps the save step ahead of the reloads below, so the refreshed state
                // is read only after saveVoices returns.
                async {
                    updateRecordProfile(customer, language, voice, languageB, voiceB)
                }.await()
            }
            val newLang = defaultLanguageState()
            val newVoice = defaultVoiceState()
            val newLangB = defaultLanguageBState()
            val newVoiceB = defaultVoiceBState()
            val newModel = defaultModelState()

            Timber.d("updateRecord.newLang=>${newLang}")

            Timber.d("updateRecord.newLangB=>${newLangB}")
            Timber.d("updateRecord.newVoice=>${newVoice}")
            Timber.d("updateRecord.newVoiceB=>${newVoiceB}")
            // Replaces the whole state object at once, so observers never see a mix of old and new
            // fields.
            _state.value = LanguageUIState(newLang, newVoice, newModel,  newLangB, newVoiceB)
        }
    }

    /**
     * Same save-then-reload sequence as the voice overload, but only the chosen model goes to
     * saveModel.
     */
    fun updateRecord(model: String? = null) {
        viewModelScope.launch {
            val customer = userPrefs.readItemState()
            if(customer != null) {
                Timber.d("updateRecord.selectedModel", model)
                // Waits for saveModel to return before defaultModelState() reads the profile
                // again.
                async {
                    updateModelProfile(customer, model)
                }.await()
            }
            val newLang = defaultLanguageState()
            val newVoice = defaultVoiceState()
            val newModel = defaultModelState()
            val newLangB = defaultLanguageBState()
            val newVoiceB = defaultVoiceBState()
            Timber.d("updateRecord.defaultLanguage", newLang)
            _state.value = LanguageUIState(newLang, newVoice, newModel,  newLangB, newVoiceB)
        }
    }

    /**
     * Reports a completed store purchase for the current registration. The result reaches
     * onCompleted only through the PurchaseReportHandler.
     */
    fun reportPurchase(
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
        onCompleted: (Boolean) -> Unit
    ){
        // The request is issued on the IO dispatcher. If readItemState() returns null, no request
        // is made and onCompleted is never called.
        viewModelScope.launch(Dispatchers.IO) {
            userPrefs.readItemState()?.let { user ->
                wiseTalkAPI.reportPurchaseRequest(
                    user.registrationId,
                    productId,
                    totalPrice,
                    currency,
                    amount,
                    transactionId,
                    purchaseDate,
                    purchaseDateMs,
                    applicationVersion,
                    originalApplicationVersion,
                    encryptedReceipt,
                    reportPurchaseCallback(user, onCompleted)
                )
            }
        }
    }
}
