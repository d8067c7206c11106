/*
 * Builds the home voice-chat screen in Compose, plus the text exports used to copy or share
 * replies. VoiceChatView collects the view model's state flow and message list and keeps
 * screen-local state: the recording flag, the editable recognized text, the speaking flag, the
 * spoken range and the list scroll state. It passes these values and callbacks into the stateless
 * VoiceChatViewContent, which draws the top bar, the input area with three round buttons, an
 * optional banner and the body. Each user action flows back through a callback into the view
 * model, its audio recorder, the activity or the NavController. Effects tie the screen to the
 * outside: speech setup and deep links run on state changes, an ON_START observer re-checks the
 * account, and a destination listener halts speech on two routes.
 */
package com.lorletro.talkwise.ui.home

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Configuration.UI_MODE_NIGHT_NO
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
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.core.content.ContextCompat
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import com.lorletro.talkwise.MainActivity
import com.lorletro.talkwise.R
import com.lorletro.talkwise.api.ChatMessage
import com.lorletro.talkwise.api.MessageType
import com.lorletro.talkwise.components.NiceRoundButton
import com.lorletro.talkwise.ui.signin.SignInViewModel
import com.lorletro.talkwise.ui.theme.TalkWiseAppTheme
import com.lorletro.talkwise.ui.theme.cardSpace
import com.lorletro.talkwise.ui.theme.cornerRadiusBig
import com.lorletro.talkwise.ui.theme.largeSpace
import com.lorletro.talkwise.ui.theme.normalSpace
import com.lorletro.talkwise.ui.theme.smallSpace
import com.lorletro.talkwise.ui.theme.xSmallSpace
import com.lorletro.talkwise.ui.theme.scTypography
import com.lorletro.talkwise.ui.travel.LocalizedString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Locale

/**
 * Stateless layout. It owns only the dialog flag and reads every other value from its parameters,
 * so all state changes happen in the caller's callbacks. The bottom bar is emitted only while
 * isSpeaking is false, which also removes the three buttons during speech. The body picks one of
 * three views in order: the purchase prompt when the service is unavailable, the intro text when
 * there are no messages, and otherwise the message list, with at most one banner above it.
 */
