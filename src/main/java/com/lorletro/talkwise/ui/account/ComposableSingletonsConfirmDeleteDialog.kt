/*
 * Keeps fixed composable content for delete dialogs as fields of one object. It holds a
 * ConfirmDeleteDialog with empty text and enabled set to false, a DeleteDialog from the travel
 * package with two empty callbacks, and three Text pieces for a hint and two headings.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import com.lorletro.talkwise.ui.travel.DeleteDialog

internal object ComposableSingletonsConfirmDeleteDialog {
    /**
     * All three callbacks discard their calls, so typing, confirming or cancelling in this
     * instance reaches nothing outside the dialog.
     */
    @JvmField
    val lambda1: @Composable () -> Unit = {
        ConfirmDeleteDialog(
            text = "",
            enabled = false,
            handleChange = { },
            onDeleteClick = { },
            onCancel = { },
        )
    }

    @JvmField
    val lambda2: @Composable () -> Unit = {
        DeleteDialog({ }, { })
    }

    @JvmField
    val lambda3: @Composable () -> Unit = {
        Text("Input word delete", color = Color.LightGray)
    }

    /**
     * Both headings share centre alignment, the headlineSmall style and the onSurface colour, so
     * they differ only in wording.
     */
    @JvmField
    val lambda4: @Composable () -> Unit = {
        Text(
            text = "You cannot undo this action!",
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall,
        )
    }

    @JvmField
    val lambda5: @Composable () -> Unit = {
        Text(
            text = "Delete Conversation",
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall,
        )
    }
}
