/*
 * Shows a confirmation dialog whose text field and Delete button are driven entirely by the
 * caller. The field shows text and reports each edit to handleChange, and enabled decides whether
 * the button can be pressed. The dialog holds no state of its own, so the caller must keep the
 * typed text and decide when deletion is allowed.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.lorletro.talkwise.ui.theme.normalRadius

/**
 * Asks the user to type the word "delete" before the account is deleted. The Delete button is
 * enabled only while enabled is true; Cancel and tapping outside call onCancel.
 */
@Composable
fun ConfirmDeleteDialog(
    text: String,
    enabled: Boolean,
    handleChange: (String) -> Unit,
    onDeleteClick: () -> Unit,
    onCancel: () -> Unit
) {
    // onValueChange is handleChange with no filtering, so every keystroke goes to the caller, and
    // the field shows only what the caller passes back as text.
    AlertDialog(
        onDismissRequest = onCancel,
        title = ComposableSingletonsConfirmDeleteDialog.lambda4,
        text = {
            OutlinedTextField(
                value = text,
                onValueChange = handleChange,
                placeholder = ComposableSingletonsConfirmDeleteDialog.lambda3,
                singleLine = true,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = MaterialTheme.colorScheme.onSurface
                )
            )
        },
        confirmButton = {
            Button(
                onClick = onDeleteClick,
                enabled = enabled,
                colors = ButtonDefaults.buttonColors(Color.Red, Color.White)
            ) {
                // The colours given are background then content; while enabled is false,
                // Material's default disabled colours are used instead of red and white.
                Text("Delete")
            }
        },
        dismissButton = {
            Button(
                onClick = onCancel,
                colors = ButtonDefaults.buttonColors(Color.Gray, Color.White)
            ) {
                Text("Cancel")
            }
        },
        shape = RoundedCornerShape(normalRadius),
        backgroundColor = MaterialTheme.colorScheme.surface
    )
}
