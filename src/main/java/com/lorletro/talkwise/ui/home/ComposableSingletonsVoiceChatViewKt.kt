/*
 * Keeps five composable lambdas in mutable fields: three draw a single icon each, and two build a
 * full VoiceChatViewContent screen from locally remembered state. The screen lambdas keep their
 * message list, input text and selected index in remember blocks, so these survive recomposition
 * but reset when the composable leaves the composition. Data moves one way. The text-change
 * callback writes recognizedText, the send callback copies that text into messages as a SENT
 * ChatMessage and then empties the field, and the clear callback empties messages. All other
 * callbacks do nothing.
 */
package com.lorletro.talkwise.ui.home

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ViewList
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import com.lorletro.talkwise.api.ChatMessage
import com.lorletro.talkwise.api.MessageType
import java.util.Locale

object ComposableSingletonsVoiceChatViewKt {
    /**
     * The string argument is the content description read by accessibility services, not visible
     * text; the tint follows the theme's primary color.
     */
    @JvmField
    var lambda_1: @Composable () -> Unit = {
        Icon(
            Icons.Rounded.Person,
            "account",
            tint = MaterialTheme.colorScheme.primary
        )
    }

    @JvmField
    var lambda_2: @Composable () -> Unit = {
        Icon(
            Icons.Filled.ViewList,
            "history",
            tint = MaterialTheme.colorScheme.primary
        )
    }

    /**
     * The tint is fixed white rather than taken from the color scheme, so it does not change with
     * the theme.
     */
    @JvmField
    var lambda_3: @Composable () -> Unit = {
        Icon(
            Icons.Rounded.Close,
            "clear text",
            tint = Color.White
        )
    }

    // Chat screen with an empty input field; sending moves the typed text into the message list.
    @JvmField
    var lambda_4: @Composable () -> Unit = {
        val messages = remember { mutableStateListOf<ChatMessage>() }
        val recognizedText = remember {
            // Held as a TextFieldValue rather than a String, so the change callback carries cursor
            // and selection along with the text.
            mutableStateOf(TextFieldValue(""))
        }
        val selectedIndex = remember { mutableStateOf(-1) }
        val currentLocale = Locale.getDefault()
        val listState = rememberLazyListState()
        VoiceChatViewContent(
            messages,
            recognizedText.value,
            WaitMessageViewModel(),
            listState,
            currentLocale,
            { recognizedText.value = it },
            "Friendly Assistant",
            false, false, true, true, true, true,
            0..0,
            selectedIndex.value,
            "Wait...",
            { selectedIndex.value = it },
            { },
            {
                // Reads recognizedText.value when send runs, not at composition, so the latest
                // typed text is used. No check is made, so an empty field adds a message with
                // empty content.
                messages.add(
                    ChatMessage(
                        content = recognizedText.value.text,
                        type = MessageType.SENT
                    )
                )
                // The reset must come after the add, because the add reads this same state. In the
                // reverse order the stored message would always be empty.
                recognizedText.value = TextFieldValue("")
            },
            { }, { }, { }, { },
            { messages.clear() },
            { }, { }, { }, { }, { }, { }
        )
    }

    // Same screen as lambda_4, with a long text already in the input field.
    @JvmField
    var lambda_5: @Composable () -> Unit = {
        val messages = remember { mutableStateListOf<ChatMessage>() }
        val selectedIndex = remember { mutableStateOf(-1) }
        val currentLocale = Locale.getDefault()
        val recognizedText = remember {
            // Starts with a long preset text. The first send moves it into messages and empties
            // the field, just as lambda_4 does. The third boolean argument passed below is false
            // here, where lambda_4 passes true.
            mutableStateOf(TextFieldValue("WiseTalk is a sophisticated voice-based interaction app designed to create a seamless and natural conversational experience with advanced language models like ChatGPT. This document provides a high-level overview of the app's key technical components and functionalities, intended to serve as an introduction for engineers and investors before delving into the project specifications."))
        }
        val listState = rememberLazyListState()
        VoiceChatViewContent(
            messages,
            recognizedText.value,
            WaitMessageViewModel(),
            listState,
            currentLocale,
            { recognizedText.value = it },
            "Friendly Assistant",
            false, false, false, true, true, true,
            0..0,
            selectedIndex.value,
            "Wait...",
            { selectedIndex.value = it },
            { },
            {
                messages.add(
                    ChatMessage(
                        content = recognizedText.value.text,
                        type = MessageType.SENT
                    )
                )
                // Resets to an empty TextFieldValue, so the long preset text is gone after the
                // first send and does not return until this state is remembered anew.
                recognizedText.value = TextFieldValue("")
            },
            { }, { }, { }, { },
            { messages.clear() },
            { }, { }, { }, { }, { }, { }
        )
    }
}
