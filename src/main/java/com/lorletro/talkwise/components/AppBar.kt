package com.lorletro.talkwise.components

import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lorletro.talkwise.ui.theme.TalkWiseAppTheme

@Preview
@Composable
fun AppBarPreview() {
    TalkWiseAppTheme {
        AppBar(
            titleText = "Welcome to TalkWise!",
            onActionPressed = {},
            actionIcon = Icons.Outlined.Add,
        )
    }
}

/**
 * Reusable App Bar for the Screens.
 *
 * @param titleText - The text to display in the App Bar.
 * @param actionIcon - The icon for the right side of the app bar.
 * @param onBackPressed - The action to perform when the back button is pressed.
 * @param onActionPressed - The action to perform when the action icon is pressed.
 */
@Composable
fun AppBar(
    titleText: String,
    actionIcon: ImageVector? = null,
    onBackPressed: (() -> Unit)? = null,
    onActionPressed: (() -> Unit)? = null,
) {
    // Background and content colors are fixed rather than taken from the theme, so the bar stays
    // white with black text and icons in any theme.
    TopAppBar(
            title = { Row(verticalAlignment = Alignment.CenterVertically) { Text(text = titleText, style = MaterialTheme.typography.h5) } },
            navigationIcon = if (onBackPressed != null) {
                { IconButton(onClick = onBackPressed) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } }
            } else {
                // Null rather than an empty slot, so without a back handler no navigation area is
                // reserved.
                null
            },
            actions = {
                if (onActionPressed != null && actionIcon != null) {
                    // Shown only when both a handler and an icon are given; either one alone
                    // leaves the actions area empty.
                    IconButton(onClick = onActionPressed) {
                        Icon(actionIcon, "Action")
                    }
                }
            },
            backgroundColor = Color.White,
            contentColor = Color.Black,
            elevation = 8.dp,
    )

}
