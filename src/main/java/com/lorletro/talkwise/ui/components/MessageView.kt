/*
 * Draws the chat bubbles used by conversations and by the travel translator, plus the cards for
 * the selected message and for an error. MessageView and TranslatedMessageView only decide whether
 * a message counts as sent, then hand off to the private MessageBubble, so both kinds look the
 * same. SelectedMessageView builds an annotated string that colours the range being spoken.
 * ErrorMessageView shows the error on red. None of these holds state; every action is a callback
 * passed in.
 */
package com.lorletro.talkwise.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import com.lorletro.talkwise.api.ChatMessage
import com.lorletro.talkwise.api.MessageType
import com.lorletro.talkwise.api.TranslateMessage
import com.lorletro.talkwise.api.TranslateMessageType
import com.lorletro.talkwise.ui.theme.doubleLargeSpace
import com.lorletro.talkwise.ui.theme.noElevation
import com.lorletro.talkwise.ui.theme.normalRadius
import com.lorletro.talkwise.ui.theme.normalSpace
import com.lorletro.talkwise.ui.theme.scTypography
import com.lorletro.talkwise.ui.theme.smallSpace

/**
 * A sent or received chat message. Sent messages sit on the right in the primary colour,
 * received ones on the left.
 */
@Composable
fun MessageView(message: ChatMessage, onClick: () -> Unit) {
    // Only SENT counts as sent; every other type is drawn as received.
    MessageBubble(
        content = message.content,
        sent = message.type == MessageType.SENT,
        onClick = onClick
    )
}

/**
 * A message of the travel translator: what a person said (sent) or its translation.
 */
@Composable
fun TranslatedMessageView(modifier: Modifier = Modifier, message: TranslateMessage, onClick: () -> Unit) {
    // Both speakers' lines, SENT_A and SENT_B, go to the right; any other type goes to the left.
    MessageBubble(
        modifier = modifier,
        content = message.content,
        sent = message.type == TranslateMessageType.SENT_A || message.type == TranslateMessageType.SENT_B,
        onClick = onClick
    )
}

@Composable
private fun MessageBubble(modifier: Modifier = Modifier, content: String, sent: Boolean, onClick: () -> Unit) {
    // The box fills the width so that contentAlignment can push the card right for sent and left
    // for received.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = if (sent) Alignment.CenterEnd else Alignment.CenterStart
    ) {
        // The wide margin sits on the side away from the speaker: doubleLargeSpace at the start
        // for sent, at the end for received. This way a long bubble still stops short of the far
        // edge.
        Card(
            Modifier
                .padding(
                    start = if (sent) doubleLargeSpace else normalSpace,
                    top = smallSpace,
                    end = if (sent) normalSpace else doubleLargeSpace,
                    bottom = smallSpace
                )
                .clickable { onClick() },
            shape = RoundedCornerShape(normalRadius),
            elevation = noElevation
        ) {
            // The background comes before the padding, so the colour also fills the padded area
            // around the text.
            Text(
                text = content,
                modifier = Modifier
                    .background(if (sent) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.secondary)
                    .padding(normalSpace),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Start,
                style = scTypography.body1
            )
        }
    }
}

/**
 * The selected (or latest) message with its actions. While speaking, the characters in
 * highLighted are shown in the primary colour.
 */
@Composable
fun SelectedMessageView(
    modifier: Modifier = Modifier,
    content: String,
    isSpeaking: Boolean,
    highLighted: IntRange?,
    actionShareAll: () -> Unit,
    actionCopy: () -> Unit,
    actionShare: () -> Unit,
    onSpeakClick: () -> Unit
) {
    val text = buildAnnotatedString {
        // Highlighting needs speech in progress and a non-empty range; otherwise the plain text is
        // shown, so a leftover range is ignored once speaking stops.
        if (isSpeaking && highLighted != null && !highLighted.isEmpty()) {
            // The range can be out of step with content, so both ends are clamped. Start is kept
            // in 0..length and end in start..length, which stops substring from throwing.
            val start = highLighted.first.coerceIn(0, content.length)
            // last is inclusive, so adding 1 gives the exclusive end. For example, with content of
            // length 10 and highLighted 8..14, start is 8 and end is min(15, 10) = 10, so the last
            // two characters are coloured.
            val end = (highLighted.last + 1).coerceIn(start, content.length)
            append(content.substring(0, start))
            withStyle(SpanStyle(color = MaterialTheme.colorScheme.primary)) {
                append(content.substring(start, end))
            }
            append(content.substring(end))
        } else {
            append(content)
        }
    }
    Card(
        modifier
            .fillMaxWidth()
            .padding(
                start = normalSpace,
                top = smallSpace,
                end = normalSpace,
                bottom = smallSpace
            ),
        shape = RoundedCornerShape(normalRadius),
        elevation = noElevation
    ) {
        // The secondary background on the Column covers both the text and the row of actions.
        Column(Modifier.background(MaterialTheme.colorScheme.secondary)) {
            Text(
                text = text,
                modifier = Modifier.padding(normalSpace),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Start,
                style = scTypography.body1
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // One button both starts and stops speech; only its icon and description follow
                // isSpeaking, so onSpeakClick must decide which to do.
                IconButton(onClick = onSpeakClick) {
                    Icon(
                        imageVector = if (isSpeaking) Icons.Filled.Stop else Icons.AutoMirrored.Filled.VolumeUp,
                        contentDescription = if (isSpeaking) "stop speaking" else "speak",
                        tint = MaterialTheme.colorScheme.onSurface
                    )
                }
                IconButton(onClick = actionCopy, content = messageViewCopyIcon)
                IconButton(onClick = actionShare, content = messageViewShareIcon)
                IconButton(onClick = actionShareAll) {
                    Icon(
                        imageVector = Icons.Filled.Share,
                        contentDescription = "share all",
                        tint = MaterialTheme.colorScheme.onSurface
                    )
                }
            }
        }
    }
}

/**
 * An error in place of a reply, with retry and report actions. Report hands the error text to
 * errorShare.
 */
@Composable
fun ErrorMessageView(content: String, errorRetry: () -> Unit, errorShare: (String) -> Unit) {
    Card(
        Modifier
            .fillMaxWidth()
            .padding(
                start = normalSpace,
                top = smallSpace,
                end = normalSpace,
                bottom = smallSpace
            ),
        shape = RoundedCornerShape(normalRadius),
        elevation = noElevation
    ) {
        // Fixed red and white rather than theme colours, so the error card looks the same in any
        // theme.
        Column(Modifier.background(Color.Red)) {
            Text(
                text = content,
                modifier = Modifier.padding(normalSpace),
                color = Color.White,
                textAlign = TextAlign.Start,
                style = scTypography.body1
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = errorRetry, content = messageViewRetryIcon)
                // The lambda captures content, so the report gets exactly the text shown on the
                // card.
                IconButton(onClick = { errorShare(content) }, content = messageViewShareErrorIcon)
            }
        }
    }
}
