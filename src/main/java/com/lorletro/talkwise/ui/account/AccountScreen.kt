/*
 * Builds the account settings screen: AccountScreen reads the stored profile and token counts from
 * AccountViewModel, turns the stored language and voice names into Locale and Voice objects
 * through MainActivity, and keeps the user's picks as local state. A SideEffect writes any pick
 * that differs from the stored default back through updateRecord. AccountScreenView only tracks
 * which dialog is open and reports every choice through callbacks. Purchases, voice tests and
 * account deletion go to handlers that share the screen's coroutine scope and its loading and
 * error managers, and those managers drive the screen's overlays. The small private wrappers at
 * the end supply button content, icons and preview bodies.
 */
package com.lorletro.talkwise.ui.account

import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.lorletro.talkwise.MainActivity
import com.lorletro.talkwise.components.ErrorState
import com.lorletro.talkwise.components.ErrorStateManager
import com.lorletro.talkwise.components.LoadingState
import com.lorletro.talkwise.components.LoadingStateManager
import com.lorletro.talkwise.components.NiceAlert
import com.lorletro.talkwise.components.ProgressFullScreenCircularAlert
import com.lorletro.talkwise.ui.components.NiceTWButton
import com.lorletro.talkwise.ui.purchase.NicePurchaseDialog
import com.lorletro.talkwise.ui.signin.SignInViewModel
import com.lorletro.talkwise.ui.theme.TalkWiseAppTheme
import com.lorletro.talkwise.ui.theme.cardSpace
import com.lorletro.talkwise.ui.theme.largeSpace
import com.lorletro.talkwise.ui.theme.normalRadius
import com.lorletro.talkwise.ui.theme.normalSpace
import com.lorletro.talkwise.ui.theme.scTypography
import com.lorletro.talkwise.ui.theme.smallSpace
import com.lorletro.talkwise.ui.travel.TravelTranslatorViewModel
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Wires the view models, the TextToSpeech engine and MainActivity helpers into AccountScreenView.
 * The screen must be hosted in MainActivity, because the context is cast to it.
 */