@Composable
fun VoiceChatViewContent(
    messages: List<ChatMessage>,
    recognizedText: TextFieldValue,
    waitMessageViewModel: WaitMessageViewModel,
    listState: LazyListState,
    defaultLanguage: Locale,
    onTextValueChange: (TextFieldValue) -> Unit,
    assistantRole: String,
    isRecording: Boolean,
    isSpeaking: Boolean,
    sendEnabled: Boolean,
    serviceAvailable: Boolean,
    balanceRunningLow: Boolean,
    micPermission: Boolean,
    highLighted: IntRange,
    selectedIndex: Int,
    waitMessageText: String,
    onSelected: (Int) -> Unit,
    onRecordClick: () -> Unit,
    onSendClick: () -> Unit,
    onSpeakClick: () -> Unit,
    onAccountClick: () -> Unit,
    onHistoryClick: () -> Unit,
    onClearText: () -> Unit,
    onNewConversation: (String) -> Unit,
    actionShareAll: () -> Unit,
    actionCopy: () -> Unit,
    actionShare: () -> Unit,
    errorShare: (String) -> Unit,
    errorRetry: () -> Unit,
    onServiceUnavailable: () -> Unit
) {
    // Drives RoleDialogPicker at the end of this function; the New Chat button sets it only while
    // the service is available, and both dialog callbacks clear it.
    val openDialog = remember { mutableStateOf(false) }

    // Captured here so the record button can drop focus from the text field before the recording
    // toggle runs.
    val focusManager = LocalFocusManager.current
    Scaffold (
        backgroundColor = MaterialTheme.colorScheme.background,
        topBar = {
            TopAppBar(
                title = { Text(assistantRole) },
                navigationIcon = {
                    IconButton(onClick = onAccountClick) {
                        Text("Account")
                    }
                },
                actions = {
                    IconButton(onClick = onHistoryClick) {
                        Text("History")
                    }
                },
                backgroundColor = MaterialTheme.colorScheme.background
            )
        },
        bottomBar = {
            // The input and the controls are hidden while the assistant is speaking
            if (!isSpeaking) {
                // The outer column stacks the gray input area above the button row.
                Column {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.LightGray)
                    ) {
                        // The Box lets the clear button or the language hint overlay the text
                        // field; the field is emitted first, so the overlay is drawn on top of it.
                        Box(contentAlignment = Alignment.TopStart) {
                            // Bound to recognizedText, with every edit passed back through
                            // onTextValueChange; minLines keeps at least three lines of height,
                            // and singleLine false lets it grow beyond that.
                            BasicTextField(
                                value = recognizedText,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = normalSpace)
                                    .padding(vertical = smallSpace)
                                    .background(
                                        color = MaterialTheme.colorScheme.background,
                                        shape = RoundedCornerShape(size = 4.dp)
                                    )
                                    .padding(smallSpace),
                                onValueChange = onTextValueChange,
                                textStyle = TextStyle(
                                    color = MaterialTheme.colorScheme.onSurface,
                                    fontSize = 17.sp
                                ),
                                singleLine = false,
                                minLines = 3
                            )
                            // With text present, a clear button sits at the right edge; with an
                            // empty field, the language hint shows at the left instead, so the two
                            // are never shown together.
                            if (recognizedText.text.isNotEmpty()) {
                                IconButton(
                                    onClick = onClearText,
                                    modifier = Modifier
                                        .padding(largeSpace)
                                        .align(alignment = Alignment.CenterEnd)
                                        .background(
                                            Color(0x7F7F7F7F),
                                            RoundedCornerShape(cornerRadiusBig)
                                        )
                                        .size(32.dp)
                                        .alpha(0.9f),
                                ) {
                                    Icon(
                                        Icons.Filled.Clear,
                                        contentDescription = null,
                                    )
                                }
                            }else {
                                // The label comes from LocalizedString with
                                // R.string.selected_language and the locale, and is followed by
                                // the language name in that same language; for example, a German
                                // locale yields Deutsch rather than German.
                                Text(
                                    text = LocalizedString(R.string.selected_language, defaultLanguage) +
                                            " " + defaultLanguage.getDisplayLanguage(defaultLanguage),
                                    modifier = Modifier
                                        .padding(largeSpace)
                                        .align(alignment = Alignment.CenterStart),
                                    color = Color.Gray
                                )
                            }
                        }
                    }

                    // SpaceEvenly together with the fixed spacers spreads the three buttons across
                    // the width, with the larger record button in the middle.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(largeSpace),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Each of the three buttons checks serviceAvailable first and calls
                        // onServiceUnavailable instead of its own action when it is false. New
                        // Chat opens the role dialog rather than starting a conversation directly.
                        NiceRoundButton(
                            contentDescription = "New Chat",
                            icon = Icons.Filled.Add,
                            size = 44.dp,
                            onClick = {
                                if (serviceAvailable) {
                                    openDialog.value = true
                                } else {
                                    onServiceUnavailable()
                                }
                            },
                        )
                        Spacer(modifier = Modifier.width(smallSpace))
                        // Icon and color follow isRecording: a red stop icon while recording, the
                        // primary-colored mic otherwise. Whether the recorder actually starts or
                        // stops is decided by the caller's onRecordClick.
                        NiceRoundButton(
                            contentDescription = "Record and Stop",
                            icon = if (isRecording) Icons.Filled.Stop else Icons.Filled.Mic,
                            size = 64.dp,
                            iconScale = 2f,
                            containerColor = if (isRecording) Color.Red else MaterialTheme.colorScheme.primary,
                            onClick = {
                                if (serviceAvailable) {
                                    focusManager.clearFocus()
                                    onRecordClick()
                                } else {
                                    onServiceUnavailable()
                                }
                            },
                        )
                        Spacer(modifier = Modifier.width(smallSpace))
                        // enabled follows sendEnabled, which the caller derives from a non-empty
                        // text field; the service check still runs inside onClick.
                        NiceRoundButton(
                            enabled = sendEnabled,
                            contentDescription = "Send",
                            icon = Icons.Filled.Send,
                            size = 44.dp,
                            onClick = {
                                if (serviceAvailable) {
                                    onSendClick()
                                } else {
                                    onServiceUnavailable()
                                }
                            },
                        )
                    }
                }
            }
        }

    ) {
            // it is the Scaffold's inner padding; applying it keeps the body clear of the top and
            // bottom bars.
            Column(modifier = Modifier.padding(it)) {
                // Only one banner shows: the microphone notice wins over the low-balance notice
                // when both apply.
                if (!micPermission) {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.tertiary),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Text(
                            text = "Allow access to the microphone",
                            modifier = Modifier.padding(xSmallSpace),
                            color = Color.White,
                            textAlign = TextAlign.Center,
                            style = scTypography.body1
                        )
                    }
                } else if (balanceRunningLow) {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.tertiary),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Text(
                            text = "Your balance is running low",
                            modifier = Modifier.padding(xSmallSpace),
                            color = Color.White,
                            textAlign = TextAlign.Center,
                            style = scTypography.body1
                        )
                    }
                }
                // Service unavailability takes precedence over the message list, so existing
                // messages are not shown while it is false.
                if (!serviceAvailable) {
                    Column(
                        modifier = Modifier
                            .padding(normalSpace),
                    ) {
                        // The weighted spacers at the top and bottom split the leftover height
                        // equally, placing the text block between them.
                        Spacer(modifier = Modifier.weight(1f))
                        Text(
                            text = stringResource(R.string.to_keep_using_wisetalk_purchase_more_words_tokens),
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center,
                            style = scTypography.h5
                        )
                        Spacer(modifier = Modifier.height(normalSpace))
                        Divider(
                            color = MaterialTheme.colorScheme.onSurface
                        )
                        Spacer(modifier = Modifier.height(cardSpace))
                        Text(
                            text = stringResource(R.string.language_model_thinks_not_in_words_or_images_but_in_tokens),
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Start,
                            style = scTypography.body1
                        )
                        Spacer(modifier = Modifier.weight(1f))
                    }
                } else if (messages.isEmpty()) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        modifier = Modifier
                            .padding(normalSpace),
                    ) {
                        Spacer(modifier = Modifier.weight(1f))
                        // The sentence is built from two resources with the language's own display
                        // name between them; only a space is inserted before the name, so any
                        // spacing after it must come from the second resource.
                        Text(
                            text = stringResource(R.string.tap_mic_speak_in) +
                                    " " + defaultLanguage.getDisplayLanguage(defaultLanguage) +
                                    stringResource(R.string.send_wait_listen_marvel_repeat),
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center,
                            style = scTypography.h5
                        )
                        Spacer(modifier = Modifier.height(normalSpace))
                        Text(
                            text = stringResource(R.string.change_language_in_account_settings),
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center,
                            style = scTypography.h6
                        )
                        Spacer(modifier = Modifier.weight(1f))
                    }
                } else {
                    // weight(1f) gives the list the height left after the banner. The caller's
                    // listState is the same one scrollToBottom animates, so scroll requests from
                    // callbacks move this list.
                    LazyColumn(
                        state = listState,
                        modifier = Modifier
                            .weight(1f),
                        content = VoiceChatItemsBuilder(
                            messages = messages,
                            selectedIndex = selectedIndex,
                            waitMessageText = waitMessageText,
                            waitMessageViewModel = waitMessageViewModel,
                            isSpeaking = isSpeaking,
                            highLighted = highLighted,
                            actionShareAll = actionShareAll,
                            actionCopy = actionCopy,
                            actionShare = actionShare,
                            onSpeakClick = onSpeakClick,
                            errorRetry = errorRetry,
                            errorShare = errorShare,
                            onSelected = onSelected
                        )
                    )
                }
            }

    }

    // Composed outside the Scaffold while the flag is set. Choosing a role clears the flag before
    // onNewConversation receives the chosen value; dismissing only clears the flag.
    if (openDialog.value) {
        RoleDialogPicker({
            openDialog.value = false
            onNewConversation.invoke(it)
        }, {
            openDialog.value = false
        })
    }
}

