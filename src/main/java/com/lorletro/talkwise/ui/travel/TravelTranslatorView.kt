/*
 * Builds the two-person travel translator screen, where person A uses the bottom of the device and
 * person B uses a top panel turned upside down. TravelTranslatorView owns the state. It reads the
 * view model's view state and turns the stored languages and voice names into locales and voices
 * through MainActivity. It also keeps per-side recording flags and text, and connects speech
 * recognition and speech output through setupSSTAndTTS. It passes plain values and callbacks to
 * TravelTranslatorViewContent, which lays out panels, banners, the message list and dialogs, and
 * reports taps back up. Lifecycle and navigation listeners check the account status on each start
 * and stop speech and recording on every route change.
 */
package com.lorletro.talkwise.ui.travel

import android.content.pm.PackageManager
import android.content.res.Configuration
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.AlertDialog
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.outlined.Undo
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import com.lorletro.talkwise.MainActivity
import com.lorletro.talkwise.R
import com.lorletro.talkwise.api.TranslateMessage
import com.lorletro.talkwise.api.TranslateMessageType
import com.lorletro.talkwise.components.NiceImageButton
import com.lorletro.talkwise.components.NiceRoundButton
import com.lorletro.talkwise.components.localizedString
import com.lorletro.talkwise.ui.account.LanguagePicker
import com.lorletro.talkwise.ui.components.NiceTWButton
import com.lorletro.talkwise.ui.home.WaitMessageViewModel
import com.lorletro.talkwise.ui.home.buildShareBody
import com.lorletro.talkwise.ui.proofreader.buildForCopy
import com.lorletro.talkwise.ui.signin.SignInViewModel
import com.lorletro.talkwise.ui.theme.TalkWiseAppTheme
import com.lorletro.talkwise.ui.theme.cardSpace
import com.lorletro.talkwise.ui.theme.cornerRadiusBig
import com.lorletro.talkwise.ui.theme.largeSpace
import com.lorletro.talkwise.ui.theme.normalRadius
import com.lorletro.talkwise.ui.theme.normalSpace
import com.lorletro.talkwise.ui.theme.scTypography
import com.lorletro.talkwise.ui.theme.smallSpace
import com.lorletro.talkwise.ui.theme.xSmallSpace
import java.util.Locale
import timber.log.Timber

/**
 * This is the stateful entry point of the screen. It must be composed inside MainActivity because
 * of the cast below. Each recomposition derives locales, voices and the permission flag again from
 * current state, while remembered holders keep per-side text and recording flags across
 * recompositions.
 */
