/*
 * Renders one conversation from the history list as a rounded card that shows the content of its
 * first message. The composable holds no state of its own: the caller passes `selected` and gets
 * every tap back through one of three callbacks, each given the same `conversation`. When
 * `selected` is true, a control row and a divider appear above the text. Tapping that row reports
 * `onSelect`, tapping its delete button reports `onDelete`, and tapping the text area reports
 * `onViewSections`. Showing or hiding the controls depends on the caller passing a new `selected`
 * value after `onSelect`.
 */
package com.lorletro.talkwise.ui.history

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lorletro.talkwise.api.Conversation
import com.lorletro.talkwise.ui.theme.TalkWiseAppTheme
import com.lorletro.talkwise.ui.theme.noElevation
import com.lorletro.talkwise.ui.theme.noSpace
import com.lorletro.talkwise.ui.theme.normalRadius
import com.lorletro.talkwise.ui.theme.normalSpace
import com.lorletro.talkwise.ui.theme.scTypography
import com.lorletro.talkwise.ui.theme.smallSpace

/**
 * The two previews wrap the app theme, one with the dark theme forced on and one with it forced
 * off.
 */
@Preview(name = "Light Mode")
@Preview(
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    showBackground = true,
    name = "Dark Mode"
)
@Composable
fun ConversationViewDarkThemePreview() {
    TalkWiseAppTheme(
        darkTheme = true
    ) {
    }
}

@Preview(name = "Light Mode")
@Preview(
    uiMode = Configuration.UI_MODE_NIGHT_NO,
    showBackground = true,
    name = "Dark Mode"
)
@Composable
fun ConversationViewPreview() {
    TalkWiseAppTheme(
        darkTheme = false
    ) {
    }
}


/**
 * `selected` defaults to false, so callers that never select a card get only the text area and
 * never see the control row.
 */
@Composable
fun ConversationView(
    conversation: Conversation,
    selected: Boolean = false,
    onSelect: (Conversation) -> Unit,
    onViewSections: (Conversation) -> Unit,
    onDelete: (Conversation) -> Unit
) {
    // Background color of the card content
    val backgroundColor = MaterialTheme.colorScheme.secondary
    // There is no top padding and only `smallSpace` at the bottom, so cards stacked in a list are
    // separated by a single small gap each.
    val outBorder = Modifier.padding(start = normalSpace, top = noSpace, end = normalSpace, bottom = smallSpace)

    Card(
        modifier = outBorder,
        shape = RoundedCornerShape(normalRadius),
        elevation = noElevation
    ) {
        // Row holding the message column
        Row(
            modifier = Modifier.background(backgroundColor),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 lets this column take all the width the row has left; the column is the
            // row's only child.
            Column(modifier = Modifier.weight(1F)) {
                // When `selected` is false, this whole block is skipped and the card holds only
                // the message box.
                if (selected) {
                    // The row below is clickable across its full width, so a tap on the arrow or
                    // on the empty space reports `onSelect`. The `IconButton` handles its own
                    // click, so tapping delete reports `onDelete` instead.
                    Column() {
                        // Buttons section
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onSelect(conversation) },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Spacer(modifier = Modifier.width(normalSpace))
                            Icon(
                                imageVector = Icons.Filled.ArrowBack,
                                contentDescription = "share all conversation",
                                modifier = Modifier.scale(1.1f),
                                tint = MaterialTheme.colorScheme.onSurface
                            )

                            // This weighted spacer takes up the free width, pushing the divider
                            // and the delete button to the right edge.
                            Spacer(modifier = Modifier.weight(1F))
                            // Vertical divider
                            Divider(
                                modifier = Modifier
                                    .width(1.dp)
                                    .height(24.dp),
                                color = MaterialTheme.colorScheme.onSurface
                            )
                            // This only reports the conversation to the caller; removing it from
                            // the list is up to the caller.
                            IconButton(onClick = { onDelete(conversation) }) {
                                Icon(
                                    imageVector = Icons.Default.Delete,
                                    contentDescription = "delete",
                                    tint = MaterialTheme.colorScheme.onSurface
                                )
                            }
                            Spacer(modifier = Modifier.width(smallSpace))
                        }
                    }

                    // The 4dp gap keeps the full-width divider from touching the control row.
                    Spacer(modifier = Modifier.height(4.dp))
                    // Horizontal divider
                    Divider(
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                }

                // Regular message content
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Tapping the content calls onViewSections, which is separate from the
                            // onSelect bound to the control row.
                            onViewSections(conversation)
                        }
                        .padding(normalSpace)
                ) {
                    // `first()` throws `NoSuchElementException` on an empty list, so every
                    // conversation shown here needs at least one message. Only that first message
                    // is displayed, and with no line limit, long content makes the card taller.
                    Text(
                        text = conversation.messages.first().content,
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Start,
                        style = scTypography.body1
                    )
                }
            }
        }
    }
}
