/*
 * Shows a modal dialog that lets the user pick a role for the assistant in a new conversation. It
 * builds on the Material AlertDialog and ListItem but takes its colours from the Material3 colour
 * scheme. The caller supplies two callbacks. Tapping a role row passes that role's name to
 * onRoleSelected and then calls onDismiss, while Cancel, back and outside taps call only
 * onDismiss. Two previews render the dialog in the dark and light themes with no-op callbacks.
 */
package com.lorletro.talkwise.ui.home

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
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lorletro.talkwise.R
import com.lorletro.talkwise.components.NiceButtonLarge
import com.lorletro.talkwise.ui.theme.TalkWiseAppTheme
import com.lorletro.talkwise.ui.theme.largeSpace
import com.lorletro.talkwise.ui.theme.normalRadius
import com.lorletro.talkwise.ui.theme.normalSpace

/**
 * Preview with the theme's dark flag set to true, so the colours can be checked against the dark
 * colour scheme.
 */
@Preview
@Composable
fun RoleDialogPickerDarkThemePreview() {
    TalkWiseAppTheme(true){
        RoleDialogPicker(onRoleSelected = {}, onDismiss = {})
    }
}

@Preview
@Composable
fun RoleDialogPickerPreview() {
    TalkWiseAppTheme(false) {
        RoleDialogPicker(onRoleSelected = {}, onDismiss = {})
    }
}

/**
 * ListItem from the Material library is marked experimental, so this opt-in is required for the
 * list rows to compile.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RoleDialogPicker(
    onRoleSelected: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // One rounded shape built from the theme radius and passed to the dialog's shape parameter.
    val shape = RoundedCornerShape(normalRadius)
    // Wiring onDismissRequest to onDismiss makes back presses and outside taps take the same path
    // as the Cancel button.
    AlertDialog(
        onDismissRequest = onDismiss,
        buttons = {
            Column(modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .height(64.dp)
                .fillMaxWidth()
                .padding(horizontal = largeSpace),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.CenterHorizontally
            ){
                // Cancel only closes the dialog and never reports a role, so the caller must treat
                // dismissal as "no selection".
                NiceButtonLarge(title = "Cancel", color = Color.Gray, onClick = {onDismiss()})
                Spacer(modifier = Modifier.height(largeSpace))
            }
        },

        modifier = Modifier.padding(vertical = largeSpace),
        title = { },
        text = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ){
                    // The typography comes from the Material theme while the colour comes from
                    // Material3, so changing either theme affects this text differently.
                    Text(
                        text = stringResource(R.string.new_conversation),
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Center,
                        style = androidx.compose.material.MaterialTheme.typography.h5
                    )
                    Spacer(modifier = Modifier.height(normalSpace))
                    Text(
                        text = stringResource(R.string.choose_role_for_ai_assistant_to_play),
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Start,
                        style = androidx.compose.material.MaterialTheme.typography.h6
                    )
                    Spacer(modifier = Modifier.height(normalSpace))
                    Divider()
                }

                // Lazily lists every entry of Role.rolesArray, so adding a role there adds a row
                // here without other changes.
                LazyColumn(
                ) {
                    // items takes a count and yields each index, so with three roles the lambda
                    // runs for indices 0, 1 and 2.
                    items(Role.rolesArray.size) { it ->
                        val role = Role.rolesArray[it]
                        ListItem(
                            modifier = Modifier.clickable {
                                // The selection is reported before the dismiss call, so the caller
                                // receives the role name before it is asked to close the dialog.
                                onRoleSelected(role.name)
                                onDismiss()
                            },
                            trailing = { },
                            text = {
                                Text(
                                    text = stringResource(role.resourceId),
                                    color = MaterialTheme.colorScheme.onSurface,
                                )
                            }
                        )
                        // A divider follows every row, including the last one.
                        Divider()
                    }
                }
            }
        },
        shape = shape,
        backgroundColor = MaterialTheme.colorScheme.surface,
    )
}