@Composable
fun AccountScreen(
    navController: NavController,
    viewModel: SignInViewModel,
    accountViewModel: AccountViewModel,
    travelTranslatorViewModel: TravelTranslatorViewModel
) {
    // The `as` cast throws ClassCastException if the composition's context is not a MainActivity,
    // so this screen cannot be previewed or hosted elsewhere.
    val activity = LocalContext.current as MainActivity
    // showDeleteDialog controls the confirmation dialog. confirmText holds what the user typed
    // there, and deletion proceeds only when it is exactly "delete".
    val showDeleteDialog = remember { mutableStateOf(false) }
    val confirmText = remember { mutableStateOf("") }
    // remember keeps a single TextToSpeech engine across recompositions instead of creating one
    // per frame; it is shut down when the screen leaves.
    val speech = remember { TextToSpeech(activity, TtsInitListener) }
    // Keyed on the remembered engine, so this effect is set up once for the screen's lifetime
    // rather than on every recomposition.
    DisposableEffect(speech) { onDispose { speech.shutdown() } }
    // Coroutines started from this scope, such as the test-phrase translations, are cancelled when
    // AccountScreen leaves the composition.
    val coroutineScope = rememberCoroutineScope()

    // collectAsState subscribes to viewState, so each new profile emitted by the view model
    // recomposes the screen with fresh defaults.
    val state = accountViewModel.viewState.collectAsState().value
    val defaultLanguage = state.defaultLanguage
    val defaultVoice = state.defaultVoice
    val defaultLanguageB = state.defaultLanguageB
    val defaultVoiceB = state.defaultVoiceB
    val defaultModel = state.defaultModel

    // Until the flows emit, the screen shows the initial values: the string "0" for available
    // tokens and 0 for used and purchased.
    val tokens = accountViewModel.availableTokens().collectAsState("0")
    val tokensPurchased = accountViewModel.tokensPurchased().collectAsState(0)
    val tokensUsed = accountViewModel.tokensUsed().collectAsState(0)

    // These stored values, converted through MainActivity, are the baseline that the SideEffect
    // below compares the user's picks against.
    val defaultDefaultLocale = activity.languageToLocale(defaultLanguage)
    val defaultDefVoice = activity.nameToVoice(defaultVoice, defaultDefaultLocale)

    // Keyed on the stored language, so the selection follows it once the view model has read the
    // profile; onLanguageSelected changes it in between.
    val selLocale = remember(defaultDefaultLocale) { mutableStateOf(defaultDefaultLocale) }

    // Language B goes through the same conversion as language A, using its own stored name and
    // voice.
    val defaultDefaultLocaleB = activity.languageToLocale(defaultLanguageB)
    val defaultDefVoiceB = activity.nameToVoice(defaultVoiceB, defaultDefaultLocaleB)

    // Like selLocale, this is re-seeded whenever the stored B language changes.
    // onLanguageBSelected changes it in between.
    val selLocaleB = remember(defaultDefaultLocaleB) { mutableStateOf(defaultDefaultLocaleB) }

    // Re-seeded whenever the stored model string changes. onModelSelected sets it locally until
    // the profile catches up.
    val selectedModel = remember(defaultModel) { mutableStateOf(defaultModel) }

    // Persist any selection that differs from the stored defaults
    SideEffect {
        // Example: the stored language is English and the user picks French. selLocale (French)
        // differs from defaultDefaultLocale (English), so a voice is derived for French and stored
        // with it. When viewState later reports French, the remember key changes, selLocale is
        // re-seeded to French, and this branch no longer fires.
        if (selLocale.value != defaultDefaultLocale) {
            val newVoice = activity.localeToVoice(selLocale.value)
            accountViewModel.updateRecord(selLocale.value, newVoice)
            Timber.d("newVoice=>%s", newVoice)
        }
        // Slot B is written by passing null for the first two arguments and putting the B locale
        // and voice in the third and fourth.
        if (selLocaleB.value != defaultDefaultLocaleB) {
            val newVoiceB = activity.localeToVoice(selLocaleB.value)
            accountViewModel.updateRecord(null, null, selLocaleB.value, newVoiceB)
            Timber.d("newVoiceB=>%s", newVoiceB)
        }
        // The model is written with the one-argument form of updateRecord, which takes the model
        // string.
        if (selectedModel.value != defaultModel) {
            accountViewModel.updateRecord(selectedModel.value)
        }
    }

    // The same manager instances are handed to PurchaseResultHandler, translateTestPhraseA/B and
    // NavigateToInit. Their state() values below decide whether AccountScreenView shows the error
    // alert or the spinner.
    val loadingStateManager = LoadingStateManager()
    loadingStateManager.Remember()
    val errorStateManager = ErrorStateManager()
    errorStateManager.Remember()

    val loadingState = loadingStateManager.state()
    val errorState = errorStateManager.state()

    // The selected locales are passed, rather than the stored ones, so a language pick shows
    // immediately. The voice labels come from the stored profile. purchaseEnabled is fixed to true
    // here.
    AccountScreenView(
        tokens.value,
        tokensUsed.value,
        tokensPurchased.value,
        true,
        loading = loadingState,
        errorState = errorState,
        defaultLanguage = selLocale.value,
        defaultVoice = defaultDefVoice,
        defaultLanguageB = selLocaleB.value,
        defaultVoiceB = defaultDefVoiceB,
        onHideError = {
            errorStateManager.onHideError()
            loadingStateManager.onLoadingEnds()
        },
        onAddCredit = {
            Timber.tag("Account").d("lunchBilling (productId)=>$it")
            activity.lunchBilling(
                it,
                PurchaseResultHandler(
                    coroutineScope,
                    loadingStateManager,
                    errorStateManager,
                    accountViewModel
                )
            )
        },
        performBack = {
            navController.popBackStack()
        },
        onDeleteClicked = {
            showDeleteDialog.value = true
        },
        onLanguageSelected = {
            selLocale.value = it
        },
        onVoiceSelected = {
            accountViewModel.updateRecord(null, it)
        },
        onLanguageBSelected = {
            selLocaleB.value = it
        },
        onVoiceBSelected = {
            accountViewModel.updateRecord(null, null, null, it)
        },
        onTestVoice = {
            speech.setVoice(defaultDefVoice)
            val vname = selLocale.value.displayName
            val languageName = vname.split(" ").first()
            Timber.d("langIndexA=>%s", languageName)
            if (activity.voiceTestPhrases.containsKey(languageName)) {
                // The lookup key is the first space-separated word of the selected locale's
                // displayName, which Java renders in the device's default locale. For example,
                // Locale.US under an English default gives "English (United States)", which
                // becomes "English".
                val textToSpeak = activity.voiceTestPhrases[languageName]
                // QUEUE_FLUSH drops whatever is still queued or being spoken, so repeated taps
                // restart the phrase instead of stacking copies.
                speech.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null, null)
            } else {
                // The `!!` throws NullPointerException if voiceTestPhrases has no "English" entry,
                // so the fallback depends on that key being present.
                val textToTranslate = activity.voiceTestPhrases["English"]!!
                // For a language with no stored phrase, the English phrase and the target language
                // name are handed to translateTestPhraseA on the main dispatcher.
                coroutineScope.launch(Dispatchers.Main) {
                    translateTestPhraseA(
                        loadingStateManager,
                        travelTranslatorViewModel,
                        textToTranslate,
                        languageName,
                        activity,
                        speech
                    )
                }
            }
        },
        onTestVoiceB = {
            speech.setVoice(defaultDefVoiceB)
            val vname = selLocaleB.value.displayName
            val languageName = vname.split(" ").first()
            Timber.d("langIndexB=>%s", languageName)
            if (activity.voiceTestPhrases.containsKey(languageName)) {
                // Voice B is tested the same way as Voice A, but the phrase is chosen from the B
                // locale's displayName.
                val textToSpeak = activity.voiceTestPhrases[languageName]
                speech.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null, null)
            } else {
                // If no phrase is stored for the B language, the English phrase is translated
                // through translateTestPhraseB instead. The same "English" entry must exist here
                // as well.
                val textToTranslateB = activity.voiceTestPhrases["English"]!!
                coroutineScope.launch(Dispatchers.Main) {
                    translateTestPhraseB(
                        loadingStateManager,
                        travelTranslatorViewModel,
                        textToTranslateB,
                        languageName,
                        activity,
                        speech
                    )
                }
            }
        },
        onBugReport = {
            accountViewModel.prepareBugReport(onReady = EmailSupportReport(activity))
        },
        defaultModel = selectedModel.value,
        onModelSelected = {
            selectedModel.value = it
        }
    )

    // The confirmation dialog stays open while this flag is true. Both buttons clear the flag.
    if (showDeleteDialog.value) {
        // The second argument is true only for an exact, case-sensitive match, so "Delete" or
        // "delete " keep the confirm action disabled.
        ConfirmDeleteDialog(confirmText.value, confirmText.value == "delete",
            handleChange = {
                confirmText.value = it
            },
            onDeleteClick = {
                if (confirmText.value == "delete") {
                    // The typed text is checked again at click time, so sign-out starts only for
                    // an exact "delete". The spinner is shown before the asynchronous sign-out,
                    // and NavigateToInit receives the same loading manager.
                    loadingStateManager.onLoadingBegins()
                    // Sign-out goes through the SignInViewModel, and NavigateToInit gets the
                    // navController to move off this screen.
                    viewModel.signOut(
                        activity,
                        NavigateToInit(
                            coroutineScope,
                            loadingStateManager,
                            navController
                        )
                    )
                }
                showDeleteDialog.value = false
            },
            onCancel = {
                showDeleteDialog.value = false
            })
    }
}