/**
 * Stateful wrapper that maps each VoiceChatViewContent callback onto the view model, its recorder,
 * the activity or the NavController. It casts the composition's context to MainActivity, so it can
 * only be hosted there; any other context makes the cast throw.
 */
@Composable
fun VoiceChatView (
    voiceChatViewModel: VoiceChatViewModel,
    signInViewModel: SignInViewModel,
    waitMessageViewModel: WaitMessageViewModel,
    navController: NavController
) {
    val activity = LocalContext.current as MainActivity
    // Resolved here in composition so the item builder receives plain text.
    val asWaitMessage = stringResource(R.string.processing_request_message)

    val asMicPermission = remember { mutableStateOf(false) }
    // Re-read from the system on every recomposition, so a grant made outside the app is picked up
    // the next time this function recomposes.
    asMicPermission.value = ContextCompat.checkSelfPermission(
        activity, Manifest.permission.RECORD_AUDIO
    ) == PackageManager.PERMISSION_GRANTED
    // Launched from onRecordClick when permission is missing. A grant only sets the flag, so
    // recording needs another tap; a denial leaves the current value unchanged.
    val micPermissionResult = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            asMicPermission.value = true
        }
    }

    // Collecting the flow recomposes this function on each new state, which re-derives the locale,
    // voice and model below.
    val viewState = voiceChatViewModel.viewState.collectAsState()
    val defaultLanguage = viewState.value.defaultLanguage
    val defaultVoice = viewState.value.defaultVoice
    val systemRole = viewState.value.systemRole
    // The stored language and voice names are turned into objects by the activity's helpers; both
    // feed the speech setup in the LaunchedEffect.
    val defaultLocale = activity.languageToLocale(defaultLanguage)
    val defaultVoiceAsObject = activity.nameToVoice(defaultVoice, defaultLocale)

    val asRecording = remember { mutableStateOf(false) }
    val asRecognizedText = remember { mutableStateOf(TextFieldValue("")) }
    // Read from the view model directly, not through viewState. This list feeds the content, the
    // empty-state check and the share-all action.
    val messages: List<ChatMessage> = voiceChatViewModel.messages

    val defaultModel = viewState.value.defaultModel
    Timber.d("defaultModel=>%s", defaultModel)
    // Runs on every recomposition, so the model handed to the view model always follows the
    // current defaultModel key.
    voiceChatViewModel.setDefaultModel(activity.keyToModel(defaultModel))

    val asSendEnabled = remember { mutableStateOf(false) }
    // This file only reads the flag and passes it to SpeakingStateCallback; the bottom bar's
    // visibility follows it.
    val asSpeaking = remember { mutableStateOf(false) }

    // The range of text being spoken, passed to the list as highlighted. It starts as 0..0 and is
    // replaced through the lambda given to setupSSTAndTTS.
    val asSpokenTextRange = remember { mutableStateOf(IntRange(0, 0)) }


    val onTextValueChange = { value: TextFieldValue ->
        asRecognizedText.value = value
    }
    // SideEffect runs after each successful composition, so the flag follows the text one
    // recomposition later. Typing the first character recomposes, then this sets true and triggers
    // another recomposition that enables Send; an empty field gives false.
    SideEffect {
        asSendEnabled.value = (asRecognizedText.value.text.length > 0)
    }


    // Hoisted here so the send, retry and speaking callbacks all scroll the same list the content
    // shows.
    val ascListState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // Keyed on the whole state value, so speech setup and the deep-link check rerun whenever any
    // field of viewState changes, not only the language or voice.
    LaunchedEffect (viewState.value) {
        // The arguments are: this effect's coroutine scope and the recognized-text state, wrapped
        // in RecognitionResultHandler; a lambda that stores a range into the spoken-range state;
        // and SpeakingStateCallback, holding the speaking flag, the spoken range, the composition
        // scope and the list state.
        voiceChatViewModel.setupSSTAndTTS(activity, defaultLocale, defaultVoiceAsObject,
            RecognitionResultHandler(this, asRecognizedText), {
            asSpokenTextRange.value = it
        }, SpeakingStateCallback(asSpeaking, asSpokenTextRange, scope, ascListState))

        // Reads the flow's current value rather than the captured one. Only the strings
        // Proofreader and Account are acted on, and resetDeepLink follows each navigation; any
        // other value is left as it is.
        if (voiceChatViewModel.viewState.value.deepLink == "Proofreader") {
            navController.navigate("proofreader")
            voiceChatViewModel.resetDeepLink()
        } else if (voiceChatViewModel.viewState.value.deepLink == "Account") {
            navController.navigate("account")
            voiceChatViewModel.resetDeepLink()
        }
    }

    VoiceChatViewContent(
        messages = messages,
        recognizedText = asRecognizedText.value,
        waitMessageViewModel = waitMessageViewModel,
        listState = ascListState,
        onTextValueChange = onTextValueChange,
        defaultLanguage = defaultLocale,
        highLighted = asSpokenTextRange.value,
        assistantRole = stringResource(Role.getResourceId(systemRole)),
        isRecording = asRecording.value,
        isSpeaking = asSpeaking.value,
        sendEnabled = asSendEnabled.value,
        serviceAvailable = viewState.value.serviceAvailable,
        balanceRunningLow = viewState.value.lowBalance,
        micPermission = asMicPermission.value,
        selectedIndex = voiceChatViewModel.selectedIndex(),
        waitMessageText = asWaitMessage,

        onSelected = { index -> voiceChatViewModel.selectMessage(index) },

        onRecordClick = {
            if (!asMicPermission.value) {
                // Without permission, the tap only requests it; the recorder and the recording
                // flag are untouched in this branch.
                micPermissionResult.launch(Manifest.permission.RECORD_AUDIO)
            } else {
                // Stopping clears the text field, while starting keeps existing text. The flag
                // flips after the recorder call in either branch; for example, false leads to
                // startRecording and then becomes true.
                if (asRecording.value) {
                    voiceChatViewModel.audioRecorder.stopRecording()
                    asRecognizedText.value = TextFieldValue("")
                } else {
                    voiceChatViewModel.audioRecorder.startRecording()
                }
                asRecording.value = !asRecording.value
            }
        },
        onClearText = {
            asRecognizedText.value = TextFieldValue("")
        },
        onNewConversation = { role ->
            when (role) {
                "Voice Translator" -> { navController.navigate("travel_translator")
                }
                "Proofreader" -> {
                    navController.navigate("proofreader")
                }
                else -> {
                    // Any role other than the two navigation roles starts a new conversation on
                    // this screen and empties the field. Voice Translator and Proofreader open
                    // their own routes and leave the text as it is.
                    voiceChatViewModel.createANewConversation(role)
                    asRecognizedText.value = TextFieldValue("")
                }
            }

        },
        onSendClick = {
            voiceChatViewModel.chatConversationRequest(
                ChatMessage(content = asRecognizedText.value.text, type = MessageType.SENT), {
                    // The message is built from the field text before the field is cleared below.
                    // Scrolling is handed over as a callback, so it runs whenever
                    // chatConversationRequest invokes it. After the request, recording is stopped
                    // and the field and flag are reset, whether or not the recorder was running.
                    scrollToBottom(scope, ascListState)
                })
            voiceChatViewModel.audioRecorder.stopRecording()
            asRecognizedText.value = TextFieldValue("")
            asRecording.value = false
        },
        onSpeakClick = {
            if(voiceChatViewModel.isSpeaking()) {
                // One button toggles speech: an active utterance is stopped; otherwise the content
                // of the message from selectedOrLastMessage is spoken, and nothing happens when it
                // returns null.
                voiceChatViewModel.stopSpeaking()
            } else {
                voiceChatViewModel.selectedOrLastMessage()?.also {
                    voiceChatViewModel.speak(it.content)
                }
            }
        },
        onAccountClick = {
            navController.navigate("account")
        },
        onHistoryClick = {
            navController.navigate("history")
        },
        actionShareAll = {
            activity.shareText(buildShareAllBody(messages))
        },
        actionCopy = {
            voiceChatViewModel.selectedOrLastMessage()?.also {
                // Copy and share act on the same message as speak, and do nothing when
                // selectedOrLastMessage returns null.
                activity.copyTextToClipboard(buildForCopy(it.content))
            }
        },
        actionShare = {
            voiceChatViewModel.selectedOrLastMessage()?.also {
                activity.shareText(buildShareBody(it.content))
            }
        },
        errorShare = { attempted ->
            voiceChatViewModel.prepareErrorReport(attempted) {
                // Whatever string the view model passes to this callback is shared unchanged.
                activity.shareText(it)
            }
        },
        errorRetry = {
            voiceChatViewModel.chatConversationRequestRetry {
                // Retry mirrors send: scrolling is handed to the view model as a callback, and the
                // recorder, the field and the recording flag are reset in the same way.
                scrollToBottom(scope, ascListState)
            }
            voiceChatViewModel.audioRecorder.stopRecording()
            asRecognizedText.value = TextFieldValue("")
            asRecording.value = false
        },

        onServiceUnavailable = {
            navController.navigate("account")
        }
    )

    val lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current
    // Remembered per lifecycle owner, so the same observer instance is both added and later
    // removed; a new owner gets a new observer.
    val observer = remember(lifecycleOwner) {
        LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
            if (event == Lifecycle.Event.ON_START) {
                // Runs on every ON_START, including a return from the background. The first
                // callback does nothing; the second signs out and returns to the start.
                voiceChatViewModel.accountStatusRequest({
                }, {
                    // The sign-out action is built from the sign-in view model, the activity and
                    // the NavController, then invoked at once.
                    SignOutAndNavigateToInit(signInViewModel, activity, navController).invoke()
                })
            }
        }
    }

    // Add the observer to the lifecycle
    DisposableEffect(lifecycleOwner) {
        // A lifecycle replays events up to its current state to a newly added observer, so when
        // the owner is already started the account check also runs as the screen first appears.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            // Removed when the owner changes or this screen leaves composition, so an old observer
            // stops triggering account checks.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    DisposableEffect(navController) {
        // Stops speech when navigation lands on home or account; other routes leave speech
        // running. Each branch checks isSpeaking first, so stopSpeaking is called only while
        // something is playing.
        val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
            when (destination.route) {
                "home" -> {
                    if (voiceChatViewModel.isSpeaking()) {
                        voiceChatViewModel.stopSpeaking()
                    }
                }
                "account" -> {
                    if (voiceChatViewModel.isSpeaking()) {
                        voiceChatViewModel.stopSpeaking()
                    }
                }
            }
        }
        navController.addOnDestinationChangedListener(listener)

        onDispose {
            // Registered per NavController and removed on dispose, so the listener lives no longer
            // than this screen's composition.
            navController.removeOnDestinationChangedListener(listener)
        }
    }
}

