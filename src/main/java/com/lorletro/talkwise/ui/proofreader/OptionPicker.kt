/*
 * Shows a dialog that lists string options with a check mark on the current one, plus two previews
 * that drive it from remembered state. The caller owns the selection: a tapped row reports its
 * index through onOptionSelected, the caller stores it and passes it back as selectedOption, and
 * the check mark moves on the next recomposition. Whether the dialog is shown is also the caller's
 * state, cleared from the callbacks.
 */
package com.lorletro.talkwise.ui.proofreader

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ListItem
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextAlign
import com.lorletro.talkwise.app.targetStyles
import com.lorletro.talkwise.components.NiceButtonLarge
import com.lorletro.talkwise.ui.theme.TalkWiseAppTheme
import com.lorletro.talkwise.ui.theme.normalRadius
import com.lorletro.talkwise.ui.theme.normalSpace
import com.lorletro.talkwise.ui.theme.smallSpace

@Preview
@Composable
fun OptionPickerPreview() {
    // Starts at 5, and the Text below indexes targetStyles with it, so the list needs at least six
    // entries.
    var selectedIndex by remember { mutableStateOf(5) }
    // Kept as a State object and read through .value; this flag alone decides whether the dialog
    // is composed.
    val showOptionDialog = remember { mutableStateOf(false) }
    TalkWiseAppTheme(false) {
        Column() {
            // Reads selectedIndex, so picking a row updates this label as well as the check mark.
            Text(text = targetStyles[selectedIndex], color = MaterialTheme.colorScheme.tertiary)
            Button(
                onClick = { showOptionDialog.value = true }, modifier = Modifier.padding(smallSpace),
                colors = ButtonDefaults.outlinedButtonColors(backgroundColor = MaterialTheme.colorScheme.secondary,
                    disabledContentColor = Color.White)
            ) { Text(text = "SHOW DIALOG") }
            // Leaving composition is how the dialog closes. Tapping row 2 sets selectedIndex to 2,
            // the label above shows targetStyles[2], and reopening the dialog checks row 2.
            if (showOptionDialog.value)
                OptionPicker("Select Target Style", targetStyles, selectedIndex, {
                    selectedIndex = it
                    showOptionDialog.value = false
                }, { showOptionDialog.value = false })
        }
    }
}

@Preview
@Composable
fun OptionPickerOpenPreview() {
    var selectedIndex by remember { mutableStateOf(5) }
    val showOptionDialog = remember { mutableStateOf(false) }
    TalkWiseAppTheme(false) {
        // Composed without any condition, so this preview always renders the dialog open. A tap
        // only moves the check mark to the tapped row.
        OptionPicker("Select Target Style", targetStyles, selectedIndex, {
            selectedIndex = it
            showOptionDialog.value = false
        }, { showOptionDialog.value = false })
    }
}

/**
 * Shows one tappable row per entry of options and checks the row whose index equals
 * selectedOption. A selectedOption outside the list's range checks no row. The dialog never closes
 * itself: onOptionSelected and onDismiss must clear whatever state keeps it shown.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OptionPicker(
    title: String, options: List<String>, selectedOption: Int, onOptionSelected: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    // Back presses and taps outside the dialog go to onDismiss, the same callback the Cancel
    // button uses. The caller therefore handles both exits in one place.
    AlertDialog(onDismissRequest = onDismiss, modifier = Modifier.padding(vertical = normalSpace),
        title = {
            Text(
                text = title, color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Start, style = MaterialTheme.typography.titleMedium
            )
        },
        buttons = {
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.background)
                    .height(64.dp)
                    .padding(horizontal = normalSpace)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.CenterHorizontally) {
                // Calls onDismiss directly and leaves selectedOption unchanged, so cancelling
                // never reports an index.
                NiceButtonLarge("Cancel", Color.Gray, onDismiss)
                Spacer(modifier = Modifier.height(normalSpace))
            }
        },
        shape = RoundedCornerShape(normalRadius),
        text = {
            Column {
                LazyColumn() {
                    // Yields indices 0 until options.count(). Each row reports its own index
                    // rather than its text, so the caller maps it back to its list. An empty list
                    // shows no rows, only the title and Cancel.
                    items(options.count()) { index ->
                        ListItem(modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onOptionSelected(index) }, text = {
                            Text(
                                text = options[index],
                                color = MaterialTheme.colorScheme.onSurface,
                                textAlign = TextAlign.Start, style = MaterialTheme.typography.bodyMedium
                            )
                        }, trailing = {
                            if (index == selectedOption)
                                Icon(
                                    Icons.Default.Check, null, tint = MaterialTheme.colorScheme.primary
                                )
                        })
                        // Drawn after every row, including the last one.
                        Divider()
                    }
                }
            }
        }, backgroundColor = MaterialTheme.colorScheme.surface)
}
