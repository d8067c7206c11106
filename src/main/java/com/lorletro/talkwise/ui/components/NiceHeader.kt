package com.lorletro.talkwise.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lorletro.talkwise.ui.theme.TalkWiseAppTheme

/**
 * Header row with optional left icon, optional title and one right control. rightClickHandler is
 * required even when no right control is shown.
 */
@Composable
fun NiceHeader(
    title: String?,
    type: TitleType = TitleType.NORMAL,
    buttonTitle: String = "",
    background: Color = MaterialTheme.colorScheme.background,
    leftIcon: ImageVector? = null,
    rightIcon: ImageVector? = null,
    rightButtonEnabled: Boolean = true,
    paddingTop: Int = 16,
    paddingBottom: Int = 16,
    rightClickHandler: () -> Unit,
    leftClickHandler: () -> Unit = {},
) {
    // Background comes before padding, so the colour also fills the padded area. paddingTop and
    // paddingBottom are taken as dp.
    val modifier = Modifier
        .background(background)
        .padding(
            start = 16.dp,
            top = paddingTop.dp,
            end = 16.dp,
            bottom = paddingBottom.dp
        )

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        leftIcon?.let {
            NiceTWIconButton(
                true,
                leftIcon,
                "backward",
                leftClickHandler
            )
        }
        // The spacer is always added, so with no left icon the title still starts 32dp from the
        // edge.
        Spacer(modifier = Modifier.width(16.dp))

        title?.let {
            // Title text uses the Material 2 typography scale
            val headerStyle = when (type) {
                TitleType.LARGE -> androidx.compose.material.MaterialTheme.typography.h5
                else -> androidx.compose.material.MaterialTheme.typography.h6
            }
            // Weight makes the title take the spare width, which pushes the right control to the
            // end. Without a title, the right control follows the spacer instead.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .wrapContentWidth(Alignment.Start),
                color = Color.Black,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = headerStyle
            )
        }

        // Icon button on the right if given, otherwise a text button when a title is set
        rightIcon?.let {
            // rightButtonEnabled applies only to this icon button. The text button is always
            // enabled.
            NiceTWIconButton(
                rightButtonEnabled,
                rightIcon,
                "right action",
                rightClickHandler
            )
        } ?: run {
            if (buttonTitle.isNotEmpty()) {
                NiceTWButtonSmall(
                    buttonTitle,
                    onClick = rightClickHandler
                )
            }
        }

    }
}

@Preview(showBackground = true, name = "TestHeaderLeft")
@Composable
fun TestHeaderLeft() {
    TalkWiseAppTheme {
    }
}

@Preview(showBackground = true, name = "TestHeaderRight")
@Composable
fun TestHeaderRight() {
    TalkWiseAppTheme {
    }
}

@Preview(showBackground = true, name = "TestHeaderSmall")
@Composable
fun TestHeaderSmall() {
    TalkWiseAppTheme {
    }
}