@Composable
fun TravelTranslatorView(
    viewModel: TravelTranslatorViewModel,
    waitMessageViewModel: WaitMessageViewModel,
    signInViewModel: SignInViewModel,
    navController: NavController,
) {
    // The cast throws ClassCastException if any other activity hosts this composable. The activity
    // provides locale and voice lookup, the locale list, sharing and clipboard access used
    // throughout the screen.
    val mainActivity = LocalContext.current as MainActivity

    // The flag starts false and is overwritten by the permission check on every recomposition.
    // Holding it in remembered state lets the permission result callback trigger a recomposition
    // when it writes true.
    val hasRecordAudioPermission = remember { mutableStateOf(false) }

    // Reading the granted state on each recomposition means a permission granted outside this
    // screen is picked up the next time the screen recomposes, without waiting for the request
    // callback.
    hasRecordAudioPermission.value = ContextCompat.checkSelfPermission(
        mainActivity, android.Manifest.permission.RECORD_AUDIO
    ) == PackageManager.PERMISSION_GRANTED

    // Only a grant changes the flag. A denial leaves it false, so the microphone banner stays
    // visible and the next record tap launches the request again instead of recording.
    val requestPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(), onResult = { isGranted: Boolean ->
            if (isGranted) {
                // Recording does not start here. The user has to tap the record button once more
                // after granting.
                hasRecordAudioPermission.value = true
            }
        })

    // collectAsState makes this composable recompose whenever the view model publishes a new view
    // state. The languages, voices and gating flags below all come from that one snapshot.
    val viewState = viewModel.viewState.collectAsState()
    val defaultLanguageA = viewState.value.defaultLanguage
    val defaultLanguageB = viewState.value.defaultLanguageB
    val defaultVoiceA = viewState.value.defaultVoice
    val defaultVoiceB = viewState.value.defaultVoiceB
    // The stored language values become Locale objects, and each voice name is then resolved
    // together with its own side's locale. A and B therefore each get an independent language and
    // voice pair.
    val localeA = mainActivity.languageToLocale(defaultLanguageA)
    val localeB = mainActivity.languageToLocale(defaultLanguageB)
    val voiceA = mainActivity.nameToVoice(defaultVoiceA, localeA)
    val voiceB = mainActivity.nameToVoice(defaultVoiceB, localeB)
    // These are per-side recording flags. The record handlers below keep at most one of them true:
    // starting one side clears the other, and send and errorRetry reset them to false.
    val isRecordingA = remember { mutableStateOf(false) }
    val isRecordingB = remember { mutableStateOf(false) }
    // This is the text shown in each side's input field. Recognition handlers write speech results
    // into it and the user can also type into it directly; sending reads it and then empties it.
    val recognizedTextA = remember { mutableStateOf(TextFieldValue(text = "")) }
    val recognizedTextB = remember { mutableStateOf(TextFieldValue(text = "")) }

    // Derived from the field text by the SideEffect below, not computed inline, and passed down as
    // the enabled state of each send button.
    val isSendButtonEnabledA = remember { mutableStateOf(false) }
    val isSendButtonEnabledB = remember { mutableStateOf(false) }

    // TravelSpeakingCallBack updates this flag, and the message list receives it for display.
    val isSpeaking = remember { mutableStateOf(false) }

    // This is the character range of the message being spoken, starting at 0..0. The range
    // callback and TravelSpeakingCallBack both write it, and the message list receives it as
    // highLighted.
    val spokenRange = remember { mutableStateOf(0..0) }

    // Read directly from the view model on each recomposition and shared by the content, the
    // share-all action and the empty-state check.
    val messages = viewModel.messages

    // Each side's waiting text is resolved in that side's own locale rather than the app's
    // default, so each person sees the processing notice in their own language.
    val processingRequestMessageA =
        LocalizedString(resId = R.string.processing_request_message, locale = localeA)
    val processingRequestMessageB =
        LocalizedString(resId = R.string.processing_request_message, locale = localeB)
    // Use SideEffect for reacting to state changes and updating `isSendButtonEnabled`
    SideEffect {
        // SideEffect runs after every successful composition. When a text changes from empty to
        // non-empty, these writes change state and schedule one more recomposition. Example:
        // typing the first letter into A's field updates recognizedTextA, and the next composition
        // runs this block. isSendButtonEnabledA flips from false to true, and the send button
        // becomes enabled on the following recomposition.
        isSendButtonEnabledA.value = recognizedTextA.value.text.isNotEmpty()
        isSendButtonEnabledB.value = recognizedTextB.value.text.isNotEmpty()
    }
    // The list state and this scope are handed to the message list, the speaking callback and both
    // speaking-ended handlers, so they all act on the same list.
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // Keyed on the whole view state, so any change to it, including the balance or service flags,
    // cancels this effect. setupSSTAndTTS is then called again with freshly derived locales and
    // voices. The recognition handlers receive this effect's own coroutine scope, which is
    // cancelled on that restart and when the screen leaves composition.
    LaunchedEffect(viewState.value) {
        // Recognition results are appended to the text field contents for the matching side.
        viewModel.setupSSTAndTTS(
            context = mainActivity,
            languageA = localeA,
            voiceA = voiceA,
            languageB = localeB,
            voiceB = voiceB,
            SpeechRecognitionAHandler(this, recognizedTextA),
            SpeechRecognitionBHandler(this, recognizedTextB),
            { range -> spokenRange.value = range },
            TravelSpeakingCallBack(isSpeaking, spokenRange, coroutineScope, listState)
        )
    }

    // These are read from the same snapshot as the languages, so the gating flags and locales
    // passed down agree within one composition.
    val serviceAvailable = viewState.value.serviceAvailable
    val lowBalance = viewState.value.lowBalance
    // All state is hoisted here. The content composable receives current values plus callbacks
    // that either write the remembered holders or call the view model and navigation.
    TravelTranslatorViewContent(messages = messages,
        recognizedTextA = recognizedTextA.value,
        recognizedTextB = recognizedTextB.value,
        waitMessageViewModel = waitMessageViewModel,
        waitMessageTextA = processingRequestMessageA,
        waitMessageTextB = processingRequestMessageB,
        listState = listState,
        defaultLanguage = localeA,
        defaultLanguageB = localeB,
        onTextValueAChange = { newText: TextFieldValue ->
            recognizedTextA.value = newText
        },
        onTextValueBChange = { newText: TextFieldValue ->
            recognizedTextB.value = newText
        },
        isRecordingA = isRecordingA.value,
        isRecordingB = isRecordingB.value,
        isSpeaking = isSpeaking.value,
        sendEnabledA = isSendButtonEnabledA.value,
        sendEnabledB = isSendButtonEnabledB.value,
        serviceAvailable = serviceAvailable,
        balanceRunningLow = lowBalance,
        micPermission = hasRecordAudioPermission.value,
        highLighted = spokenRange.value,
        selectedIndex = viewModel.selectedIndex(),
        onSelected = { index -> viewModel.selectMessage(index) },
        onRecordAClick = {
            if (!hasRecordAudioPermission.value) {
                // Without the microphone permission a tap only requests it. The recording flag
                // stays unchanged, so the button keeps its mic icon.
                requestPermissionLauncher.launch(android.Manifest.permission.RECORD_AUDIO)
            } else {
                // Tapping while A records stops A's recorder and discards A's unsent text.
                if (isRecordingA.value) {
                    viewModel.audioRecorderA.stopRecording()
                    recognizedTextA.value = TextFieldValue(text = "")
                } else {
                    // Starting A first stops B and clears its text, so the two recorders never run
                    // together. Example: B is recording and A is tapped. isRecordingB becomes
                    // false, B's recorder stops, B's field is emptied and A's recorder starts. The
                    // toggle below then turns isRecordingA from false to true.
                    isRecordingB.value = false
                    viewModel.audioRecorderB.stopRecording()
                    recognizedTextB.value = TextFieldValue(text = "")
                    viewModel.audioRecorderA.startRecording()
                }
                // The flag is flipped after both branches, so the icon and colour of A's button
                // follow the new recording state on the next recomposition.
                isRecordingA.value = !isRecordingA.value
            }
        },
        onRecordBClick = {
            if (!hasRecordAudioPermission.value) {
                // Same flow as A with the sides swapped: without permission a tap only launches
                // the request.
                requestPermissionLauncher.launch(android.Manifest.permission.RECORD_AUDIO)
            } else {
                if (isRecordingB.value) {
                    viewModel.audioRecorderB.stopRecording()
                    recognizedTextB.value = TextFieldValue(text = "")
                } else {
                    // Mirrors A: starting B stops A's recorder and clears A's text before B's
                    // recorder starts.
                    isRecordingA.value = false
                    viewModel.audioRecorderA.stopRecording()
                    recognizedTextA.value = TextFieldValue(text = "")
                    viewModel.audioRecorderB.startRecording()
                }
                isRecordingB.value = !isRecordingB.value
            }
        },
        onSendClickA = {
            val inputLanguageA = localeA.getDisplayLanguage(localeA)
            val outputLanguageB = localeB.getDisplayLanguage(localeB)
            viewModel.translateRequestA(
                recognizedTextA.value.text,
                inputLanguageA,
                outputLanguageB,
                SpeakingEndedA2BHandler(viewModel, coroutineScope, listState)
            )
            viewModel.audioRecorderA.stopRecording()
            recognizedTextA.value = TextFieldValue(text = "")
            isRecordingA.value = false
        },
        onSendClickB = {
            val inputLanguageA = localeA.getDisplayLanguage(localeA)
            val outputLanguageB = localeB.getDisplayLanguage(localeB)
            viewModel.translateRequestB(
                recognizedTextB.value.text,
                inputLanguageA,
                outputLanguageB,
                SpeakingEndedB2AHandler(viewModel, coroutineScope, listState)
            )
            viewModel.audioRecorderB.stopRecording()
            recognizedTextB.value = TextFieldValue(text = "")
            isRecordingB.value = false
        },
        onSpeakClick = {
            if (viewModel.isSpeaking()) {
                // The speak button also stops playback while something is playing, so it acts as a
                // speak/stop toggle.
                viewModel.stopSpeaking()
            } else {
                // With no selected message and an empty list there is nothing to speak, and the
                // tap is ignored.
                val message = viewModel.selectedOrLastMessage() ?: return@TravelTranslatorViewContent
                // A message translated from A to B is read with speakB. Every other message type
                // goes to speakA.
                if (message.type == TranslateMessageType.TRANSLATED_A2B) {
                    viewModel.speakB(message.content)
                } else {
                    viewModel.speakA(message.content)
                }
            }

        },
        onLanguageSelectedA = { selectedLocale ->
            //if the new selection of language is the same, do nothing
            if (selectedLocale != localeA) {
                // Only a real change looks up a voice for the new locale and stores both values.
                // Picking the current language again leaves the record untouched.
                val newVoice = mainActivity.localeToVoice(selectedLocale)
                //store the new locale together with its voice
                viewModel.updateRecord(selectedLocale, newVoice)
                Timber.d("newVoice=>%s", newVoice)
            }
        },
        onLanguageSelectedB = { selectedLocale ->
            //if the new selection of language is the same, do nothing
            if (selectedLocale != localeB) {
                // Named arguments make this call pass only B's language and voice.
                val newVoice = mainActivity.localeToVoice(selectedLocale)
                //store the new locale together with its voice
                viewModel.updateRecord(
                    languageB = selectedLocale,
                    voiceB = newVoice
                )
                Timber.d("newVoice=>%s", newVoice)
            }
        },
        performBack = {
            navController.navigate("home")
        },
        onClearTextA = { recognizedTextA.value = TextFieldValue(text = "") },
        onClearTextB = { recognizedTextB.value = TextFieldValue(text = "") },
        onNewConversation = {
            viewModel.createANewConversation()
            recognizedTextA.value = TextFieldValue(text = "")
            recognizedTextB.value = TextFieldValue(text = "")
        },
        actionShareAll = {
            mainActivity.shareText(buildShareAllBody(messages))
        },
        actionCopy = {
            val message =
                viewModel.selectedOrLastMessage() ?: return@TravelTranslatorViewContent
            mainActivity.copyTextToClipboard(buildForCopy(message.content))
        },
        actionShare = {
            val message =
                viewModel.selectedOrLastMessage() ?: return@TravelTranslatorViewContent
            mainActivity.shareText(buildShareBody(message.content))
        },
        errorShare = { error ->
            viewModel.prepareErrorReport(
                error
            ) { report -> mainActivity.shareText(report) }
        },
        errorRetry = {
            viewModel.stopRecording()
            recognizedTextA.value = TextFieldValue(text = "")
            recognizedTextB.value = TextFieldValue(text = "")
            isRecordingA.value = false
            isRecordingB.value = false
        },
        onServiceUnavailable = {
            navController.navigate("account")
        },
        onAccountButtonClicked = {
            navController.navigate("account")
        })
    //listen to lifecycle events
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered per lifecycle owner, so the observer is rebuilt only when the owner changes,
    // which matches the key of the DisposableEffect that registers it.
    val lifeCycleObserver = remember(lifecycleOwner) {
        LifecycleEventObserver { _, event ->
            when (event) {
                // Runs each time the screen returns to the started state; the second callback
                // signs the user out and navigates to the start route.
                Lifecycle.Event.ON_START -> {
                    // The first callback is empty, so a successful status check needs no action
                    // here. Only the second path signs out and leaves the screen.
                    viewModel.accountStatusRequest(
                        {},
                        SignOutAndNavigateAction(signInViewModel, mainActivity, navController),
                    )
                }
                else -> {}
            }
        }
    }
    // A lifecycle brings a newly added observer up to its current state. If the screen is already
    // started, ON_START is therefore delivered right after this registration, and not only when
    // the app returns from the background.
    DisposableEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(lifeCycleObserver)
        onDispose {
            // Removing the observer on dispose, or when the owner changes, stops account checks
            // from running for a screen that is no longer shown.
            lifecycleOwner.lifecycle.removeObserver(lifeCycleObserver)
        }
    }

    //register the destination change listener
    DisposableEffect(navController) {
        // NavController calls a newly added listener at once for the current destination. Speech
        // and recording are therefore stopped when this effect first runs, and again on every
        // later route change, including navigation away from this screen.
        val onDestinationChangedListener =
            NavController.OnDestinationChangedListener { _, _, _ ->
                viewModel.stopSpeaking()
                viewModel.stopRecording()
            }
        navController.addOnDestinationChangedListener(onDestinationChangedListener)
        onDispose {
            // The listener is removed on dispose or when the NavController instance changes, since
            // that instance is the effect key.
            navController.removeOnDestinationChangedListener(
                onDestinationChangedListener
            )
        }
    }
}

