/*
 * Builds the proofreading screen. ProofreaderView collects the view model's state and keeps local
 * UI state: the input field, the recording flag, the style indexes, the dialog flags and the
 * result strings. It passes plain values and callbacks to the stateless ProofreaderViewContent,
 * which draws the banners, the options, the results and the bottom input bar. A send copies the
 * field into originalText, empties the outputs and calls one of two view-model proofreading
 * methods with a result handler that is given those states, then stops recording and empties the
 * field. Speech recognition and TTS are set up again for each locale and voice pair, and a
 * navigation listener stops audio whenever the destination changes.
 */
package com.lorletro.talkwise.ui.proofreader

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CopyAll
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import com.lorletro.talkwise.MainActivity
import com.lorletro.talkwise.R
import com.lorletro.talkwise.api.ChatMessage
import com.lorletro.talkwise.app.targetAudiences
import com.lorletro.talkwise.app.targetStyles
import com.lorletro.talkwise.app.writingStyles
import com.lorletro.talkwise.components.NiceRoundButton
import com.lorletro.talkwise.ui.components.ErrorMessageView
import com.lorletro.talkwise.ui.home.Role
import com.lorletro.talkwise.ui.home.WaitMessageView
import com.lorletro.talkwise.ui.home.WaitMessageViewModel
import com.lorletro.talkwise.ui.theme.TalkWiseAppTheme
import com.lorletro.talkwise.ui.theme.blue200
import com.lorletro.talkwise.ui.theme.blue300
import com.lorletro.talkwise.ui.theme.blue400
import com.lorletro.talkwise.ui.theme.blue500
import com.lorletro.talkwise.ui.theme.cardSpace
import com.lorletro.talkwise.ui.theme.cornerRadiusBig
import com.lorletro.talkwise.ui.theme.largeSpace
import com.lorletro.talkwise.ui.theme.normalSpace
import com.lorletro.talkwise.ui.theme.scTypography
import com.lorletro.talkwise.ui.theme.smallSpace
import com.lorletro.talkwise.ui.theme.xSmallSpace
import com.lorletro.talkwise.ui.travel.LocalizedString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Stateless layout of the Proofreader screen: top bar, text input with
 * record / send / copy controls, advanced options, results and error views.
 */
