/*
 * Holds shared composable lambdas for an alert dialog. Both the confirm button and the dialog's
 * own dismiss request close it through AppViewModel.alertManager.
 */
package com.lorletro.talkwise.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight

internal object ComposableSingletonsAlertHelperKt {
    /**
     * Confirm button; a tap dismisses through the shared alert manager.
     */
    internal val lambda_1: @Composable () -> Unit = {
        TextButton(onClick = { AppViewModel.alertManager.dismiss() }) {
            Text(
                "Dismiss",
                fontWeight = FontWeight.Bold
            )
        }
    }
    /**
     * The dialog has no title or text. A back press or outside tap triggers onDismissRequest,
     * which calls the same dismiss() as the button, so every way of closing it behaves alike.
     */
    internal val lambda_2: @Composable () -> Unit = {
        AlertDialog(
            onDismissRequest = {
                AppViewModel.alertManager.dismiss()
            },
            confirmButton = lambda_1,
            shape = RectangleShape
        )
    }
}
