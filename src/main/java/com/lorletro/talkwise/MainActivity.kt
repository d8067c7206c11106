/*
 * Hosts the Compose UI and gives its screens helpers for sharing, copying, emailing support,
 * opening links and finding text-to-speech voices. In onCreate it starts three independent flows:
 * a billing connection, a one-shot text-to-speech engine that fills availableVoices and
 * availableLocales, and a check of launch extras that routes to the proofreader, the account
 * screen or an error report. onNewIntent runs the same extras check. Billing runs in order:
 * loadAllSKUs fills productDetailsSource and updates the shared products map, lunchBilling stores
 * a completion and starts the purchase, and purchasesUpdatedListener consumes each purchase and
 * reports an InAppPurchase through that stored completion.
 */
package com.lorletro.talkwise

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.annotation.DrawableRes
import androidx.activity.viewModels
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.lorletro.talkwise.app.Constants
import com.lorletro.talkwise.app.PrefsStore
import com.lorletro.talkwise.datamodels.InAppProduct
import com.lorletro.talkwise.datamodels.InAppPurchase
import com.lorletro.talkwise.datamodels.TransactionType
import com.lorletro.talkwise.extensions.toFormattedDateTime
import com.lorletro.talkwise.extensions.toKiloInt32
import com.lorletro.talkwise.ui.account.AccountViewModel
import com.lorletro.talkwise.ui.history.HistoryViewModel
import com.lorletro.talkwise.ui.home.VoiceChatViewModel
import com.lorletro.talkwise.ui.home.WaitMessageViewModel
import com.lorletro.talkwise.ui.proofreader.ProofreaderViewModel
import com.lorletro.talkwise.ui.signin.SignInViewModel
import com.lorletro.talkwise.ui.theme.TalkWiseAppTheme
import com.lorletro.talkwise.ui.travel.TravelTranslatorViewModel
import dagger.hilt.android.AndroidEntryPoint
import io.ktor.util.decodeBase64String
import java.util.Base64
import java.util.Locale
import javax.inject.Inject
import timber.log.Timber