/**
 * Renders the account screen from plain values and callbacks. The only state it owns is which
 * dialog is open, so every change is reported to the caller, which decides what to persist.
 */
@Composable
fun AccountScreenView(
    availableTokens: String,
    tokensUsed: Int,
    tokensPurchased: Int,
    purchaseEnabled: Boolean,
    loading: LoadingState? = LoadingState.Hide,
    errorState: ErrorState,
    defaultLanguage: Locale,
    defaultVoice: Voice,
    defaultLanguageB: Locale,
    defaultVoiceB: Voice,
    onHideError: () -> Unit,
    onAddCredit: (productId: String) -> Unit,
    performBack: () -> Unit,
    onDeleteClicked: () -> Unit,
    onLanguageSelected: (Locale) -> Unit,
    onVoiceSelected: (Voice) -> Unit,
    onLanguageBSelected: (Locale) -> Unit,
    onVoiceBSelected: (Voice) -> Unit,
    onTestVoice: () -> Unit,
    onTestVoiceB: () -> Unit,
    onBugReport: () -> Unit,
    defaultModel: String,
    onModelSelected: (String) -> Unit
) {
    // The MainActivity cast supplies the lists shown in the pickers: availableLocales,
    // availableVoices and availableModels.
    val activity = LocalContext.current as MainActivity
    // The else-if chain below shows at most one dialog at a time, checked in this order: purchase,
    // language A, voice A, model, language B, voice B. If two flags were set, only the earliest
    // would be shown.
    val openPurchaseDialog = remember { mutableStateOf(false) }
    val showLanguageDialog = remember { mutableStateOf(false) }
    val showVoiceDialog = remember { mutableStateOf(false) }
    val showLanguageBDialog = remember { mutableStateOf(false) }
    val showVoiceBDialog = remember { mutableStateOf(false) }
    val showModelDialog = remember { mutableStateOf(false) }

    // The Box lets the alert, spinner and pickers drawn after the main column sit on top of the
    // scaffold content.
    Box {
        // The delete section lives in the bottomBar, so it stays fixed at the bottom while the
        // settings column scrolls.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { AccountTopBarTitle() },
                    navigationIcon = { AccountTopBarNavigationIcon(performBack) },
                    actions = { AccountTopBarActions(onBugReport) },
                    backgroundColor = MaterialTheme.colorScheme.background
                )
            },
            bottomBar = {
                Column(
                    Modifier
                        .background(
                            Color(0x7F7F7F7F),
                            RoundedCornerShape(normalRadius, normalRadius, 0.dp, 0.dp)
                        )
                        .height(170.dp)
                        .fillMaxWidth()
                        .padding(8.dp),
                    verticalArrangement = Arrangement.SpaceEvenly,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This warning text and the caption below frame the destructive button between
                    // them.
                    Text(
                        text = "Delete all your 'Speech Translator' related data from the cloud and from your phone!",
                        modifier = Modifier
                            .padding(horizontal = largeSpace),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = androidx.compose.material.MaterialTheme.typography.caption,
                        textAlign = TextAlign.Center
                    )
                    // This button only opens the typed confirmation in AccountScreen through
                    // onDeleteClicked. It never deletes anything by itself.
                    NiceTWButton(
                        enabled = true,
                        title = "Delete Account",
                        textColor = Color.White,
                        modifier = Modifier.width(180.dp),
                        elevation = 16,
                        backgroundColor = Color.Red,
                        textStyle = scTypography.h6,
                        onClick = onDeleteClicked
                    )
                    Text(
                        text = "Deletes everything except the billing info",
                        color = Color.Red,
                        style = androidx.compose.material.MaterialTheme.typography.caption,
                        textAlign = TextAlign.Start
                    )
                }
            },
            content = {
                Column(
                    Modifier
                        .background(MaterialTheme.colorScheme.background)
                        .padding(it)
                        .fillMaxHeight()
                        .verticalScroll(rememberScrollState())
                ) {
                    // When purchaseEnabled is false, the buy button turns light gray with white
                    // text. AccountScreen always passes true, so it normally shows tertiary with
                    // black text.
                    val buttonColor =
                        if (purchaseEnabled) MaterialTheme.colorScheme.tertiary else Color.LightGray
                    val textColor =
                        if (purchaseEnabled) Color.Black else Color.White
                    Column(
                        Modifier
                            .padding(normalSpace),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // availableTokens is shown as the string the caller provides, with no
                        // formatting.
                        Text(
                            text = "Available $availableTokens tokens",
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center,
                            style = scTypography.h5
                        )

                        // In Material's outlinedButtonColors, the positional arguments are
                        // backgroundColor, contentColor and disabledContentColor.
                        Button(
                            modifier = Modifier.padding(smallSpace),
                            onClick = { openPurchaseDialog.value = true },
                            enabled = purchaseEnabled,
                            colors = ButtonDefaults.outlinedButtonColors(
                                buttonColor,
                                textColor,
                                Color.White
                            )
                        ) {
                            BuyTokensButtonContent()
                        }
                        Spacer(modifier = Modifier.height(cardSpace))
                        Divider(
                            color = MaterialTheme.colorScheme.onSurface
                        )
                        Spacer(modifier = Modifier.height(cardSpace))
                    }
                    Column(
                        Modifier
                            .padding(normalSpace)
                    ) {
                        Text(
                            text = "Language A",
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center,
                            style = scTypography.h6
                        )
                        // The language and voice buttons are also gated on purchaseEnabled, so
                        // they are disabled together with the buy button.
                        Button(
                            modifier = Modifier.padding(smallSpace),
                            onClick = { showLanguageDialog.value = true },
                            enabled = purchaseEnabled,
                            colors = ButtonDefaults.outlinedButtonColors(
                                backgroundColor = MaterialTheme.colorScheme.secondary,
                                disabledContentColor = Color.White
                            )
                        ) {
                            // The label shows defaultLanguage, which in AccountScreen is the
                            // locally selected locale and not necessarily the stored one.
                            LanguageAContent(defaultLanguage)
                        }
                    }
                    Column(
                        Modifier
                            .padding(start = normalSpace)
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "Voice A",
                                color = MaterialTheme.colorScheme.onSurface,
                                textAlign = TextAlign.Center,
                                style = scTypography.h6
                            )
                            Spacer(modifier = Modifier.width(smallSpace))
                            // Tapping speaks a sample phrase in language A. The phrase comes
                            // either from MainActivity's stored phrases or from a translation.
                            IconButton(onClick = onTestVoice) {
                                TestVoiceIcon()
                            }
                        }
                        // This button opens VoicePicker, filtered by the language A locale passed
                        // in below.
                        Button(
                            modifier = Modifier.padding(start = smallSpace),
                            onClick = { showVoiceDialog.value = true },
                            enabled = purchaseEnabled,
                            colors = ButtonDefaults.outlinedButtonColors(
                                backgroundColor = MaterialTheme.colorScheme.secondary,
                                disabledContentColor = Color.White
                            )
                        ) {
                            VoiceAContent(defaultVoice)
                        }
                        Spacer(modifier = Modifier.height(cardSpace))
                        Divider(
                            color = MaterialTheme.colorScheme.onSurface
                        )
                        Spacer(modifier = Modifier.height(cardSpace))
                    }
                    Column(
                        Modifier
                            .padding(normalSpace)
                    ) {
                        Text(
                            text = "Language B",
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center,
                            style = scTypography.h6
                        )
                        // This button opens the language B picker. Its result reaches
                        // onLanguageBSelected.
                        Button(
                            modifier = Modifier.padding(smallSpace),
                            onClick = { showLanguageBDialog.value = true },
                            enabled = purchaseEnabled,
                            colors = ButtonDefaults.outlinedButtonColors(
                                backgroundColor = MaterialTheme.colorScheme.secondary,
                                disabledContentColor = Color.White
                            )
                        ) {
                            LanguageBContent(defaultLanguageB)
                        }
                    }
                    Column(
                        Modifier
                            .padding(start = normalSpace)
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "Voice B",
                                color = MaterialTheme.colorScheme.onSurface,
                                textAlign = TextAlign.Center,
                                style = scTypography.h6
                            )
                            Spacer(modifier = Modifier.width(smallSpace))
                            // Tapping speaks a sample phrase for language B, using the same flow
                            // as Voice A.
                            IconButton(onClick = onTestVoiceB) {
                                TestVoiceBIcon()
                            }
                        }
                        Button(
                            modifier = Modifier.padding(start = smallSpace),
                            onClick = { showVoiceBDialog.value = true },
                            enabled = purchaseEnabled,
                            colors = ButtonDefaults.outlinedButtonColors(
                                backgroundColor = MaterialTheme.colorScheme.secondary,
                                disabledContentColor = Color.White
                            )
                        ) {
                            VoiceBContent(defaultVoiceB)
                        }
                        Spacer(modifier = Modifier.height(cardSpace))
                        Divider(
                            color = MaterialTheme.colorScheme.onSurface
                        )
                        Spacer(modifier = Modifier.height(cardSpace))
                    }
                    Column(
                        Modifier
                            .padding(normalSpace)
                    ) {
                        Text(
                            text = "Total Tokens Used",
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center,
                            style = scTypography.h6
                        )
                        // The totals are plain integers rendered with string templates. Until the
                        // flows emit, AccountScreen passes 0 for both.
                        Text(
                            text = "$tokensUsed",
                            color = MaterialTheme.colorScheme.tertiary,
                            style = scTypography.h5
                        )
                        Spacer(modifier = Modifier.height(normalSpace))
                        Divider(
                            color = MaterialTheme.colorScheme.onSurface
                        )
                        Spacer(modifier = Modifier.height(cardSpace))
                    }
                    Column(
                        Modifier
                            .padding(normalSpace)
                    ) {
                        Text(
                            text = "Total Tokens Purchased",
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center,
                            style = scTypography.h6
                        )
                        Text(
                            text = "$tokensPurchased",
                            color = MaterialTheme.colorScheme.tertiary,
                            style = scTypography.h5
                        )
                        Spacer(modifier = Modifier.height(normalSpace))
                        Divider(
                            color = MaterialTheme.colorScheme.onSurface
                        )
                        Spacer(modifier = Modifier.height(cardSpace))
                    }
                }
                if (errorState.shouldShow()) {
                    // The error alert takes precedence over the spinner. Its Ok button calls
                    // onHideError, which in AccountScreen clears both the error and the loading
                    // state.
                    NiceAlert(errorState.title(), errorState.message(), "Ok") {
                        onHideError()
                    }
                } else if (loading == LoadingState.Show) {
                    // The full-screen spinner is shown only when no error is visible and loading
                    // equals LoadingState.Show.
                    ProgressFullScreenCircularAlert()
                }
                if (openPurchaseDialog.value) {
                    // The purchase dialog lists every product in MainActivity.products. A choice
                    // is forwarded to onAddCredit before the dialog closes, and dismissing closes
                    // it without a purchase.
                    NicePurchaseDialog(MainActivity.products.values,
                        {
                            onAddCredit(it)
                            openPurchaseDialog.value = false
                        },
                        {
                            openPurchaseDialog.value = false
                        }
                    )
                } else if (showLanguageDialog.value) {
                    // The picker gets a copy of MainActivity's availableLocales as a list, with
                    // the current language A selection marked as the default.
                    LanguagePicker(defaultLanguage,
                        activity.availableLocales.toList(),
                        {
                            onLanguageSelected(it)
                            showLanguageDialog.value = false
                        },
                        onDismiss = {
                            showLanguageDialog.value = false
                        }
                    )
                } else if (showVoiceDialog.value) {
                    // The picker gets the language A locale, every available voice and the current
                    // voice, so the choice can be limited to that language.
                    VoicePicker(defaultLanguage,
                        activity.availableVoices.toList(),
                        defaultVoice,
                        {
                            onVoiceSelected(it)
                            showVoiceDialog.value = false
                        },
                        onDismiss = {
                            showVoiceDialog.value = false
                        }
                    )
                } else if (showModelDialog.value) {
                    // ModelPicker shows the current model string and MainActivity's
                    // availableModels, and reports the choice through onModelSelected.
                    ModelPicker(defaultModel,
                        activity.availableModels,
                        {
                            onModelSelected(it)
                            showModelDialog.value = false
                        },
                        onDismiss = {
                            showModelDialog.value = false
                        }
                    )
                } else if (showLanguageBDialog.value) {
                    // Same picker as language A, but seeded with the B locale and reporting
                    // through onLanguageBSelected.
                    LanguagePicker(defaultLanguageB,
                        activity.availableLocales.toList(),
                        {
                            onLanguageBSelected(it)
                            showLanguageBDialog.value = false
                        },
                        onDismiss = {
                            showLanguageBDialog.value = false
                        }
                    )
                } else if (showVoiceBDialog.value) {
                    // Same picker as Voice A, but seeded with the B locale and voice and reporting
                    // through onVoiceBSelected.
                    VoicePicker(defaultLanguageB,
                        activity.availableVoices.toList(),
                        defaultVoiceB,
                        {
                            onVoiceBSelected(it)
                            showVoiceBDialog.value = false
                        },
                        onDismiss = {
                            showVoiceBDialog.value = false
                        }
                    )
                }
            }
        )
    }
}

