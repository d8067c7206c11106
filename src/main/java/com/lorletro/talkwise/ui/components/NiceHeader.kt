/*
 * Draws a single horizontal header bar. From start to end it holds an optional back icon, a fixed
 * gap, an optional one-line title that takes the free width, and at most one right-side control.
 * The right control is an icon button when shareIcon is given. Otherwise it is a small text button
 * when buttonText is non-empty.
 */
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
 * Header row with optional left icon, optional title and one right control. onClickButton is
 * required even when no right control is shown.
 */
@Composable
fun NiceHeader(
    title: String?,
    titleType: TitleType = TitleType.NORMAL,
    buttonText: String = "",
    background: Color = MaterialTheme.colorScheme.background,
    backIcon: ImageVector? = null,
    shareIcon: ImageVector? = null,
    rightButtonEnabled: Boolean = true,
    paddingTop: Int = 16,
    paddingBottom: Int = 16,
    onClickButton: () -> Unit,
    onClickBack: () -> Unit = {},
) {
    // Background comes before padding, so the colour also fills the padded edges; the Int paddings
    // become dp one-to-one, so the default 16 gives 16.dp.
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

        // The back icon is always enabled and calls onClickBack, which does nothing by default.
        backIcon?.let {
            NiceTWIconButton(
                true,
                backIcon,
                "backward",
                onClickBack
            )
        }
        // The spacer is always emitted, so without a back icon the title still starts 16dp + 16dp
        // = 32dp from the start edge.
        Spacer(modifier = Modifier.width(16.dp))

        // With a null title no child takes the weight, so with Arrangement.Start the right control
        // sits right after the spacer instead of at the far end.
        title?.let {
            // Title text uses the Material 2 typography scale
            val headerStyle = when (titleType) {
                // LARGE maps to h5, and NORMAL falls through to h6.
                TitleType.LARGE -> androidx.compose.material.MaterialTheme.typography.h5
                else -> androidx.compose.material.MaterialTheme.typography.h6
            }
            // The weight fills the leftover width, which pushes the right control to the end; long
            // titles are cut to one line with an ellipsis.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .wrapContentWidth(Alignment.Start),
                color = MaterialTheme.colorScheme.onBackground,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = headerStyle
            )
        }

        // Icon button on the right if given, otherwise a text button when a title is set
        shareIcon?.let {
            // A non-null shareIcon wins over buttonText, and only this branch uses
            // rightButtonEnabled.
            NiceTWIconButton(
                rightButtonEnabled,
                shareIcon,
                "right action",
                onClickButton
            )
        } ?: run {
            // With the default empty buttonText and no shareIcon, no right control is drawn and
            // onClickButton is never called.
            if (buttonText.isNotEmpty()) {
                NiceTWButtonSmall(
                    buttonText,
                    onClick = onClickButton
                )
            }
        }

    }
}

/**
 * Each preview wraps an empty body in the app theme, so no header is rendered.
 */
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
