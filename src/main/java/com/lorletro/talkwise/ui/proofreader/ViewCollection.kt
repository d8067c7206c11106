/*
 * Renders proofreader screen text with two composables. One is a title-and-body section. The other
 * is a panel with three labeled rows for tone, style and audience. Each row pairs a theme-colored
 * label with a highlighted value, and tapping the value calls its callback. Both composables only
 * display the strings they receive. Any change to those values must happen in the caller, which
 * then recomposes this code with new strings.
 */
package com.lorletro.talkwise.ui.proofreader

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import com.lorletro.talkwise.ui.theme.noSpace
import com.lorletro.talkwise.ui.theme.scTypography
import com.lorletro.talkwise.ui.theme.smallSpace

/**
 * TitledSectionView emits its spacers and texts straight into the caller's layout with no
 * container of its own, so the caller's Column or Row decides whether title and body stack or sit
 * side by side.
 */
@Composable
fun TitledSectionView(title: String, body: String) {
    // The leading spacer separates the title from whatever the caller placed above it, and the
    // second spacer splits the title from the body.
    Spacer(Modifier.height(smallSpace))
    Text(
        color = MaterialTheme.colorScheme.onSurface,
        text = title,
        style = scTypography.h6
    )
    Spacer(Modifier.height(smallSpace))
    // The body uses the smaller body1 style with start alignment, so long text wraps left-aligned
    // beneath the h6 title.
    Text(
        color = MaterialTheme.colorScheme.onSurface,
        text = body,
        style = scTypography.body1,
        textAlign = TextAlign.Start
    )
}

/**
 * clickTargetStyle, clickWritingStyle and clickTargetAudience belong to the Tone, Style and
 * Audience rows in that order. The Tone row shows targetStyle, not writingStyle.
 */
@Composable
fun DefineStyleView(
    targetStyle: String,
    writingStyle: String,
    targetAudience: String,
    clickTargetStyle: () -> Unit,
    clickWritingStyle: () -> Unit,
    clickTargetAudience: () -> Unit
) {
    // The header and the three rows stack from the top along the start edge, with a smallSpace
    // spacer between each.
    Column(
        modifier = Modifier.padding(noSpace),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            color = MaterialTheme.colorScheme.onSurface,
            text = "Define Writing Style, Tone, Audience",
            style = scTypography.h6
        )
        Spacer(Modifier.height(smallSpace))

        // Top alignment keeps the label level with the first line of the value when a long value
        // wraps onto several lines.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                color = MaterialTheme.colorScheme.onSurface,
                text = "1. Tone: ",
                style = scTypography.h6, textAlign = TextAlign.Start
            )
            // The value uses fixed black on yellow rather than onSurface, so it stays readable in
            // any theme. Only this text is clickable, not the label. An empty value has no width,
            // leaving nothing to tap.
            Text(
                modifier = Modifier
                    .background(Color.Yellow)
                    .clickable { clickTargetStyle() },
                color = Color.Black,
                text = targetStyle,
                style = scTypography.h6,
                textAlign = TextAlign.Start,
                textDecoration = TextDecoration.Underline,
            )
        }
        Spacer(Modifier.height(smallSpace))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                color = MaterialTheme.colorScheme.onSurface,
                text = "2. Style: ",
                style = scTypography.h6, textAlign = TextAlign.Start
            )
            // This row repeats the Tone row's look and tap behavior, wired to writingStyle and
            // clickWritingStyle.
            Text(
                modifier = Modifier
                    .background(Color.Yellow)
                    .clickable { clickWritingStyle() },
                color = Color.Black,
                text = writingStyle,
                style = scTypography.h6,
                textAlign = TextAlign.Start,
                textDecoration = TextDecoration.Underline,
            )
        }
        Spacer(Modifier.height(smallSpace))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                color = MaterialTheme.colorScheme.onSurface,
                text = "3. Audience: ",
                style = scTypography.h6, textAlign = TextAlign.Start
            )
            // The callback takes no argument, so the caller must hold whatever state it needs to
            // pick a new targetAudience.
            Text(
                modifier = Modifier
                    .background(Color.Yellow)
                    .clickable { clickTargetAudience() },
                color = Color.Black,
                text = targetAudience,
                style = scTypography.h6,
                textAlign = TextAlign.Start,
                textDecoration = TextDecoration.Underline,
            )
        }
    }
}