/**
 * Preview in the dark theme. Its body comes from AccountScreenDarkPreviewContent.
 */
@Preview(showBackground = true)
@Composable
fun AccountScreenViewDarkPreview() {
    TalkWiseAppTheme(darkTheme = true) {
        AccountScreenDarkPreviewContent()
    }
}

/**
 * Preview in the light theme. Its body comes from AccountScreenPreviewContent.
 */
@Preview(showBackground = true)
@Composable
fun AccountScreenViewPreview() {
    TalkWiseAppTheme(darkTheme = false) {
        AccountScreenPreviewContent()
    }
}

/**
 * The top bar title is a shared composable from ComposableSingletonsAccountScreen.
 */
@Composable
private fun AccountTopBarTitle() = ComposableSingletonsAccountScreen.lambda1()

/**
 * The navigation icon is AccountBackButton, which calls performBack; AccountScreen maps that to
 * popBackStack.
 */
@Composable
private fun AccountTopBarNavigationIcon(performBack: () -> Unit) = AccountBackButton(performBack)

/**
 * Builds the bug-report action from onBugReport and invokes it within the top bar's RowScope.
 */
@Composable
private fun RowScope.AccountTopBarActions(onBugReport: () -> Unit) =
    with(BugReportIconButton(onBugReport)) { invoke() }

