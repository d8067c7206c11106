package com.lorletro.talkwise.ui.travel

import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import com.lorletro.talkwise.MainActivity
import com.lorletro.talkwise.R
import com.lorletro.talkwise.api.TranslateMessageType
import com.lorletro.talkwise.ui.home.SpeakingCallBack
import com.lorletro.talkwise.ui.home.WaitMessageViewModel
import com.lorletro.talkwise.ui.home.buildShareBody
import com.lorletro.talkwise.ui.proofreader.buildForCopy
import com.lorletro.talkwise.ui.signin.SignInViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

@Composable
fun TravelTranslatorView(
    viewModel: TravelTranslatorViewModel,
    waitMessageViewModel: WaitMessageViewModel,
    signInViewModel: SignInViewModel,
    navController: NavController,
) {
    // Composition must be hosted by MainActivity; any other host makes this cast throw
    // ClassCastException.
    val mainActivity = LocalContext.current as MainActivity

    val hasRecordAudioPermission = remember { mutableStateOf(false) }

    // Re-checked on every recomposition, so a permission granted outside the launcher (for example
    // in system settings) is still picked up.
    hasRecordAudioPermission.value = ContextCompat.checkSelfPermission(
        mainActivity, android.Manifest.permission.RECORD_AUDIO
    ) == PackageManager.PERMISSION_GRANTED

    val requestPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(), onResult = { isGranted: Boolean ->
            if (isGranted) {
                // Only a grant updates the flag; after a denial it stays false and the next record
                // tap asks again.
                hasRecordAudioPermission.value = true
            }
        })

    val viewState = viewModel.viewState.collectAsState()
    val defaultLanguageA = viewState.value.defaultLanguage
    val defaultLanguageB = viewState.value.defaultLanguageB
    val defaultVoiceA = viewState.value.defaultVoice
    val defaultVoiceB = viewState.value.defaultVoiceB
    val localeA = mainActivity.languageToLocale(defaultLanguageA)
    val localeB = mainActivity.languageToLocale(defaultLanguageB)
    val voiceA = mainActivity.nameToVoice(defaultVoiceA, localeA)
    val voiceB = mainActivity.nameToVoice(defaultVoiceB, localeB)
    val localA = localeA
    val localB = localeB
    val isRecordingA = remember { mutableStateOf(false) }
    val isRecordingB = remember { mutableStateOf(false) }
    val recognizedTextA = remember { mutableStateOf(TextFieldValue(text = "")) }
    val recognizedTextB = remember { mutableStateOf(TextFieldValue(text = "")) }

    val isSendButtonEnabledA = remember { mutableStateOf(false) }
    val isSendButtonEnabledB = remember { mutableStateOf(false) }

    val isSpeaking = remember { mutableStateOf(false) }

    val spokenRange = remember { mutableStateOf(0..0) }

    val messages = viewModel.messages

    val processingRequestMessageA =
        LocalizedString(resId = R.string.processing_request_message, locale = localA)
    val processingRequestMessageB =
        LocalizedString(resId = R.string.processing_request_message, locale = localB)
    // Use SideEffect for reacting to state changes and updating `isSendButtonEnabled`
    SideEffect {
        // Runs after every successful composition, so send is enabled exactly when the recognized
        // text is non-empty.
        isSendButtonEnabledA.value = recognizedTextA.value.text.isNotEmpty()
        isSendButtonEnabledB.value = recognizedTextB.value.text.isNotEmpty()
    }
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // scrolls the message list to its last item
    fun scrollToBottom(coroutineScope: CoroutineScope, listState: LazyListState) {
        coroutineScope.launch {
            // Targets the last index, e.g. with 5 items it animates to index 4.
            val lastItemIndex = listState.layoutInfo.totalItemsCount - 1
            listState.animateScrollToItem(lastItemIndex)
        }
    }

    // Keyed on the whole view state, so any change to it (languages, voices, balance or
    // availability flags) runs the speech and voice setup again with the current locales and
    // voices.
    LaunchedEffect(viewState.value) {
        // Recognition results are applied through launch in this effect's scope, so they replace
        // the text field contents for the matching side.
        viewModel.setupSSTAndTTS(
            context = mainActivity,
            localeA = localA,
            voiceA = voiceA,
            localeB = localB,
            voiceB = voiceB,
            { text, _ ->
                launch { recognizedTextA.value = TextFieldValue(text = text) }
            }, { text, _ ->
                launch { recognizedTextB.value = TextFieldValue(text = text) }
            },
            { range -> spokenRange.value = range }, object : SpeakingCallBack {
                override fun onStart() {
                    isSpeaking.value = true
                }

                // Resetting the range to 0..0 drops the spoken-word highlight once playback ends.
                override fun onDone() {
                    isSpeaking.value = false
                    spokenRange.value = 0..0
                    scrollToBottom(coroutineScope, listState)
                }
            }
        )
    }

    val serviceAvailable = viewState.value.serviceAvailable
    val lowBalance = viewState.value.lowBalance
    TravelTranslatorViewContent(translatedText = messages,
        recognizedTextA = recognizedTextA.value,
        recognizedTextB = recognizedTextB.value,
        waitMessageViewModel = waitMessageViewModel,
        processingMessageA = processingRequestMessageA,
        processingMessageB = processingRequestMessageB,
        listState = listState,
        localeA = localA,
        localeB = localB,
        onRecognizedTextChangeA = { newText: TextFieldValue ->
            recognizedTextA.value = newText
        },
        onRecognizedTextChangeB = { newText: TextFieldValue ->
            recognizedTextB.value = newText
        },
        isRecordingA = isRecordingA.value,
        isRecordingB = isRecordingB.value,
        isSpeaking = isSpeaking.value,
        isSendButtonEnabledA = isSendButtonEnabledA.value,
        isSendButtonEnabledB = isSendButtonEnabledB.value,
        serviceAvailable = serviceAvailable,
        lowBalance = lowBalance,
        hasRecordAudioPermission = hasRecordAudioPermission.value,
        spokenTextRange = spokenRange.value,
        selectedIndex = viewModel.selectedIndex(),
        onMessageSelected = { index -> viewModel.selectMessage(index) },
        onRecordButtonClickA = {
            if (!hasRecordAudioPermission.value) {
                requestPermissionLauncher.launch(android.Manifest.permission.RECORD_AUDIO)
            } else {
                if (isRecordingA.value) {
                    viewModel.audioRecorderA.stopRecording()
                    recognizedTextA.value = TextFieldValue(text = "")
                } else {
                    // Starting A first stops B and clears B's text, so at most one recorder is
                    // active at a time.
                    isRecordingB.value = false
                    viewModel.audioRecorderB.stopRecording()
                    recognizedTextB.value = TextFieldValue(text = "")
                    viewModel.audioRecorderA.startRecording()
                }
                // Toggled after the start or stop call, so the flag reflects the action just
                // taken.
                isRecordingA.value = !isRecordingA.value
            }
        },
        onRecordButtonClickB = {
            if (!hasRecordAudioPermission.value) {
                requestPermissionLauncher.launch(android.Manifest.permission.RECORD_AUDIO)
            } else {
                if (isRecordingB.value) {
                    viewModel.audioRecorderB.stopRecording()
                    recognizedTextB.value = TextFieldValue(text = "")
                } else {
                    // Mirror of the A handler: B starts only after A is stopped and cleared.
                    isRecordingA.value = false
                    viewModel.audioRecorderA.stopRecording()
                    recognizedTextA.value = TextFieldValue(text = "")
                    viewModel.audioRecorderB.startRecording()
                }
                isRecordingB.value = !isRecordingB.value
            }
        },
        onSendButtonClickA = {
            val inputLanguageA = localA.getDisplayLanguage(localA)
            val outputLanguageB = localB.getDisplayLanguage(localB)
            viewModel.translateRequestA(
                recognizedTextA.value.text,
                inputLanguageA,
                outputLanguageB
            ) { translation ->
                viewModel.speakB(translation)
                // Scrolls after the translation is handed to speech, so the new message comes into
                // view.
                scrollToBottom(coroutineScope, listState)
            }
            viewModel.audioRecorderA.stopRecording()
            recognizedTextA.value = TextFieldValue(text = "")
            isRecordingA.value = false
        },
        onSendButtonClickB = {
            val inputLanguageA = localA.getDisplayLanguage(localA)
            val outputLanguageB = localB.getDisplayLanguage(localB)
            viewModel.translateRequestB(
                recognizedTextB.value.text,
                inputLanguageA,
                outputLanguageB
            ) { translation ->
                viewModel.speakA(translation)
                scrollToBottom(coroutineScope, listState)
            }
            viewModel.audioRecorderB.stopRecording()
            recognizedTextB.value = TextFieldValue(text = "")
            isRecordingB.value = false
        },
        onSpeakButtonClick = {
            if (viewModel.isSpeaking) {
                viewModel.stopSpeaking()
            } else {
                // With no selected or last message the tap does nothing.
                val message = viewModel.selectedOrLastMessage() ?: return@TravelTranslatorViewContent
                // A message translated from A to B is in language B, so it is read with voice B;
                // every other type is read with voice A.
                if (message.type == TranslateMessageType.TRANSLATED_A2B) {
                    viewModel.speakB(message.content)
                } else {
                    viewModel.speakA(message.content)
                }
            }

        },
        onVoiceButtonClickA = { selectedLocale ->
            //if the new selection of language is the same, do nothing
            if (selectedLocale != localeA) {
                // The voice is chosen from the new locale so the stored pair always matches.
                val newVoice = mainActivity.localeToVoice(selectedLocale)
                //store the new locale together with its voice
                viewModel.updateRecord(selectedLocale, newVoice)
                Timber.d("newVoice=>%s", newVoice)
            }
        },
        onVoiceButtonClickB = { selectedLocale ->
            //if the new selection of language is the same, do nothing
            if (selectedLocale != localeB) {
                val newVoice = mainActivity.localeToVoice(selectedLocale)
                //store the new locale together with its voice
                viewModel.updateRecord(
                    localeB = selectedLocale,
                    voiceB = newVoice
                )
                Timber.d("newVoice=>%s", newVoice)
            }
        },
        onAccountButtonClicked = {
            navController.navigate("account")
        },
        onClearButtonClickA = { recognizedTextA.value = TextFieldValue(text = "") },
        onClearButtonClickB = { recognizedTextB.value = TextFieldValue(text = "") },
        onNewConversationClick = {
            viewModel.createANewConversation()
            recognizedTextA.value = TextFieldValue(text = "")
            recognizedTextB.value = TextFieldValue(text = "")
        },
        onShareAllClick = {
            mainActivity.shareText(buildShareAllBody(messages))
        },
        onCopyMessageClick = {
            val message =
                viewModel.selectedOrLastMessage() ?: return@TravelTranslatorViewContent
            mainActivity.copyTextToClipboard(buildForCopy(message.content))
        },
        onShareMessageClick = {
            val message =
                viewModel.selectedOrLastMessage() ?: return@TravelTranslatorViewContent
            mainActivity.shareText(buildShareBody(message.content))
        },
        onErrorReport = { error ->
            viewModel.prepareErrorReport(
                error
            ) { report -> mainActivity.shareText(report) }
        },
        onStopButtonClick = {
            viewModel.stopRecording()
            recognizedTextA.value = TextFieldValue(text = "")
            recognizedTextB.value = TextFieldValue(text = "")
            isRecordingA.value = false
            isRecordingB.value = false
        },
        onAccountButtonClick = {
            navController.navigate("account")
        })
    //listen to lifecycle events
    val lifecycleOwner = LocalLifecycleOwner.current
    // Recreated only when the lifecycle owner changes, so the same observer instance is later
    // removed.
    val lifeCycleObserver = remember(lifecycleOwner) {
        LifecycleEventObserver { _, event ->
            when (event) {
                // Runs each time the screen returns to the started state; the second callback
                // signs the user out and navigates to the sign-in route.
                Lifecycle.Event.ON_START -> {
                    viewModel.accountStatusRequest(
                        {},
                        {
                            signInViewModel.signOut(mainActivity)
                            navController.navigate("signin")
                        },
                    )
                }
                else -> {}
            }
        }
    }
    // Keyed on the owner so the observer is moved to a new owner and removed when this screen
    // leaves composition.
    DisposableEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(lifeCycleObserver)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(lifeCycleObserver)
        }
    }

    //register the destination change listener
    DisposableEffect(navController) {
        // Any destination change, including leaving this screen, stops both speech and recording
        // so neither continues in the background.
        val onDestinationChangedListener =
            NavController.OnDestinationChangedListener { _, _, _ ->
                viewModel.stopSpeaking()
                viewModel.stopRecording()
            }
        // Removed in onDispose so a disposed screen does not keep reacting to navigation.
        navController.addOnDestinationChangedListener(onDestinationChangedListener)
        onDispose {
            navController.removeOnDestinationChangedListener(
                onDestinationChangedListener
            )
        }
    }
}
