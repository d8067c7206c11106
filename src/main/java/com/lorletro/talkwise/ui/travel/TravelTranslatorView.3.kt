package com.lorletro.talkwise.ui.travel

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lorletro.talkwise.R
import com.lorletro.talkwise.api.TranslateMessage
import com.lorletro.talkwise.components.localizedString
import com.lorletro.talkwise.ui.components.NiceTWButton
import com.lorletro.talkwise.ui.theme.TalkWiseAppTheme
import com.lorletro.talkwise.ui.theme.largeSpace
import com.lorletro.talkwise.ui.theme.normalRadius
import com.lorletro.talkwise.ui.theme.smallSpace
import java.util.Locale

/**
 * Cancel and tapping outside both go through onDismissRequest. Delete only calls onDeleteClicked,
 * so the caller must also stop showing the dialog.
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

                // In the fixed 200dp column, this weighted spacer takes the leftover height and
                // pins the button row to the bottom under the message.
                Spacer(Modifier.weight(1f))

                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {

                    NiceTWButton(
                        text = stringResource(id = R.string.delete),
                        textColor = Color.White,
                        backgroundColor = Color.Red,
                        onClick = onDeleteClicked,
                        modifier = Modifier.width(120.dp)
                    )

                    // Takes the row's spare width so the two 120dp buttons sit at opposite edges.
                    Spacer(Modifier.weight(1f))

                    NiceTWButton(
                        text = stringResource(id = R.string.cancel),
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
 * Must be called inside composition because it reads LocalContext. It resolves resId for the given
 * locale rather than the device locale.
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
        TravelTranslatorView()
    }
}

/**
 * For messages "Hi" and "Hola", the body is the header, then "--" before each content line, then
 * the footer. An empty list yields just the header and footer.
 */
private fun buildShareAllBody(messages: List<TranslateMessage>): String {
    val sb = StringBuffer("\nWiseTalk Conversation\n\n")
    sb.append("==Conversation Begins==========\n")
    messages.stream().forEach { message ->
        sb.append("\n--\n")
        sb.append(message.content)
        sb.append("\n")
    }
    sb.append("\n==Conversation Ends============\n")
    sb.append("\nFor more information, please visit: https://translator.example\n")
    return sb.toString()
}