/**
 * Provides the buy button's row content from a shared composable, passing this RowScope along.
 */
@Composable
private fun RowScope.BuyTokensButtonContent() = ComposableSingletonsAccountScreen.lambda4(this)

/**
 * Builds the language A button label from the given Locale and invokes it within the button's
 * RowScope.
 */
@Composable
private fun RowScope.LanguageAContent(defaultLanguage: Locale) =
    with(DefaultLanguageLabel(defaultLanguage)) { invoke() }

/**
 * Builds the voice A button label from the given Voice and invokes it within the button's
 * RowScope.
 */
@Composable
private fun RowScope.VoiceAContent(defaultVoice: Voice) = with(DefaultVoiceLabel(defaultVoice)) { invoke() }

@Composable
private fun RowScope.LanguageBContent(defaultLanguageB: Locale) =
    with(DefaultLanguageBLabel(defaultLanguageB)) { invoke() }

/**
 * The voice B label is built the same way as voice A, but from the B voice.
 */
@Composable
private fun RowScope.VoiceBContent(defaultVoiceB: Voice) = with(DefaultVoiceBLabel(defaultVoiceB)) { invoke() }

/**
 * The icon content for the Voice A test button is a shared composable.
 */
@Composable
private fun TestVoiceIcon() = ComposableSingletonsAccountScreen.lambda5()

/**
 * The icon content for the Voice B test button is a separate shared composable.
 */
@Composable
private fun TestVoiceBIcon() = ComposableSingletonsAccountScreen.lambda6()

/**
 * The dark preview's content is a shared composable invoked inside TalkWiseAppTheme.
 */
@Composable
private fun AccountScreenDarkPreviewContent() = ComposableSingletonsAccountScreen.lambda7()

/**
 * The light preview's content is a shared composable invoked inside TalkWiseAppTheme.
 */
@Composable
private fun AccountScreenPreviewContent() = ComposableSingletonsAccountScreen.lambda8()