// Scrolls the conversation to its last item
fun scrollToBottom(scope: CoroutineScope, listState: LazyListState) {
    // Launched in the caller's scope so the suspending animated scroll can start from the plain
    // callbacks that call this.
    scope.launch {
        // The count comes from the list layout when the coroutine runs, not from
        // messages.size; a reply can come before the list's first layout with items (count 0).
        val lastIndex = listState.layoutInfo.totalItemsCount - 1
        // coerceAtLeast turns the -1 of an empty list into index 0. Example: 5 items give
        // lastIndex 4, and 0 items give -1, which becomes 0.
        listState.animateScrollToItem(lastIndex.coerceAtLeast(0))
    }
}

/**
 * Joins every message's content in list order between begin and end markers, each preceded by a
 * separator line, then adds a fixed footer. Message type is ignored, so sent and received text
 * look alike. For contents Hi and Yo the middle reads \n--\nHi\n\n--\nYo\n. An empty list still
 * yields the header, both markers and the footer.
 */
private fun buildShareAllBody(messages: List<ChatMessage>): String {
    val sb = StringBuffer("\nWiseTalk Conversation\n\n")
    sb.append("==Conversation Begins==========\n")
    messages.forEach {
        sb.append("\n--\n")
        sb.append(it.content)
        sb.append("\n")
    }
    sb.append("\n==Conversation Ends============\n")
    sb.append("\nFor more information, please visit: https://app.example\n")

    return sb.toString()
}

/**
 * Wraps one message's content between begin and end markers under a header, followed by a fixed
 * footer; the blank line before the end marker separates it from the content.
 */
fun buildForCopy(content: String): String {
    val sb = StringBuffer("\nWiseTalk Response\n\n")
    sb.append("==Message Begins==========\n")
    sb.append(content)
    sb.append("\n\n==Message Ends============\n")
    sb.append("\nFor more information, please visit: https://app.example\n")

    return sb.toString()
}

/**
 * For the same content this produces the same text as buildForCopy; the share action uses it.
 */
fun buildShareBody(content: String): String {
    val sb = StringBuffer("\nWiseTalk Response\n\n")
    sb.append("==Message Begins==========\n")
    sb.append(content)
    sb.append("\n\n==Message Ends============\n")
    sb.append("\nFor more information, please visit: https://app.example\n")

    return sb.toString()
}

@Preview(showSystemUi = true)
@Composable
fun VoiceChatViewPreview() {
    TalkWiseAppTheme(true) {

    }
}

@Preview(
    uiMode = UI_MODE_NIGHT_NO,
    name = "Light Mode Theme",
    showSystemUi = true
)
@Composable
fun VoiceChatViewDarkThemePreview() {
    TalkWiseAppTheme(false) {

    }
}