@Composable
fun ProofreaderViewContent(
    originalText: String = "",
    result: String = "",
    explained: String = "",
    error: String = "",
    recognizedText: TextFieldValue,
    isAdvancedOptions: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    targetStyle: String,
    writingStyle: String,
    targetAudience: String,
    onTargetStyleSelected: () -> Unit,
    onWritingStyleSelected: () -> Unit,
    onAudienceSelected: () -> Unit,
    showWaitingView: Boolean = false,
    waitMessageViewModel: WaitMessageViewModel,
    scrollState: ScrollState,
    defaultLanguage: Locale,
    onTextValueChange: (TextFieldValue) -> Unit,
    assistantRole: String,
    isRecording: Boolean,
    isSpeaking: Boolean,
    sendEnabled: Boolean,
    serviceAvailable: Boolean,
    balanceRunningLow: Boolean,
    micPermission: Boolean,
    waitMessageText: String,
    onRecordClick: () -> Unit,
    onSendClick: () -> Unit,
    performBack: () -> Unit,
    onClearText: () -> Unit,
    actionCopy: () -> Unit,
    actionShare: () -> Unit,
    errorShare: (String) -> Unit,
    errorRetry: () -> Unit,
    onServiceUnavailable: () -> Unit
) {
    // Used only by the record button, which clears focus before calling onRecordClick, so the text
    // field is no longer focused when recording starts.
    val focusManager = LocalFocusManager.current

    // Define mainBackground at the Composable scope
    val mainBackground = MaterialTheme.colorScheme.background

    // Material Scaffold: the top bar shows the localized role name, the bottom bar holds the input
    // field and the buttons, and the body receives paddingValues so its content is not drawn under
    // either bar.
    Scaffold (
        modifier = Modifier,
        topBar = {
            TopAppBar(
                modifier = Modifier,
                title = {
                    Text(
                        text = assistantRole,
                        modifier = Modifier.padding(start = normalSpace),
                        fontSize = 22.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = scTypography.h1
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { performBack() }) {
                        Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = "Back",
                            tint = MaterialTheme.colorScheme.primary
                        )
                    }
                },
                actions = {},
                backgroundColor = mainBackground)
        },
        bottomBar = {
            if (!isSpeaking){
                // The whole bottom bar, including the field and all three buttons, is left out
                // while isSpeaking is true, so no typing, recording or sending can happen from
                // this bar then.
                Column(modifier = Modifier) {
                    Column(modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            Color.LightGray
                        )) {
                        // Text Input
                        Box(modifier = Modifier) {
                            // The field is fully controlled: it shows recognizedText and reports
                            // each edit through onTextValueChange, so typed text appears only if
                            // the caller writes the new value back. minLines = 7 keeps the field
                            // at least seven lines tall even when it is empty.
                            BasicTextField(
                                value = recognizedText,
                                onValueChange = onTextValueChange,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = normalSpace)
                                    .padding(vertical = smallSpace)
                                    .background(
                                        MaterialTheme.colorScheme.background,
                                        RoundedCornerShape(4.dp)
                                    )
                                    .padding(smallSpace),
                                textStyle = TextStyle(
                                    color = MaterialTheme.colorScheme.onSurface,
                                    fontSize = 17.sp
                                ),
                                singleLine = false,
                                minLines = 7
                            )
                            // The overlay depends on the content. With text, a clear button sits
                            // at the right edge of the field. With an empty field, a gray hint
                            // naming defaultLanguage sits at the left, drawn over the field rather
                            // than passed as a placeholder.
                            if (recognizedText.text.isNotEmpty()){
                                // onClearText only asks the caller to empty the field. Once the
                                // field is empty, this button is replaced by the hint.
                                IconButton(
                                    onClick = { onClearText() },
                                    modifier = Modifier
                                        .padding(largeSpace)
                                        .align(Alignment.CenterEnd)
                                        .background(Color(0x7F7F7F7F), RoundedCornerShape(cornerRadiusBig))
                                        .size(32.dp)
                                        .alpha(0.9f)
                                ) {
                                    Icon(imageVector = Icons.Default.Stop, contentDescription = null)
                                }
                            }
                            else{
                                Text(
                                    text = LocalizedString(R.string.proofread_selected_language, defaultLanguage),
                                    modifier = Modifier
                                        .padding(largeSpace)
                                        .align(Alignment.CenterStart),
                                    color = Color.Gray
                                )
                            }
                        }
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(largeSpace),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            // Copy is enabled only when result is non-empty. The caption below it
                            // is a separate Text and is always shown.
                            NiceRoundButton(
                                enabled = result.isNotEmpty(),
                                contentDescription = "Copy result to clipboard.",
                                icon = Icons.Filled.CopyAll,
                                size = 44.dp,
                                onClick = { actionCopy() })
                            Spacer(modifier = Modifier.height(smallSpace))
                            Text("Copy", color = MaterialTheme.colorScheme.onSurface, textAlign = TextAlign.Center, style = scTypography.caption)
                        }
                        Spacer(modifier = Modifier.width(smallSpace))
                        // The center button toggles: it shows Stop on red while isRecording is
                        // true, and Mic on the primary color otherwise. When serviceAvailable is
                        // false, neither focus nor recording changes, and the caller is told
                        // through onServiceUnavailable instead.
                        NiceRoundButton(
                            contentDescription = "Record and Stop",
                            icon = if (isRecording) Icons.Filled.Stop else Icons.Filled.Mic,
                            size = 64.dp,
                            iconScale = 2F,
                            containerColor = if (isRecording) Color.Red else MaterialTheme.colorScheme.primary,
                            onClick = {
                                if (serviceAvailable) {
                                    focusManager.clearFocus()
                                    onRecordClick()
                                } else {
                                    onServiceUnavailable()
                                }
                            }
                        )
                        Spacer(modifier = Modifier.width(smallSpace))
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            // Send is gated twice. enabled follows sendEnabled, and even when the
                            // button is enabled, a click goes to onServiceUnavailable if
                            // serviceAvailable is false.
                            NiceRoundButton(
                                enabled = sendEnabled,
                                contentDescription = "Send text for proofreading",
                                icon = Icons.Filled.Send,
                                size = 44.dp,
                                onClick = {
                                    if (serviceAvailable) {
                                        onSendClick()
                                    } else {
                                        onServiceUnavailable()
                                    }
                                }
                            )
                            Spacer(modifier = Modifier.height(smallSpace))
                            Text("Send", color = MaterialTheme.colorScheme.onSurface, textAlign = TextAlign.Center, style = scTypography.caption)
                        }
                    }
                }
            }
        },
        backgroundColor = mainBackground
    ) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues)) {
            // At most one banner shows, and the microphone notice wins over the low-balance
            // notice. So with no permission and a low balance, only the microphone text appears.
            if (!micPermission){
                Row(
                    modifier = Modifier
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
            }else if (balanceRunningLow){
                Row(
                    modifier = Modifier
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

            // ========== CONTENT AREA ==========
            
            Column(
                modifier = if (!serviceAvailable) {
                    // Without service the column does not scroll, so it gets a bounded height and
                    // the two weight(1f) spacers below share the free space, keeping the purchase
                    // texts vertically centered. With service the column fills the space and
                    // scrolls with scrollState, which the caller also hands to its result
                    // handlers.
                    Modifier.padding(normalSpace)
                } else {
                    Modifier
                        .padding(normalSpace)
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                if (!serviceAvailable) {
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text = stringResource(id = R.string.to_keep_using_wisetalk_purchase_more_words_tokens),
                        color = Color.DarkGray,
                        textAlign = TextAlign.Center,
                        style = scTypography.h5
                    )
                    Spacer(modifier = Modifier.height(normalSpace))
                    Divider(color = MaterialTheme.colorScheme.onSurface)
                    Spacer(modifier = Modifier.height(cardSpace))
                    Text(
                        text = stringResource(id = R.string.language_model_thinks_not_in_words_or_images_but_in_tokens),
                        color = Color.DarkGray,
                        textAlign = TextAlign.Start,
                        style = scTypography.body1
                    )
                    Spacer(modifier = Modifier.weight(1f))
                } else {
                    // Advanced Options Toggle
                    Spacer(modifier = Modifier.height(normalSpace))
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            "Advanced Options",
                            color = MaterialTheme.colorScheme.onSurface,
                            style = scTypography.h6
                        )
                        Spacer(modifier = Modifier.weight(1F))
                        // The switch shows isAdvancedOptions and only reports the requested value,
                        // so it moves only after the caller updates that flag. In ProofreaderView
                        // this goes through viewModel.switchOptions and comes back through
                        // viewState.
                        Switch(
                            checked = isAdvancedOptions,
                            onCheckedChange = onCheckedChange,
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = blue500,
                                checkedTrackColor = blue400,
                                uncheckedThumbColor = blue300,
                                uncheckedTrackColor = blue200,
                            )
                        )
                    }

                    Spacer(modifier = Modifier.height(normalSpace))

                    Divider(color = MaterialTheme.colorScheme.onSurface)

                    Spacer(modifier = Modifier.height(normalSpace))

                    // Tap to Speak Box
                    if (!isAdvancedOptions){
                        // Simple mode shows only this hint; the style labels and their pickers
                        // appear only in advanced mode.
                        Text(
                            text = stringResource(R.string.tap_the_mic_speak_default),
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center,
                            style = scTypography.h6
                        )
                    }else{
                        Text(
                            stringResource(R.string.tap_the_mic_speak_advanced),
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center,
                            style = scTypography.h6
                        )

                        Spacer(modifier = Modifier.height(normalSpace))

                        Divider(color = MaterialTheme.colorScheme.onSurface)

                        Spacer(modifier = Modifier.height(normalSpace))

                        // Shows the three chosen labels. Each click callback only signals the
                        // caller, which in ProofreaderView sets the flag that opens the matching
                        // picker dialog.
                        DefineStyleView(
                            targetStyle = targetStyle,
                            writingStyle = writingStyle,
                            targetAudience = targetAudience,
                            clickTargetStyle = { onTargetStyleSelected() },
                            clickWritingStyle = { onWritingStyleSelected() },
                            clickTargetAudience = { onAudienceSelected() }
                        )
                    }

                    Spacer(modifier = Modifier.height(normalSpace))

                    Divider(color = MaterialTheme.colorScheme.onSurface)

                    Spacer(modifier = Modifier.height(smallSpace))

                    // ========== WAIT MESSAGE VIEW ==========

                    if (showWaitingView) {
                        // The wait message shows while showWaitingView is true. It is not
                        // exclusive with the result or error views, so they can appear together.
                        WaitMessageView(
                            message = waitMessageText,
                            viewModel = waitMessageViewModel
                        )
                    }

                    // ========== RESULTS VIEWS ==========
                    
                    if (originalText.isNotEmpty()) {
                        // Sections appear in a fixed order (original, result, explanation), each
                        // only when its string is non-empty. A send empties the last two, so only
                        // the new original shows until the handler fills them.
                        TitledSectionView(title = "Original Text:", body = originalText)
                    }

                    if (result.isNotEmpty()) {
                        TitledSectionView(title = "Result:", body = result)
                    }

                    if (explained.isNotEmpty()) {
                        TitledSectionView(title = "Explained:", body = explained)
                    }

                    // ========== ERROR HANDLING VIEW ==========
                    
                    if (error.isNotEmpty()) {
                        // Retry and share are passed straight through to ErrorMessageView, which
                        // receives the error text as content.
                        ErrorMessageView(
                            content = error, 
                            errorRetry = errorRetry, 
                            errorShare = errorShare
                        )
                    }

                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Main Composable for the Proofreader screen.
 * This view handles:
 * - Microphone permission
 * - Speech recognition and Text-to-Speech setup
 * - User interactions (Send, Record, Clear, etc.)
 * - Advanced options dialogs
 */
@Composable
fun ProofreaderView(
    viewModel: ProofreaderViewModel,
    waitMessageViewModel: WaitMessageViewModel,
    navController: NavController
) {
    // ========== ANDROID CONTEXT & ACTIVITY ==========
    
    val context = LocalContext.current
    // The screen must be hosted by MainActivity; any other context makes this cast throw
    // ClassCastException.
    val mainActivity = context as MainActivity

    // ========== PERMISSION HANDLING FOR RECORD_AUDIO  ==========
    
    // Permission state to track microphone access
    var hasPermission by remember { mutableStateOf(false) }

    // Check if the permission is already granted
    hasPermission = ContextCompat.checkSelfPermission(
        mainActivity,
        Manifest.permission.RECORD_AUDIO
    ) == PackageManager.PERMISSION_GRANTED

    // Declare the launcher at the top level of the composable function
    val requestPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            // Permission is now granted. Update the state.
            hasPermission = true
        }
    }

    // ========== LOCALIZED RESOURCES ==========
    
    // String resources that are localized based on app language
    val processingRequestMessage = stringResource(id = R.string.processing_request_message)


    // ========== VIEW STATE FROM VIEWMODEL ==========
    val viewState by viewModel.viewState.collectAsState()
    // viewState is collected as Compose state, so any change to the language, voice or role
    // recomposes this function and recomputes the locale and voice below.
    val languageString = viewState.defaultLanguage
    val ttsVoiceString = viewState.defaultVoice
    // systemRole picks the title: Role.getResourceId turns it into a string resource id, which
    // stringResource reads further down.
    val role = viewState.systemRole

    // ========== LANGUAGE CONFIGURATION ==========
    val languageLocale = mainActivity.languageToLocale(languageString)
    // voiceName depends on both the stored voice and the locale. Together they key the
    // LaunchedEffect below, so a change to either one sets up speech and TTS again.
    val voiceName = mainActivity.nameToVoice(ttsVoiceString, languageLocale)

    // ========== UI STATE VARIABLES ==========
    // User input and processing state
    val isRecording = remember { mutableStateOf(false) }
    // Holds the field text together with its selection. Replacing it with TextFieldValue(text)
    // puts the selection at offset 0, so the caret moves to the start after each programmatic
    // update.
    val recognizedText = remember { mutableStateOf(TextFieldValue("")) }
    // Derived from recognizedText by the SideEffect below, not written directly by the callbacks.
    val sendEnabled = remember { mutableStateOf(false) }
    val isSpeaking = remember { mutableStateOf(false) }

    // Indexes of the selected style options
    val targetStylesIndex = remember { mutableStateOf(0) }
    // Initial indexes into writingStyles and targetAudiences. Those lists must have more
    // than 7 and more than 3 entries, or reading the labels throws IndexOutOfBoundsException.
    val writingIndex = remember { mutableStateOf(7) }
    val targetIndex = remember { mutableStateOf(3) }

    // Send button enablement state based on text availability
    SideEffect {
        // Runs after every successful composition. Example: typing the first letter recomposes
        // with text "a", this sets sendEnabled to true, and that state write triggers one more
        // recomposition in which Send is enabled. Clearing the field flips it back the same way.
        sendEnabled.value = recognizedText.value.text.isNotEmpty()
    }

    // Scroll state
    val scrollState = rememberScrollState()
    // Scope bound to this composition. The result handlers receive it so they can launch
    // scrolling, and its jobs are cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // Keyed on the locale and voice, so only a language or voice change restarts this block. Each
    // restart sets up speech and TTS again with them, then replaces the field with the view
    // model's keyboard text.
    LaunchedEffect(languageLocale, voiceName) {
        // The callback's second argument is ignored. launch runs in the LaunchedEffect's scope, so
        // updates from speech recognition stop once the keys change or the screen leaves
        // composition. A null text leaves the field as it is.
        viewModel.setupSSTAndTTS(mainActivity, languageLocale, voiceName) { text, _ ->
            launch {
                text?.let { recognizedText.value = TextFieldValue(it) }
            }
        }
        
        recognizedText.value = TextFieldValue(viewModel.textFromKeyboard)
    }

    // Response State
    val serviceAvailable = viewState.serviceAvailable
    // Read from viewState on each composition. It only drives the low-balance banner, which stays
    // hidden while the microphone permission is missing.
    val lowBalance = viewState.lowBalance
    val assistantMessageRole =
        stringResource(id = Role.getResourceId(role))

    // Advanced options state
    val isAdvancedOptions = viewState.isAdvancedOptions

    // Dialog visibility states
    val showTargetStyleDialog = remember { mutableStateOf(false) }
    // Each dialog flag is set true only by its own DefineStyleView click, and cleared by its
    // picker's select or dismiss.
    val showWritingStyleDialog = remember { mutableStateOf(false) }
    val showTargetAudienceDialog = remember { mutableStateOf(false) }

    // State to track if waiting for response
    val showWaitingView = remember { mutableStateOf(false) }

    // ========== DATA VARIABLES ==========
    val originalText = remember { mutableStateOf("") }
    // Outputs of the last request. They are emptied at each send and written by the result
    // handlers, and an empty string hides its section.
    val resultMessage = remember { mutableStateOf("") }
    val explainedMessage = remember { mutableStateOf("") }
    val errorMessage = remember { mutableStateOf("") }

    // ========== MAIN UI COMPOSITION ==========

    Column {
        // Receives plain values read from the states, so each state write in this function
        // recomposes this call. The callbacks below write those states back.
        ProofreaderViewContent(
            originalText = originalText.value,
            result = resultMessage.value,
            explained = explainedMessage.value,
            error = errorMessage.value,
            recognizedText = recognizedText.value,
            isAdvancedOptions = isAdvancedOptions,
            onCheckedChange = { viewModel.switchOptions(it) },
            targetStyle = targetStyles[targetStylesIndex.value],
            writingStyle = writingStyles[writingIndex.value],
            targetAudience = targetAudiences[targetIndex.value],
            onTargetStyleSelected = { showTargetStyleDialog.value = true },
            onWritingStyleSelected = { showWritingStyleDialog.value = true },
            onAudienceSelected = { showTargetAudienceDialog.value = true },
            showWaitingView = showWaitingView.value,
            waitMessageViewModel = waitMessageViewModel,
            scrollState = scrollState,
            defaultLanguage = languageLocale,
            onTextValueChange = { recognizedText.value = it },
            assistantRole = assistantMessageRole,
            isRecording = isRecording.value,
            isSpeaking = isSpeaking.value,
            sendEnabled = sendEnabled.value,
            serviceAvailable = serviceAvailable,
            balanceRunningLow = lowBalance,
            micPermission = hasPermission,
            waitMessageText = processingRequestMessage,
            // Starts or stops the recording, asking for the microphone permission first
            onRecordClick = {
                if (!hasPermission) {
                    // Without permission, a tap only opens the system request and recording does
                    // not start. The user must tap again once hasPermission is true.
                    requestPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                } else {
                    if (isRecording.value) {
                        viewModel.audioRecorder.stopRecording()
                    } else {
                        viewModel.audioRecorder.startRecording()
                    }
                    // The flag is flipped after the start or stop call, so isRecording mirrors the
                    // last command this button sent to audioRecorder.
                    isRecording.value = !isRecording.value
                }
            },
            // Sends the recognized text for proofreading
            onSendClick = {
                showWaitingView.value = true
                resultMessage.value = ""
                errorMessage.value = ""
                explainedMessage.value = ""
                originalText.value = recognizedText.value.text
                if (isAdvancedOptions) {
                    // The request uses originalText, copied from the field before the field is
                    // cleared below, and the style labels selected at the time of sending. The
                    // callback writes the outputs, and each view shows only when its string is
                    // non-empty.
                    viewModel.advancedProofreader(
                        message = originalText.value,
                        target_style = targetStyles[targetStylesIndex.value],
                        writing_style = writingStyles[writingIndex.value],
                        target_reader = targetAudiences[targetIndex.value],
                        onReady = AdvancedSendResultHandler(
                            showWaitingView, errorMessage, resultMessage, explainedMessage,
                            coroutineScope, scrollState
                        )
                    )
                } else {
                    // Default mode sends the text alone, without style labels. After either
                    // branch, the recorder is stopped, the field cleared and isRecording set
                    // false, so a send during a recording ends it.
                    viewModel.defaultAdvancedProofreader(
                        message = originalText.value,
                        onReady = DefaultSendResultHandler(
                            showWaitingView, errorMessage, resultMessage, explainedMessage,
                            coroutineScope, scrollState
                        )
                    )
                }
                viewModel.audioRecorder.stopRecording()
                recognizedText.value = TextFieldValue("")
                isRecording.value = false
            },
            performBack = { navController.popBackStack() },
            onClearText = { recognizedText.value = TextFieldValue("") },
            actionCopy = { mainActivity.copyTextToClipboard(resultMessage.value) },
            actionShare = {},
            errorShare = { error ->
                viewModel.prepareErrorReport(error) { errorReport ->
                    mainActivity.shareText(errorReport)
                }
            },
            // Repeats the last request with the stored original text
            errorRetry = {
                errorMessage.value = ""
                if (isAdvancedOptions) {
                    // Retry reuses originalText, the text captured at the last send, because the
                    // field was cleared at that point. The style labels are read at retry time, so
                    // a picker change made after the error applies to the retry.
                    viewModel.advancedProofreader(
                        message = originalText.value,
                        target_style = targetStyles[targetStylesIndex.value],
                        writing_style = writingStyles[writingIndex.value],
                        target_reader = targetAudiences[targetIndex.value],
                        onReady = AdvancedRetryResultHandler(
                            showWaitingView, errorMessage, resultMessage, explainedMessage,
                            coroutineScope, scrollState
                        )
                    )
                } else {
                    // Same retry for default mode. Here only errorMessage is reset beforehand; the
                    // other output strings keep their values unless the handler writes them.
                    viewModel.defaultAdvancedProofreader(
                        message = originalText.value,
                        onReady = DefaultRetryResultHandler(
                            showWaitingView, errorMessage, resultMessage, explainedMessage,
                            coroutineScope, scrollState
                        )
                    )
                }
                viewModel.audioRecorder.stopRecording()
                recognizedText.value = TextFieldValue("")
                isRecording.value = false
            },
            onServiceUnavailable = { navController.navigate("account") }
        )

        // ========== DIALOG VIEWS ==========

        // Dialog views for selecting target style, writing style, and target audience
        if (showTargetStyleDialog.value) {
            // Only one picker shows at a time; if several flags were true, the first in this chain
            // would win. Selecting stores the index and closes the dialog, and the next
            // composition reads the new label from the list.
            OptionPicker(
                title = "Select Target Style",
                options = targetStyles,
                selectedOption = targetStylesIndex.value,
                onOptionSelected = { index ->
                    targetStylesIndex.value = index
                    showTargetStyleDialog.value = false
                },
                onDismiss = { showTargetStyleDialog.value = false }
            )
        } else if (showWritingStyleDialog.value) {
            OptionPicker(
                title = "Select Writing Style",
                options = writingStyles,
                selectedOption = writingIndex.value,
                onOptionSelected = { index ->
                    writingIndex.value = index
                    showWritingStyleDialog.value = false
                },
                onDismiss = { showWritingStyleDialog.value = false }
            )
        } else if (showTargetAudienceDialog.value) {
            OptionPicker(
                title = "Select Target Audience",
                options = targetAudiences,
                selectedOption = targetIndex.value,
                onOptionSelected = { index ->
                    targetIndex.value = index
                    showTargetAudienceDialog.value = false
                },
                onDismiss = { showTargetAudienceDialog.value = false }
            )
        }
    }

    // ========== ADD LIFECYCLE OBSERVER ==========
    
    // Stop audio when navigating away from this destination
    DisposableEffect(navController) {
        // The listener ignores which destination was reached. Any change calls
        // viewModel.stopAudio, including the notification NavController sends right after the
        // listener is added while a destination is current.
        val listener = NavController.OnDestinationChangedListener { _, _, _ ->
            viewModel.stopAudio()
        }

        navController.addOnDestinationChangedListener(listener)
        // Removing the listener on dispose keeps it from stopping audio on later screens. A new
        // navController key disposes the old registration and registers on the new controller.
        onDispose {
            navController.removeOnDestinationChangedListener(listener)
        }
    }
}

/**
 * Scrolls the view to the bottom of the content
 * Used to display the latest information after a response is received
 */
fun scrollToBottom(coroutineScope: CoroutineScope, scrollState: ScrollState) {
    // scrollTo is a suspend function, so it runs in a launched coroutine. maxValue is read when
    // that coroutine starts, so content not yet laid out by then is not part of the jump.
    coroutineScope.launch {
        scrollState.scrollTo(scrollState.maxValue)
    }
}

/**
 * Builds a plain-text transcript: a title line and a begin marker, then for each message a blank
 * line, a "--" line and the content, then an end marker and a footer line. An empty list yields
 * the two markers with one blank line between them.
 */
private fun buildShareAllBody(responses: List<ChatMessage>): String {
    val builder = java.lang.StringBuffer()
    builder.append("\n")
    builder.append("WiseTalk Conversation")
    builder.append("\n\n")
    builder.append("==Conversation Begins==========\n")
    for (response in responses) {
        builder.append("\n")
        builder.append("--")
        builder.append("\n")
        builder.append(response.content)
        builder.append("\n")
    }
    builder.append("\n")
    builder.append("==Conversation Ends============")
    builder.append("\n")
    builder.append("\n")
    builder.append("For more information, please visit: https://www.app.example")
    builder.append("\n")

    return builder.toString()
}

/**
 * Wraps one message between begin and end markers, with a title above and a footer below. For
 * content "Hi", the lines between the markers are "Hi" and one blank line. The result matches
 * buildShareBody for the same content.
 */
fun buildForCopy(content: String): String {
    val builder = StringBuffer()
    builder.append("\n")
    builder.append("WiseTalk Response")
    builder.append("\n")
    builder.append("\n")
    builder.append("==Message Begins==========\n")
    builder.append(content)
    builder.append("\n")
    builder.append("\n")
    builder.append("==Message Ends============")
    builder.append("\n")
    builder.append("\n")
    builder.append("For more information, please visit: https://www.app.example")
    builder.append("\n")

    return builder.toString()
}

/**
 * Same layout as buildForCopy. content is appended unchanged, so an empty content still yields the
 * full frame, with two blank lines between the markers.
 */
fun buildShareBody(content: String): String {
    val builder = java.lang.StringBuffer()
    builder.append("\n")
    builder.append("WiseTalk Response")
    builder.append("\n")
    builder.append("\n")
    builder.append("==Message Begins==========\n")
    builder.append(content)
    builder.append("\n")
    builder.append("\n")
    builder.append("==Message Ends============")
    builder.append("\n")
    builder.append("\n")
    builder.append("For more information, please visit: https://www.app.example")
    builder.append("\n")

    return builder.toString()
}

// ========== PREVIEWS ==========
// Preview of dark theme
@Preview(name = "dark")
@Composable
fun ProofreaderViewPreview() {
    TalkWiseAppTheme(darkTheme = true) {
    }
}

// Preview of light theme
@Preview(name = "light")
@Composable
fun ProofreaderViewLightThemePreview() {
    TalkWiseAppTheme(darkTheme = false) {
    }
}
