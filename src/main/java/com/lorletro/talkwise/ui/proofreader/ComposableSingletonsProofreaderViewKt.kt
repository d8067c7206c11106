/*
 * Holds reusable composable lambdas for the proofreader screen: a back chevron tinted with the
 * theme's primary color, an empty row content, a white close icon, and two composables that build
 * ProofreaderViewContent from local state. The first of these two starts with a blank field and
 * the waiting view shown. The second starts with a long text, fixed result strings and the waiting
 * view hidden. In both, typing writes into a remembered TextFieldValue, and send appends that text
 * as a SENT ChatMessage to a remembered list and then clears the field. Every other callback is an
 * empty lambda, and style, writing style and audience come from fixed indices of the shared option
 * lists.
 */
package com.lorletro.talkwise.ui.proofreader

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import com.lorletro.talkwise.api.ChatMessage
import com.lorletro.talkwise.api.MessageType
import com.lorletro.talkwise.app.targetAudiences
import com.lorletro.talkwise.app.targetStyles
import com.lorletro.talkwise.app.writingStyles
import com.lorletro.talkwise.ui.home.WaitMessageViewModel
import java.util.Locale

/**
 * Each lambda is built once when the object is initialized and reused from then on, so none of
 * them captures per-call data; anything that changes lives in state created inside the lambda
 * body.
 */
object ComposableSingletonsProofreaderViewKt {
  /**
   * The contentDescription gives screen readers a label for an icon that has no visible text, and
   * the tint follows the current theme's primary color.
   */
  internal val lambda1: @Composable () -> Unit =
      {
        Icon(
            imageVector = Icons.Filled.ChevronLeft,
            contentDescription = "back",
            tint = MaterialTheme.colorScheme.primary)
      }

  /**
   * Empty row content, for a slot that needs a RowScope composable but should show nothing.
   */
  internal val lambda2: @Composable RowScope.() -> Unit = {}

  /**
   * The tint is fixed to Color.White rather than taken from the color scheme, so it looks the same
   * in light and dark themes.
   */
  internal val lambda3: @Composable () -> Unit =
      {
        Icon(
            imageVector = Icons.Rounded.Close,
            contentDescription = "clear text",
            tint = Color.White)
      }

  /**
   * Empty state: the field starts blank and the wait indicator is shown. The fixed indices need
   * targetStyles to hold at least 1 entry, writingStyles at least 2 and targetAudiences at least 3.
   * Otherwise composition throws IndexOutOfBoundsException.
   */
  internal val lambda4: @Composable () -> Unit =
      {
        val messages = remember { mutableStateListOf<ChatMessage>() }
        val recognizedText = remember { mutableStateOf(TextFieldValue("")) }
        var languageCode = Locale.getDefault()
        val selectedStyle = targetStyles[0]
        val selectedWritingStyle = writingStyles[1]

        val selectedAudience = targetAudiences[2]
        val scrollState: ScrollState = rememberScrollState()

        val voiceViewModel: WaitMessageViewModel =
            WaitMessageViewModel(
                )
        val rememberedRecognizedTextOnChange: (TextFieldValue) -> Unit =
            remember(recognizedText) { { newTextFieldValue: TextFieldValue ->
                   recognizedText.value = newTextFieldValue

               }
        }
        val rememberedOnSentActionLambda: () -> Unit =
            remember(messages, recognizedText) { {
                  // Reads the current field text before the reset on the next line; for example,
                  // with "hi" in the field, send stores ChatMessage("hi", SENT) and then empties
                  // the field. The list is local to this lambda and is not passed to
                  // ProofreaderViewContent, so sent messages stay in state but are not handed to
                  // the screen.
                  messages.add(
                      ChatMessage(
                          content = recognizedText.value.text, type = MessageType.SENT))
                  // Resetting must come after the add: in the other order the stored message would
                  // hold an empty string instead of the typed text.
                  recognizedText.value = TextFieldValue("")
                
            }
        }
        ProofreaderViewContent(
      	    recognizedText = recognizedText.value,
            isAdvancedOptions = false,
            assistantRole = "Proofreader",
            isSpeaking = false,
            isRecording = false,
            showWaitingView = true,
            sendEnabled = true,
            micPermission = true,
            waitMessageText = "Wait...",
            serviceAvailable = true,
            balanceRunningLow = false,
            defaultLanguage = languageCode,
            onTextValueChange = rememberedRecognizedTextOnChange,
            targetStyle = selectedStyle,
            writingStyle = selectedWritingStyle,
            targetAudience = selectedAudience,
            waitMessageViewModel = voiceViewModel,
            scrollState = scrollState,

            performBack = {},
            onWritingStyleSelected = {},
            onAudienceSelected = {},
            onTargetStyleSelected = {},
            onCheckedChange = {},
            onClearText = {},
            actionCopy = {},
            onSendClick = rememberedOnSentActionLambda,
           onRecordClick = {},
            actionShare = {},
           errorShare = {},
            errorRetry = {},
            onServiceUnavailable = {}
        )
      }