/**
 * Hilt fills the injected fields such as prefsStore during super.onCreate, so they must not be
 * read before that call.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    @Inject
    lateinit var prefsStore: PrefsStore
    /**
     * Assigned only in onCreate, so calling lunchBilling, loadAllSKUs or acknowledgePurchase
     * before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Holds the flow parameters from the most recent lunchBilling call that found product details.
     */
    private var billingFlowParams: BillingFlowParams? = null
    /**
     * Set in the consume callback once a purchase matches an entry in products;
     * acknowledgePurchase passes this value to the completion.
     */
    private var currentPurchase: InAppPurchase? = null
    /**
     * Set by lunchBilling from productDetailsSource; the purchase listener compares it with the
     * bought product only for logging.
     */
    private var selectedProduct: ProductDetails? = null

    /**
     * Each entry carries the link for one legal page; the property is a var, so the link can be
     * changed at runtime.
     */
    enum class WebsiteReferences(var url: String) {
        UserTerms("https://website.example/user-agreement#cannotstop"),
        Privacy("https://website.example/privacy-policy#cannotstop"),
    }

    /**
     * Activity-scoped view models; composables reach these same instances through the MainActivity
     * passed to MainContent.
     */
    val signInViewModel: SignInViewModel by viewModels()
    val accountViewModel: AccountViewModel by viewModels()
    val voiceChatViewModel: VoiceChatViewModel by viewModels()
    val proofreaderViewModel: ProofreaderViewModel by viewModels()
    val historyViewModel: HistoryViewModel by viewModels()
    val waitMessageViewModel: WaitMessageViewModel by viewModels()
    val travelTranslatorViewModel: TravelTranslatorViewModel by viewModels()

    /**
     * Compose state that becomes true once loadAllSKUs has priced at least one product; no code
     * here sets it back to false.
     */
    var purchaseEnabled = mutableStateOf(false)
    /**
     * Empty until the text-to-speech init callback runs, so the voice and locale lookups below
     * fall back to defaults before then.
     */
    var availableLocales: Set<Locale> = emptySet()
    var availableVoices: Set<Voice> = emptySet()
    /**
     * Mutable map keyed by language name, seeded with one English phrase.
     */
    val voiceTestPhrases = mutableMapOf("English" to "Hello! How are you doing today?")

    /**
     * Every key here must be handled by keyToModel callers and by getAIModelIcon, which maps any
     * unknown key to the last icon.
     */
    var availableModels = arrayListOf(
        AIModel(key = "openaichatgpt", provider = "openai", description = "OpenAI ChatGPT"),
        AIModel(key = "pplxonline", provider = "perplexity", description = "Perplexity Online"),
        AIModel(key = "llama", provider = "perplexity", description = "Perplexity LLAMA-2"),
        AIModel(key = "mixtral", provider = "groq", description = "Groq Mixtral"),
    )

    /**
     * When name is not given it equals description; networkConnectionRequired defaults to true.
     */
    data class AIModel(
        val key: String,
        val provider: String,
        val description: String,
        val name: String = description,
        val capabilities: String = "",
        val networkConnectionRequired: Boolean = true
    )

    /**
     * Uses first with a predicate, so a key with no matching model throws NoSuchElementException
     * instead of returning null.
     */
    fun keyToModel(key: String): AIModel {
        return availableModels.first { it.key == key }
    }

    /**
     * The order matters: the UI is set first so it shows at once, and billing and text-to-speech
     * then load in the background; the extras are read last and push data into view models the UI
     * already observes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            TalkWiseAppTheme {
                MainContent(mainActivity = this@MainActivity)
            }
        }
        // The billing library will not build a client unless pending purchases are enabled, and
        // the listener set here receives every purchase result.
        billingClient = BillingClient.newBuilder(this)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        // The connection is asynchronous; products are queried only when setup returns OK, and a
        // disconnect is logged only, with no retry.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Timber.tag("billingClient").d("billingClient ok1->")

                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Timber.tag("billingClient").d("billingClient ok2->")
                    loadAllSKUs()
                }
            }

            override fun onBillingServiceDisconnected() {
                Timber.tag("billingClient").d("billingClient failed->")
            }
        })
        // Declared before the engine is built so the init lambda can reach the engine through this
        // variable and shut it down afterwards.
        var mTTS: TextToSpeech? = null
        mTTS = TextToSpeech(this) { status ->
            if (status == TextToSpeech.SUCCESS) {
                try {
                    // Voices whose features include "notInstalled" are dropped, and the locale set
                    // is built from the kept voices only, so a locale appears only when one of its
                    // voices is installed.
                    mTTS?.let { tts ->
                        availableVoices =
                            (tts.voices.filter { !it.features.contains("notInstalled") }).toSet()
                        availableLocales = availableVoices.map { it.locale }.toSet()
                    }
                    // The engine is used only to list voices; it is stopped and released right
                    // after the sets are filled.
                    mTTS?.stop()
                    mTTS?.shutdown()
                    mTTS = null
                } catch (ex: Exception) {
                    // On failure the stack trace is printed and both sets keep whatever values
                    // they already had.
                    ex.printStackTrace()
                }
            }
        }

        // A null intent or extras leaves all four values null or false, so no branch below runs.
        val extras = this.intent?.extras
        val encodedMessage = extras?.getString("com.ansol.keyboard.open.param.text")
        var askForRegistration =
            extras?.getBoolean("com.ansol.keyboard.open.param.registration", false)
        var askForAddingCredit = extras?.getBoolean("com.ansol.keyboard.open.param.addCredit", false)
        var encodedErrorMessage = extras?.getString("com.ansol.keyboard.open.param.error")

        Timber.d("OnCreate()=>")
        // Only the first matching branch runs, in this order: text, registration, add credit,
        // error; the text arrives Base64-encoded and is decoded before being put into the
        // proofreader.
        if (encodedMessage.isNullOrEmpty().not()) {
            val message = encodedMessage?.decodeBase64String()
            Timber.d(message)
            proofreaderViewModel.setTextForProofreading(message!!)
            voiceChatViewModel.setDeepLink("Proofreader")
        } else if (askForRegistration == true) {
            Timber.d("registration")
        } else if (askForAddingCredit == true) {
            Timber.d("addCredit")
            voiceChatViewModel.setDeepLink("Account")
        } else if (encodedErrorMessage.isNullOrEmpty().not()) {
            // The decoded error text goes to prepareErrorReport, and the report it hands back to
            // the lambda is sent with sendEmailToSupport.
            val errorMessage = encodedErrorMessage?.decodeBase64String()
            Timber.e(errorMessage)
            voiceChatViewModel.prepareErrorReport(errorMessage!!) {
                sendEmailToSupport(
                    it,
                    "Speech Translator Error Log"
                )
            }
        }

    }

    /**
     * Handles extras for an intent delivered to a running instance; setIntent is not called, so
     * getIntent still returns the first intent afterwards.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val extras = intent.extras
        val encodedMessage = extras?.getString("com.ansol.keyboard.open.param.text")
        var askForRegistration =
            extras?.getBoolean("com.ansol.keyboard.open.param.registration", false)
        var askForAddingCredit = extras?.getBoolean("com.ansol.keyboard.open.param.addCredit", false)
        var encodedErrorMessage = extras?.getString("com.ansol.keyboard.open.param.error")

        Timber.d("onNewIntent()=>")
        if (encodedMessage.isNullOrEmpty().not()) {
            val message = encodedMessage?.decodeBase64String()
            Timber.d(message)
            proofreaderViewModel.setTextForProofreading(message!!)
            voiceChatViewModel.setDeepLink("Proofreader")
        } else if (askForRegistration == true) {
            Timber.d("registration")
        } else if (askForAddingCredit == true) {
            Timber.d("addCredit")
            voiceChatViewModel.setDeepLink("Account")
        } else if (encodedErrorMessage.isNullOrEmpty().not()) {
            val errorMessage = encodedErrorMessage?.decodeBase64String()
            Timber.e(errorMessage)
            voiceChatViewModel.prepareErrorReport(errorMessage!!) {
                sendEmailToSupport(
                    it,
                    "Speech Translator Error Log"
                )
            }
        }

    }

    /**
     * EXTRA_EMAIL takes an array of addresses; wrapping the send intent in a chooser lets the user
     * pick the mail app.
     */
    fun sendEmailToSupport(text: String, subject: String) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_EMAIL, arrayOf("support@company.example"))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }
        val shareIntent = Intent.createChooser(sendIntent, "Speech Translator Support")
        startActivity(shareIntent)

    }

    /**
     * The clip label is the app title; a short toast confirms the copy.
     */
    fun copyTextToClipboard(text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Speech Translator App", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, "Text copied to clipboard", Toast.LENGTH_SHORT).show()
    }

    /**
     * A null title makes the chooser use the system default heading.
     */
    fun shareText(textToShare: String) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, textToShare)
            type = "text/plain"
        }
        val shareIntent = Intent.createChooser(sendIntent, null)
        startActivity(shareIntent)
    }

    /**
     * Example: name "" with locale fr_FR returns the first installed French voice; if no French
     * voice exists it returns the first voice of any language, and if no voices are known it
     * returns a Voice named "No voices installed" with the default locale.
     */
    fun nameToVoice(name: String, locale: Locale): Voice {
        Timber.d("nameToVoice=>${name}, locale=>${locale.language}")
        try {
            var voices: List<Voice>
            // A non-empty name must match both language and exact voice name; only the language
            // part of the locale is compared, so en_US and en_GB both match en.
            if (name.length > 0)
                voices = availableVoices.filter { it.locale.language == locale.language && it.name == name }.toList()
            else
                voices = availableVoices.filter { it.locale.language == locale.language }.toList()
            return when {
                voices.isNotEmpty() -> voices.first()
                (availableVoices.isEmpty()) -> Voice(
                    "No voices installed",
                    Locale.getDefault(),
                    5,
                    5,
                    false,
                    null
                )

                else -> availableVoices.first()
            }
        } catch (ex: Exception) {
            // On any exception the trace is printed and the same "No voices installed" voice is
            // returned below.
            ex.printStackTrace()
        }
        return Voice("No voices installed", Locale.getDefault(), 5, 5, false, null)
    }

    /**
     * Unlike nameToVoice this has no fallback: with no voice for the language, first throws
     * NoSuchElementException.
     */
    fun localeToVoice(locale: Locale): Voice {
        return availableVoices.first {
            it.locale.language == locale.language
        }
    }

    /**
     * Matches by exact language tag, so "en-US" finds Locale en_US but "en" does not; with no
     * match the device default locale is returned.
     */
    fun languageToLocale(language: String): Locale {
        val locales = availableLocales.filter { it.toLanguageTag() == language }.toList()

        return if (locales.isNotEmpty())
            locales.first()
        else
            Locale.getDefault()
    }


    /**
     * Receives the result of every billing flow started by lunchBilling; every outcome ends in a
     * call to the completion stored in purchaseCompletion.
     */
    private val purchasesUpdatedListener: PurchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            Timber.tag("MainActivity").d("billingClient responseCode=>%s", billingResult.responseCode)

            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                purchases != null
            ) {
                // Each returned purchase is consumed on its own, so a result with several
                // purchases calls the completion once per purchase.
                for (purchase in purchases) {
                    Timber.tag("MainActivity").d("billingClient purchase=>%s", purchase)
                    // The match against selectedProduct only changes the log line; it does not
                    // affect consumption.
                    selectedProduct?.let {
                        if (it.productId == purchase.products.first()) {
                            Timber.tag("MainActivity")
                                .d("billingClient productId1=>${purchase.products.first()}")
                        } else {
                            Timber.tag("MainActivity")
                                .d("billingClient productId2=>${purchase.products.first()}")
                        }
                    }
                    // Consuming makes the one-time product buyable again and also acknowledges it,
                    // so no separate acknowledge call is needed here.
                    val consumeParams =
                        ConsumeParams
                            .newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()

                    // Runs asynchronously after the listener returns; purchase is captured from
                    // the loop for use inside the callback.
                    billingClient.consumeAsync(
                        consumeParams
                    ) { billingResult, s ->
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            Timber.tag("MainActivity")
                                .d("billingClient.consumeAsync productId2=>%s", purchase.products.first())

                            // The purchase is matched by its first product id against the shared
                            // products map filled by loadAllSKUs.
                            var productId = purchase.products.first()
                            val productDetail = products[productId]
                            if (productDetail != null) {
                                // The fields are copied across as follows: the formatted price
                                // becomes totalPrice, the currency code becomes currency, the
                                // token amount becomes amount, and the purchase time in epoch
                                // milliseconds becomes purchaseDateMs.
                                val priceCurrencyCode = productDetail.totalPrice
                                val currencySymbol = productDetail.currencySymbol
                                val localPrice = productDetail.amount.toString()
                                val orderId = purchase.orderId
                                val purchaseTime = purchase.purchaseTime.toFormattedDateTime()
                                val confirmationNumber = purchase.purchaseTime.toString()
                                val applicationCode = BuildConfig.VERSION_CODE.toString()
                                val applicationVersion = BuildConfig.VERSION_NAME
                                // The purchase's original JSON is Base64-encoded and stored as
                                // encryptedReceipt.
                                val purchaseProof = Base64.getEncoder()
                                    .encodeToString(purchase.originalJson.toByteArray())
                                // The result is kept in currentPurchase before the completion is
                                // called; orderId is force-unwrapped, so a null order id throws
                                // inside this callback.
                                currentPurchase = InAppPurchase(
                                    productId = productId,
                                    totalPrice = priceCurrencyCode,
                                    currency = currencySymbol,
                                    amount = localPrice,
                                    transactionId = orderId!!,
                                    purchaseDate = purchaseTime,
                                    purchaseDateMs = confirmationNumber,
                                    applicationVersion = applicationCode,
                                    originalApplicationVersion = applicationVersion,
                                    encryptedReceipt = purchaseProof
                                )

                                Timber.tag("MainActivity")
                                    .d("billingClient.consumeAsync productId3=>${productDetail.amount}")
                                // Success is reported only after the consume call returns OK and
                                // the product is found in products.
                                purchaseCompletion.invoke(true, currentPurchase)
                            } else {
                                Timber.tag("MainActivity")
                                    .d("billingClient.consumeAsync productId4=>${productId}")
                                purchaseCompletion.invoke(false, null)
                            }

                        } else {
                            Timber.tag("MainActivity")
                                .d("billingClient.consumeAsync productId5=>")
                            purchaseCompletion.invoke(false, null)
                        }
                    }

                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // An item that is already owned is reported as a failure with no purchase data.
                purchaseCompletion.invoke(false, null)
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Handle an error caused by a user cancelling the purchase flow.
                purchaseCompletion.invoke(false, null)
            } else {
                // Any other response code, including a null purchases list with OK, ends as a
                // failure.
                purchaseCompletion.invoke(false, null)
                // Handle any other error codes.
            }
        }

    /**
     * Filled by loadAllSKUs with every returned product, keyed by product id; lunchBilling can
     * only start a purchase for ids found here.
     */
    private val productDetailsSource: MutableMap<String, ProductDetails> = mutableMapOf()

    companion object {
        // Log tag shared by the billing methods.
        const val TAG = "billingClient"

        /**
         * Placeholder icon of each model's provider.
         */
        @DrawableRes
        fun getAIModelIcon(key: String): Int = when (key) {
            "openaichatgpt" -> R.drawable.ai_model_openai
            "pplxonline", "llama" -> R.drawable.ai_model_perplexity
            else -> R.drawable.ai_model_groq
        }

        // Companion-level map shared by all instances for the life of the process; loadAllSKUs
        // changes these entries in place, and the purchase listener reads them to build
        // InAppPurchase.
        var products: MutableMap<String, InAppProduct> = mutableMapOf(
            "com_answer_solutions_voice_bridge_product_pack_small" to InAppProduct(
                id = 0,
                productId = "com_answer_solutions_voice_bridge_product_pack_small",
                category = TransactionType.AddCredit,
                description = "Words Tokens Pack - Small",
                amount = 0,
                currencyTitle = "tokens",
                totalPrice = "$0.00",
                localPrice = "0.00",
                unitPrice = "0.00",
                currencySymbol = "USD"
            ),
            "com_answer_solutions_voice_bridge_product_pack_medium" to InAppProduct(
                id = 1,
                productId = "com_answer_solutions_voice_bridge_product_pack_medium",
                category = TransactionType.AddCredit,
                description = "Words Tokens Pack - Medium",
                amount = 0,
                currencyTitle = "tokens",
                totalPrice = "$0.00",
                localPrice = "0.00",
                unitPrice = "0.00",
                currencySymbol = "USD"
            ),
            "com_answer_solutions_voice_bridge_product_pack_large" to InAppProduct(
                id = 2,
                productId = "com_answer_solutions_voice_bridge_product_pack_large",
                category = TransactionType.AddCredit,
                description = "Words Tokens Pack - Large",
                amount = 0,
                currencyTitle = "tokens",
                totalPrice = "$0.00",
                localPrice = "0.00",
                unitPrice = "0.00",
                currencySymbol = "USD"
            )
        )

        // Order matters: loadAllSKUs uses positions 0, 1 and 2 to choose default token amounts per
        // pack.
        val skuList = listOf(
            "com_answer_solutions_voice_bridge_product_pack_small",
            "com_answer_solutions_voice_bridge_product_pack_medium",
            "com_answer_solutions_voice_bridge_product_pack_large"
        )
    }

    /**
     * Defaults to a no-op; each lunchBilling call replaces it, so only the completion from the
     * latest purchase attempt is called.
     */
    private var purchaseCompletion: (Boolean, purchaseInfo: InAppPurchase?) -> Unit = { _, _ -> }

    /**
     * On OK it reports currentPurchase, so it relies on the consume callback having set that value
     * first.
     */
    private fun acknowledgePurchase(purchaseToken: String) {
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        billingClient.acknowledgePurchase(params) { billingResult ->
            val response = billingResult.responseCode
            val debugMessage = billingResult.debugMessage
            Timber.tag(TAG).d("billingClient acknowledgePurchase. responseCode=>$response")
            Timber.tag(TAG).d("billingClient acknowledgePurchase. debugMessage=>$debugMessage")
            if (response == BillingClient.BillingResponseCode.OK) {
                purchaseCompletion.invoke(true, currentPurchase)
            } else {
                purchaseCompletion.invoke(false, null)
            }
        }
    }

    /**
     * The completion is stored before the flow starts because the outcome arrives later through
     * purchasesUpdatedListener.
     */
    fun lunchBilling(
        productId: String,
        completion: (Boolean, purchaseInfo: InAppPurchase?) -> Unit
    ) {
        Timber.tag(TAG).d("billingClient lunchBilling=>${productId}")
        purchaseCompletion = completion
        // Null when product details have not loaded or the id is unknown, which goes straight to
        // the failure branch below.
        selectedProduct = productDetailsSource[productId]
        selectedProduct?.let { productDetail ->
            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                    .setProductDetails(productDetail)
                    .build()
            )
            billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()
            // Starts the purchase screen; the purchase outcome is delivered to
            // purchasesUpdatedListener, not returned here.
            val billingResult = billingClient.launchBillingFlow(this, billingFlowParams!!)
            if (billingResult == null)
                completion(false, null)
        } ?: let {
            // Runs when no details exist for the id, reporting failure at once without starting a
            // flow.
            completion(false, null)
        }
    }

    /**
     * The query runs only when the client is connected; otherwise it only logs.
     */
    private fun loadAllSKUs() = if (billingClient.isReady) {
        val params = QueryProductDetailsParams.newBuilder()
        params.setProductList(
            skuList.map { product ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(product)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            }
        )

        billingClient.queryProductDetailsAsync(params.build()) {
                billingResult,
                productDetailsList ->
            Timber.tag(TAG).d("billingClient querySkuDetailsAsync=>" + billingResult.responseCode)
            Timber.tag(TAG).d("billingClient querySkuDetailsAsync=>" + billingResult.debugMessage)
            Timber.tag(TAG).d("billingClient querySkuDetailsAsync=>" + productDetailsList.toString())

            // Nothing is updated unless the query returns OK with at least one product.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK &&
                productDetailsList.isNullOrEmpty().not()
            ) {

                // Every returned product goes into productDetailsSource, but only those with a
                // one-time offer update the products map.
                productDetailsList.forEach { productDetail ->
                    productDetailsSource[productDetail.productId] = productDetail
                    productDetail.oneTimePurchaseOfferDetails?.let {

                        val product = products.get(productDetail.productId)
                        if (product != null) {
                            if (productDetail.oneTimePurchaseOfferDetails != null) {
                                try {
                                    Timber.tag(TAG).d("billingClient productDetail.productId=>" + productDetail.productId)
                                    Timber.tag(TAG).d("billingClient productDetail.name=>" + productDetail.name)
                                    Timber.tag(TAG).d("billingClient productDetail.title=>" + productDetail.title)
                                    Timber.tag(TAG).d("billingClient productDetail.description=>" + productDetail.description)
                                    // Example: a description "Small pack - 0.01 per token"
                                    // contains " - " after the start, so unitPrice becomes "0.01
                                    // per token"; split uses a single hyphen, so only the text
                                    // after the last hyphen is kept.
                                    if (productDetail.description.indexOf(" - ") > 0)
                                        product.unitPrice = productDetail.description.split("-").last().trim()

                                    // If the name contains " - ", the text after its last hyphen
                                    // is converted with toKiloInt32; otherwise the pack's position
                                    // in skuList picks 5, 20 or 50, and any other id gets 1.
                                    product.amount =
                                        if (productDetail.name.indexOf(" - ") > 0)
                                            productDetail.name.split("-")
                                                .last().trim().toKiloInt32()
                                        else when (productDetail.productId) {
                                            skuList[0] -> 5
                                            skuList[1] -> 20
                                            skuList[2] -> 50
                                            else -> 1
                                        }
                                } catch (ex: Exception) {
                                    // If reading or converting throws, the amount falls back by
                                    // position: small 40000, medium 200000, large 500000, others
                                    // 40000.
                                    ex.printStackTrace()
                                    product.amount =
                                        when(productDetail.productId) {
                                            skuList[0] -> 40000
                                            skuList[1] -> 200000
                                            skuList[2] -> 500000
                                            else -> 40000
                                        }
                                }
                                // Pricing fields come from the one-time offer: the currency code
                                // goes into currencySymbol, the display string into totalPrice,
                                // and the price in micros into localPrice, so 1.99 is stored as
                                // "1990000".
                                purchaseEnabled.value = true
                                product.currencySymbol = it.priceCurrencyCode
                                product.totalPrice = it.formattedPrice
                                product.localPrice = it.priceAmountMicros.toString()
                            }
                        }
                    }
                }
                // Dumps every entry of products, priced or not, after the update.
                Timber.tag(TAG).d("billingClient *******************")
                for(productItem in products.values) {
                    Timber.tag(TAG).d("billingClient productDetail=>" + productItem.description)
                    Timber.tag(TAG).d("billingClient productDetail=>" + productItem.amount.toString())
                    Timber.tag(TAG).d("billingClient productDetail=>" + productItem.currencySymbol)
                    Timber.tag(TAG).d("billingClient productDetail=>" + productItem.totalPrice)
                    Timber.tag(TAG).d("billingClient productDetail=>" + productItem.localPrice)
                    Timber.tag(TAG).d("billingClient *******************")
                }
            }
        }

    } else {
        // No retry is scheduled; products stay unpriced and purchaseEnabled stays false until
        // loadAllSKUs runs again.
        Timber.tag(TAG).d("Billing Client not ready")
    }