// Travel translator screen: a speaking panel for each person, the conversation list
// and the language and delete dialogs.
@Composable
fun TravelTranslatorViewContent(
    messages: List<TranslateMessage>,
    recognizedTextA: TextFieldValue,
    recognizedTextB: TextFieldValue,
    waitMessageViewModel: WaitMessageViewModel,
    waitMessageTextA: String,
    waitMessageTextB: String,
    listState: LazyListState,
    defaultLanguage: Locale,
    defaultLanguageB: Locale,
    onTextValueAChange: (TextFieldValue) -> Unit,
    onTextValueBChange: (TextFieldValue) -> Unit,
    isRecordingA: Boolean,
    isRecordingB: Boolean,
    isSpeaking: Boolean,
    sendEnabledA: Boolean,
    sendEnabledB: Boolean,
    serviceAvailable: Boolean,
    balanceRunningLow: Boolean,
    micPermission: Boolean,
    highLighted: IntRange,
    selectedIndex: Int,
    onSelected: (Int) -> Unit,
    onRecordAClick: () -> Unit,
    onRecordBClick: () -> Unit,
    onSendClickA: () -> Unit,
    onSendClickB: () -> Unit,
    onSpeakClick: () -> Unit,
    onLanguageSelectedA: (Locale) -> Unit,
    onLanguageSelectedB: (Locale) -> Unit,
    performBack: () -> Unit,
    onClearTextA: () -> Unit,
    onClearTextB: () -> Unit,
    onNewConversation: () -> Unit,
    actionShareAll: () -> Unit,
    actionCopy: () -> Unit,
    actionShare: () -> Unit,
    errorShare: (String) -> Unit,
    errorRetry: () -> Unit,
    onServiceUnavailable: () -> Unit,
    onAccountButtonClicked: () -> Unit,
) {
    // Dialog flags are local UI state. The if/else chain at the end shows at most one dialog:
    // delete comes before A's picker, and A's picker comes before B's.
    val openDeleteDialog = remember { mutableStateOf(false) }
    val showLanguageADialog = remember { mutableStateOf(false) }
    val showLanguageBDialog = remember { mutableStateOf(false) }

    // The record buttons use this to drop focus from whichever text field is being edited.
    val manager = LocalFocusManager.current
    val background = MaterialTheme.colorScheme.background
    // The top bar holds person B's panel. The bottom bar holds A's app bar, text field and
    // buttons. The content slot between them shows banners and then a purchase notice, usage hints
    // or the conversation.
    Scaffold(
        topBar = {
            // Turned upside down so the person across the device can read it.
            Column(modifier = Modifier.rotate(180f)) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.LightGray)

                ) {
                    // The semantics label identifies this field as B's text for accessibility
                    // services.
                    Box(
                        modifier =
                            Modifier.semantics {
                                contentDescription = "Recognized/entered text by person B"
                            },
                    ) {
                        // minLines and maxLines are both 3, so the field stays three lines tall
                        // whether it is empty or full.
                        BasicTextField(
                            value = recognizedTextB,
                            onValueChange = onTextValueBChange,
                            textStyle = TextStyle(
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 17.sp
                            ),
                            singleLine = false,
                            maxLines = 3,
                            minLines = 3,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = normalSpace)
                                .padding(vertical = smallSpace)
                                .background(
                                    MaterialTheme.colorScheme.background,
                                    RoundedCornerShape(4.dp)
                                )
                                .padding(smallSpace)
                        )
                        // Only one overlay is shown. It is a clear button when B has text,
                        // otherwise a label naming B's current language, written in that language.
                        // Example: for French, getDisplayLanguage called with French gives
                        // "français".
                        if (recognizedTextB.text.isNotEmpty()) {
                            // The clear button only empties B's field through onClearTextB. It
                            // does not change B's recording flag or stop the recorder.
                            IconButton(
                                modifier = Modifier
                                    .padding(largeSpace)
                                    .align(Alignment.CenterEnd)
                                    .background(
                                        Color(0x7F7F7F7F), RoundedCornerShape(
                                            cornerRadiusBig
                                        )
                                    )
                                    .size(32.dp)
                                    .alpha(0.9f),
                                onClick = { onClearTextB() }
                            ) { Icon(Icons.Outlined.Undo, "Undo") }
                        } else {
                            Text(
                                text = LocalizedString(
                                    R.string.selected_language,
                                    defaultLanguageB
                                ) + " " + defaultLanguageB.getDisplayLanguage(
                                    defaultLanguageB
                                ),
                                modifier = Modifier
                                    .padding(largeSpace)
                                    .align(Alignment.CenterStart),
                                color = MaterialTheme.colorScheme.onSurface
                            )
                        }
                    }
                }

                // B's controls are the language picker, the record toggle and the send button.
                // Each one runs onServiceUnavailable instead of its action while the service is
                // unavailable.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(largeSpace),
                ) {
                    NiceImageButton(
                        contentDescription = "Select Language B",
                        painter = painterResource(R.mipmap.b_circle_fill),
                        containerSize = 44.dp,
                        containerColor = Color.White,
                        tint = MaterialTheme.colorScheme.primary,
                        onClick = {
                            if (serviceAvailable) {
                                // With the service available, the B picker opens. Otherwise the
                                // caller's handler runs, which navigates to the account route.
                                showLanguageBDialog.value = true
                            } else {
                                onServiceUnavailable()
                            }
                        },
                    )

                    Spacer(Modifier.width(smallSpace))

                    // The icon and colour follow isRecordingB: a red stop button while recording,
                    // a mic in the primary colour otherwise.
                    NiceRoundButton(
                        contentDescription = "Record and Stop, person b",
                        icon = if (isRecordingB) Icons.Filled.Stop else Icons.Filled.Mic,
                        size = 64.dp,
                        iconScale = 2f,
                        containerColor = if (isRecordingB) Color.Red else MaterialTheme.colorScheme.primary,
                        onClick = {
                            if (serviceAvailable) {
                                // Focus is cleared after the toggle, so any field being edited
                                // loses focus when recording starts or stops.
                                onRecordBClick()
                                manager.clearFocus()
                            } else {
                                onServiceUnavailable()
                            }
                        },
                    )
                    Spacer(Modifier.width(smallSpace))
                    // sendEnabledB, derived from B's field being non-empty, is passed as the first
                    // argument.
                    NiceRoundButton(
                        sendEnabledB,
                        contentDescription = "Send B",
                        icon = Icons.Filled.Send,
                        size = 44.dp,
                        onClick = {
                            if (serviceAvailable) {
                                onSendClickB()
                            } else {
                                onServiceUnavailable()
                            }
                        },
                    )

                }
            }
        },
        bottomBar = {
            Column {
                // This app bar sits in the bottom bar, on A's side. It holds back navigation and
                // the delete action that opens the delete dialog. Its title Row holds the account button.
                TopAppBar(
                    title = {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The account button in the title calls onAccountButtonClicked, which
                            // the caller routes to the account screen.
                            IconButton(onClick = onAccountButtonClicked, content = ComposableSingletonsTravelTranslatorView.lambda_3 as @Composable () -> Unit)
                        }
                    },
                    navigationIcon = { BackButtonContent(performBack)() },
                    actions = { TopAppBarDeleteAction(openDeleteDialog) },
                    backgroundColor = MaterialTheme.colorScheme.background,
                )

                // A's text area repeats B's layout but is not rotated, so it reads upright for the
                // person holding the device.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.LightGray)

                ) {
                    Box(
                        modifier =
                            Modifier.semantics {
                                contentDescription = "Recognized Text A"
                            },
                    ) {
                        BasicTextField(
                            value = recognizedTextA,
                            onValueChange = onTextValueAChange,
                            textStyle = TextStyle(
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 17.sp
                            ),
                            singleLine = false,
                            maxLines = 3,
                            minLines = 3,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = normalSpace)
                                .padding(vertical = smallSpace)
                                .background(
                                    MaterialTheme.colorScheme.background,
                                    RoundedCornerShape(4.dp)
                                )
                                .padding(smallSpace)
                        )
                        // Same switch between clear button and language label as B's, using A's
                        // locale for the label text.
                        if (recognizedTextA.text.isNotEmpty()) {
                            IconButton(
                                modifier = Modifier
                                    .padding(largeSpace)
                                    .align(Alignment.CenterEnd)
                                    .background(
                                        Color(0x7F7F7F7F), RoundedCornerShape(
                                            cornerRadiusBig
                                        )
                                    )
                                    .size(32.dp)
                                    .alpha(0.9f),
                                onClick = { onClearTextA() }
                            ) { Icon(Icons.Outlined.Undo, "Undo") }
                        } else {
                            Text(
                                text = LocalizedString(
                                    R.string.selected_language,
                                    defaultLanguage
                                ) + " " + defaultLanguage.getDisplayLanguage(
                                    defaultLanguage
                                ),
                                modifier = Modifier
                                    .padding(largeSpace)
                                    .align(Alignment.CenterStart),
                                color = MaterialTheme.colorScheme.onSurface
                            )
                        }
                    }
                }

                // A's controls add captions under the language and send buttons, which B's row
                // does not have.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(largeSpace),
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        NiceImageButton(
                            contentDescription = "Select Language A",
                            painter = painterResource(R.mipmap.a_circle_fill),
                            containerSize = 44.dp,
                            containerColor = Color.White,
                            tint = MaterialTheme.colorScheme.primary,
                            onClick = {
                                if (serviceAvailable) {
                                    showLanguageADialog.value = true
                                } else {
                                    onServiceUnavailable()
                                }
                            },
                        )
                        Text(
                            text = "Language",
                            modifier = Modifier.padding(top = xSmallSpace),
                            color = MaterialTheme.colorScheme.primary,
                            textAlign = TextAlign.Center,
                            style = scTypography.body2
                        )

                    }

                    Spacer(Modifier.width(smallSpace))

                    // Same gating and toggle appearance as B's record button, driven by
                    // isRecordingA.
                    NiceRoundButton(
                        contentDescription = "Record and Stop, person a",
                        icon = if (isRecordingA) Icons.Filled.Stop else Icons.Filled.Mic,
                        size = 64.dp,
                        iconScale = 2f,
                        containerColor = if (isRecordingA) Color.Red else MaterialTheme.colorScheme.primary,
                        onClick = {
                            if (serviceAvailable) {
                                onRecordAClick()
                                manager.clearFocus()
                            } else {
                                onServiceUnavailable()
                            }
                        },
                    )
                    Spacer(Modifier.width(smallSpace))
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Enabled from sendEnabledA, so an empty field cannot be sent.
                        NiceRoundButton(
                            sendEnabledA,
                            contentDescription = "Send A",
                            icon = Icons.Filled.Send,
                            size = 44.dp,
                            onClick = {
                                if (serviceAvailable) {
                                    onSendClickA()
                                } else {
                                    onServiceUnavailable()
                                }
                            },
                        )
                        Text(
                            text = "Send",
                            modifier = Modifier.padding(top = xSmallSpace),
                            color = MaterialTheme.colorScheme.primary,
                            textAlign = TextAlign.Center,
                            style = scTypography.body2
                        )
                    }


                }
            }
        },
        backgroundColor = background,
        content = { innerPadding ->
            Column(
                modifier = Modifier.padding(innerPadding),
            ) {
                // The microphone banner takes precedence. The low-balance banner appears only when
                // permission is granted and the balance flag is set.
                if (!micPermission) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.tertiary),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            modifier = Modifier
                                .padding(xSmallSpace),
                            text = stringResource(R.string.allow_access_to_the_microphone),
                            color = Color.White,
                            textAlign = TextAlign.Center,
                            style = scTypography.body1
                        )
                    }
                } else if (balanceRunningLow) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.tertiary),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            modifier = Modifier
                                .padding(xSmallSpace),
                            text = stringResource(R.string.your_balance_is_running_low),
                            color = Color.White,
                            textAlign = TextAlign.Center,
                            style = scTypography.body1
                        )
                    }
                }

                // When the service is unavailable, the purchase notice replaces the conversation
                // entirely, even if messages exist.
                if (!serviceAvailable) {
                    Column(
                        modifier = Modifier
                            .padding(normalSpace)
                    ) {
                        // Weighted spacers above and below split the free height equally, which
                        // centres the notice vertically in the column.
                        Spacer(Modifier.weight(1f))
                        Text(
                            text = stringResource(R.string.to_keep_using_wisetalk_purchase_more_words_tokens),
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center,
                            style = scTypography.h5,
                        )
                        Spacer(Modifier.height(normalSpace))
                        Divider(color = MaterialTheme.colorScheme.onSurface)
                        Spacer(Modifier.height(cardSpace))
                        Text(
                            text = stringResource(R.string.language_model_thinks_not_in_words_or_images_but_in_tokens),
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Start,
                            style = scTypography.body1,
                        )


                        Spacer(Modifier.weight(1f))
                    }
                } else if (messages.isEmpty()) {
                    // An empty conversation shows usage hints instead of the list, centred with
                    // the same weighted spacers.
                    Column(
                        modifier = Modifier
                            .padding(normalSpace),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Spacer(Modifier.weight(1f))
                        // Both hints are localized to A's locale rather than the device locale.
                        Text(
                            text = LocalizedString(
                                R.string.tap_mic_speak_send_let_stranger_listen_translation_speak_and_send_listen_translation_marvel_repeat,
                                defaultLanguage
                            ),
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center,
                            style = scTypography.body1,
                        )
                        Spacer(Modifier.height(normalSpace))
                        Text(
                            text = LocalizedString(R.string.buttons_a_and_b_hint, defaultLanguage),
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center,
                            style = scTypography.subtitle1,
                        )

                        Spacer(Modifier.weight(1f))

                    }
                } else {
                    // weight(1f) gives the list the remaining height below any banner.
                    // TravelMessageList returns a function over the list scope, and applying it to
                    // this emits the message items that the shared listState scrolls.
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f),
                        state = listState,
                        content = {
                            TravelMessageList(
                                messages,
                                selectedIndex,
                                waitMessageTextB,
                                waitMessageViewModel,
                                waitMessageTextA,
                                isSpeaking,
                                highLighted,
                                actionShareAll,
                                actionCopy,
                                actionShare,
                                onSpeakClick,
                                onSelected,
                                errorRetry,
                                errorShare
                            )(this)
                        }
                    )
                }
            }
        },
    )

    /* MARK: Dialogs */
    if (openDeleteDialog.value) {

        // Remembered with its inputs as keys, so the lambda is rebuilt only when the callback or
        // the flag holder changes. Confirming starts a new conversation and then closes the
        // dialog.
        val onConfirm = remember(onNewConversation, openDeleteDialog) {
            {
                onNewConversation()
                openDeleteDialog.value = false
            }
        }
        // Dismissing only hides the dialog; the conversation is kept.
        val onDismiss = remember(openDeleteDialog) {
            { openDeleteDialog.value = false }
        }
        // The caller's onNewConversation resets the conversation in the view model and empties
        // both text fields.
        DeleteDialog(onConfirm, onDismissRequest = onDismiss)

    } else if (showLanguageADialog.value) {

        // The picker offers the locales that MainActivity lists, which again requires that
        // activity as host.
        val context = LocalContext.current as MainActivity
        val locales = context.availableLocales.toList()

        // This wrapper forwards the choice and then closes the dialog. Choosing the current
        // language therefore just closes it, because the caller ignores an unchanged locale.
        val onLanguageSelected = remember(onLanguageSelectedA, showLanguageADialog) {
            { language: Locale ->
                onLanguageSelectedA(language)
                Timber.d("onLanguageSelected=>$language")
                showLanguageADialog.value = false
            }
        }
        // Closing without a choice only hides the picker and keeps A's language.
        val onDismiss = remember(showLanguageADialog) {
            {
                showLanguageADialog.value = false
            }
        }
        LanguagePicker(
            defaultLanguage,
            availableLocales = locales,
            onLanguageSelected = onLanguageSelected,
            onDismiss = onDismiss
        )

    } else if (showLanguageBDialog.value) {

        // B's picker uses the same locale list as A's.
        val context = LocalContext.current as MainActivity
        val locales = context.availableLocales.toList()

        // Same forward-then-close wrapper as A's, using B's callback and flag.
        val onLanguageSelected = remember(onLanguageSelectedB, showLanguageBDialog) {
            { language: Locale ->
                onLanguageSelectedB(language)
                Timber.d("onLanguageSelected=>$language")
                showLanguageBDialog.value = false
            }
        }
        val onDismiss = remember(showLanguageBDialog) {
            {
                showLanguageBDialog.value = false
            }
        }
        // B's picker is rotated like B's panel, so the person opposite reads it upright.
        LanguagePicker(
            defaultLanguageB,
            availableLocales = locales,
            onLanguageSelected = onLanguageSelected,
            modifier = Modifier.rotate(180f),
            onDismiss = onDismiss
        )

    }

}