  /**
   * Filled state with the wait indicator hidden.
   * "original" goes to originalText, "result" to result, "details" to explained, and the empty
   * string to error.
   */
  internal val lambda5: @Composable () -> Unit =
      {
        val messages = remember { mutableStateListOf<ChatMessage>() }
        val languageCode = Locale.getDefault()
        val recognizedText = remember {
          // remember keeps this prefilled paragraph across recompositions, so edits made through
          // onTextValueChange replace it instead of being overwritten by the initial text on the
          // next recomposition.
          mutableStateOf(
              TextFieldValue(
                  "WiseTalk is a sophisticated voice-based interaction app designed to create a seamless and natural conversational experience with advanced language models like ChatGPT. This document provides a high-level overview of the app's key technical components and functionalities, intended to serve as an introduction for engineers and investors before delving into the project specifications."))
        }

        val originalText = remember { mutableStateOf("original") }
        val resultText = remember { mutableStateOf("result") }
        val explainedText = remember { mutableStateOf("details") }
        val errorText = remember { mutableStateOf("") }

        val selectedStyle = targetStyles[0]
        val selectedWritingStyle = writingStyles[1]
        val selectedAudience = targetAudiences[2]
        val currentRecognizedText = recognizedText.value

        val scrollState: ScrollState = rememberScrollState()

        val voiceViewModel: WaitMessageViewModel =
            WaitMessageViewModel(
                )
        val rememberedRecognizedTextOnChange: (TextFieldValue) -> Unit =
            remember(recognizedText) { { newTextFieldValue: TextFieldValue ->
               recognizedText.value = newTextFieldValue
               }
        }
        val rememberedOnSentActionLambda: () -> Unit =
            remember(messages, recognizedText) { {
                  // The remember keys are the two state holders, which are themselves remembered
                  // and stay the same object, so this send lambda is created once and keeps one
                  // stable identity for ProofreaderViewContent.
                  messages.add(
                      ChatMessage(
                          content = recognizedText.value.text, type = MessageType.SENT))
                  // After a send the field is empty, but originalText, result and explained keep
                  // their fixed strings, because nothing in this composable writes to those
                  // states.
                  recognizedText.value = TextFieldValue("")
               }
        }
          ProofreaderViewContent(
          	  originalText = originalText.value,
              result = resultText.value,
              explained = explainedText.value,
              error = errorText.value,
              recognizedText = currentRecognizedText,
              isAdvancedOptions = false,
              assistantRole = "Proofreader",
              isSpeaking = false,
              isRecording = false,
              showWaitingView = false,
              sendEnabled = true,
              micPermission = true,
              waitMessageText = "Wait...",
              serviceAvailable = true,
              balanceRunningLow = false,
              defaultLanguage = languageCode,
              onTextValueChange = rememberedRecognizedTextOnChange,
              targetStyle = selectedStyle,
              writingStyle = selectedWritingStyle,
              targetAudience = selectedAudience,
              waitMessageViewModel = voiceViewModel,
              scrollState = scrollState,

              performBack = {},
              onWritingStyleSelected = {},
              onAudienceSelected = {},
              onTargetStyleSelected = {},
              onCheckedChange = {},
              onClearText = {},
              actionCopy = {},
              onSendClick = rememberedOnSentActionLambda,
              onRecordClick = {},
              actionShare = {},
              errorShare = {},
              errorRetry = {},
              onServiceUnavailable = {}
          )
      }
}