//    #region Open Browser
    fun openBrowser(url: String) {
        // The intent is pinned to one browser package and can start outside an activity task
        // because of NEW_TASK.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            setPackage("com.android.chrome")  // Chrome package
        }

        // If that package is missing, startActivity throws ActivityNotFoundException and the catch
        // moves on to the chained lookup in openChrome.
        try {
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            // Chrome could not be opened directly, fall back to the chained browser lookup
            Toast.makeText(this, "unable to open chrome", Toast.LENGTH_SHORT).show()
            // Clears the pin on this intent, although openChrome builds its own intents from the
            // url.
            intent.setPackage(null)
            this.openChrome(url)
        }
    }

    /**
     * Tries each target in turn: the Chrome package, then "com.android.beta", "com.android.dev" and
     * "com.android.canary", then any app that handles the URL, and last onError or the in-app web view.
     */
    fun Context.openChrome(url: String, onError: (() -> Unit)? = null) {
        // The first attempt uses the same package as openBrowser; its failure callback tries
        // "com.android.beta", with OpenChromeAction given the fallback lambda below.
        openUrlInPackage(this, "com.android.chrome", url) {
            openUrlInPackage(this, "com.android.beta", url, OpenChromeAction(this@MainActivity, this, url) {
                // Neither Chrome nor Chrome Beta is available: try any browser, then the in-app web view
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                // An unpinned ACTION_VIEW intent lets any app that handles the URL open it.
                try {
                    this@MainActivity.startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    // A caller-supplied onError takes priority; without one, WebviewActivity opens
                    // with the url under Constants.WEBVIEW_LINK.
                    onError?.invoke() ?: run {
                        val i = Intent(this@openChrome, WebviewActivity::class.java)
                        i.putExtra(Constants.WEBVIEW_LINK, url)
                        ContextCompat.startActivity(this@openChrome, i, null)
                    }
                }
            })
        }
    }

    /**
     * A null packageName leaves the intent unpinned; only ActivityNotFoundException is caught, and
     * it calls onError when given.
     */
    internal fun openUrlInPackage(context: Context, packageName: String?, url: String, onError: (() -> Unit)? = null) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                setPackage(packageName)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            onError?.invoke()
        }
    }

//    #endregion
}