/**
 * Confirmation dialog with a fixed 200 dp body. The caller decides what delete and dismiss do.
 */
@Composable
fun DeleteDialog(onDeleteClicked: () -> Unit, onDismissRequest: () -> Unit) {
    val shape = RoundedCornerShape(normalRadius)

    AlertDialog(onDismissRequest = onDismissRequest,
        title = {},
        buttons = {
            Column(
                modifier = Modifier
                    .height(200.dp)
                    .padding(largeSpace),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.are_you_sure_you_want_to_delete_this_conversation),
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center
                )

                // The weighted spacer pushes the button row to the bottom of the fixed-height
                // column.
                Spacer(Modifier.weight(1f))

                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {

                    NiceTWButton(
                        title = stringResource(id = R.string.delete),
                        textColor = Color.White,
                        backgroundColor = Color.Red,
                        onClick = onDeleteClicked,
                        modifier = Modifier.width(120.dp)
                    )

                    // This spacer pushes Cancel to the right edge and leaves Delete on the left.
                    Spacer(Modifier.weight(1f))

                    // Cancel reuses onDismissRequest, so it acts exactly like dismissing the
                    // dialog from outside.
                    NiceTWButton(
                        title = stringResource(id = R.string.cancel),
                        textColor = Color.White,
                        backgroundColor = Color.Gray,
                        onClick = onDismissRequest,
                        modifier = Modifier.width(120.dp)
                    )

                }
                Spacer(modifier = Modifier.height(smallSpace))
            }
        },
        shape = shape,
        backgroundColor = MaterialTheme.colorScheme.surface
    )
}

/**
 * Composable wrapper that returns a string resource in a chosen locale. It must be called during
 * composition because it reads LocalContext.
 */
@Composable
fun LocalizedString(resId: Int, locale: Locale): String {
    // Get the context
    val context = LocalContext.current

    // Create a localized string based on the desired locale
    return localizedString(context = context, resId = resId, desiredLocale = locale)
}

@Preview(showSystemUi = true, showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun TravelTranslatorViewDarkThemePreview() {
    TalkWiseAppTheme(darkTheme = false) {
    }
}

/**
 * Builds a plain-text transcript of every message in list order, with only each message's content
 * and no type markers. Example: messages "Hello" and "Hola" give the title, the begin marker,
 * "\n--\nHello\n", "\n--\nHola\n", then the end marker and the footer line. An empty list gives
 * the header, both markers and the footer with no entries.
 */
private fun buildShareAllBody(messages: List<TranslateMessage>): String {
    val sb = StringBuffer("\nWiseTalk Conversation\n\n")
    sb.append("==Conversation Begins==========\n")
    // Entries are appended in list order, each preceded by a "--" separator line.
    messages.stream().forEach { message ->
        sb.append("\n--\n")
        sb.append(message.content)
        sb.append("\n")
    }
    sb.append("\n==Conversation Ends============\n")
    sb.append("\nFor more information, please visit: https://translator.example\n")
    return sb.toString()
}
