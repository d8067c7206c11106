/*
 * Compose buttons for the app, sized or shaped through shared parameters. The small, medium and
 * large variants only fix a width and pass their arguments to NiceButton. NiceButton draws an
 * outlined, elevated button that turns grey when disabled and swaps its title for a spinner while
 * its loading state is Show. The round and image variants wrap a FloatingActionButton and grey it
 * out when disabled.
 */
package com.lorletro.talkwise.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.lorletro.talkwise.ui.theme.TalkWiseAppTheme

/**
 * Preview only, rendering the small variant inside the app theme with a no-op click.
 */
@Preview(showBackground = true)
@Composable
fun TestNiceButtonSmall() {
    TalkWiseAppTheme {
        NiceButtonSmall("OK") { }
    }
}

/**
 * Fixed at 100.dp wide, so longer titles are cut off with an ellipsis by NiceButton's single-line
 * text.
 */
@Composable
fun NiceButtonSmall(title: String, clickHandler: () -> Unit) {
    NiceButton(
        title = title, modifier = Modifier.width(100.dp),
        clickHandler = clickHandler
    )
}

/**
 * Fixed at 150.dp wide. The enabled flag is passed through, so a disabled button is greyed and
 * ignores clicks.
 */
@Composable
fun NiceButtonMedium(enabled:Boolean = true, title: String, clickHandler: () -> Unit = {}) {
    NiceButton(
        enabled = enabled, title = title, modifier = Modifier.width(150.dp),
        clickHandler = clickHandler
    )
}

/**
 * Fills the available width, and its loading state comes from a LoadingStateManager rather than
 * from a caller argument.
 */
@Composable
fun NiceButtonLarge(title: String, color: Color, onClick: () -> Unit) {
    // Remember is called before state() is read, and the state is then passed as NiceButton's
    // loading value.
    val manager = LoadingStateManager()
    manager.Remember()
    val state = manager.state()
    NiceButton(
        loading = state,
        title = title,
        modifier = Modifier.fillMaxWidth(),
        color = color,
        clickHandler = onClick
    )
}

@Composable
fun NiceRoundButton(
    enabled:Boolean = true,
    contentDescription: String,
    icon: ImageVector,
    size: Dp = 44.dp,
    iconScale: Float = 1.0f,
    containerColor: Color = MaterialTheme.colorScheme.primary,
    tint: Color = Color.White,
    onClick: () -> Unit = {}
) {
    Box(contentAlignment = Alignment.Center) {
        // The button is not disabled at the Compose level. When enabled is false it still takes
        // presses, but the lambda drops them and the background turns grey.
        FloatingActionButton(
            onClick = { if(enabled) onClick() },
            modifier = Modifier
                .width(size)
                .height(size),
            backgroundColor = if(enabled) containerColor else Color.Gray,
        ) {
            // The vector keeps its default icon size and is then scaled by iconScale, so values
            // above 1 can overflow the size-by-size circle.
            Icon(
                imageVector = icon,
                contentDescription = contentDescription,
                modifier = Modifier.scale(iconScale),
                tint = tint,
            )
        }
    }
}

@Composable
fun NiceImageButton(
    enabled: Boolean = true,
    contentDescription: String,
    painter: Painter,
    containerSize: Dp = 44.dp,
    scale: Float = 1.0f,
    containerColor: Color = MaterialTheme.colorScheme.primary,
    tint: Color = Color.White,
    onClick: () -> Unit = {}
) {
    Box(contentAlignment = Alignment.Center) {
        FloatingActionButton(
            onClick = { if (enabled) onClick() },
            modifier = Modifier
                .width(containerSize)
                .height(containerSize),
            backgroundColor = if (enabled) containerColor else Color.Gray,
        ) {
            // The icon is sized to the whole container before scaling, so at scale 1.0 it fills
            // the button edge to edge.
            Icon(
                painter = painter,
                contentDescription = contentDescription,
                modifier = Modifier
                    .scale(scale)
                    .width(containerSize)
                    .height(containerSize),
                tint = tint
            )
        }
    }
}

@Composable
fun NiceButton(
    enabled:Boolean = true,
    loading: LoadingState = LoadingState.Hide,
    title: String,
    titleColor: Color = MaterialTheme.colorScheme.secondary,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    clickHandler: () -> Unit = {}
) {
    // Resting elevation is 8.dp and drops to 2.dp while pressed, which gives a pressed feel. A
    // disabled button sits flat.
    val elevation = ButtonDefaults.elevation(
        defaultElevation = 8.dp,
        pressedElevation = 2.dp,
        disabledElevation = 0.dp
    )
    val stroke = BorderStroke(
        width = 1.dp,
        color = if (enabled) color else Color.Gray
    )
    // The corner radius is 20 percent of the shorter side. For example, a 40.dp-tall button gets
    // 8.dp corners.
    val shape = RoundedCornerShape(20)
    val colors = ButtonDefaults.outlinedButtonColors(
        backgroundColor = if(enabled) color else Color.Gray,
        contentColor = Color.Black
    )

    // When disabled, OutlinedButton itself blocks clicks. While loading is Show, the lambda also
    // drops them, so the handler cannot fire twice during a pending operation.
    OutlinedButton(
        onClick = { if(loading != LoadingState.Show) clickHandler() },
        modifier = modifier,
        enabled = enabled,
        elevation = elevation,
        shape = shape,
        border = stroke,
        colors = colors
    ) {
        // The TopStart Box stacks its children, so the spinner is drawn over the placeholder text
        // instead of beside it.
        Box(
            modifier = Modifier.padding(2.dp),
            contentAlignment = Alignment.TopStart
        ) {
            if (loading == LoadingState.Show) {
                // A one-space line in the same h6 style keeps the button's height unchanged while
                // the title is hidden.
                Text(
                    " ",
                    color = if(enabled) Color.White else titleColor,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = androidx.compose.material.MaterialTheme.typography.h6
                )

                CircularProgressIndicator(modifier = Modifier.size(24.dp), color = MaterialTheme.colorScheme.secondary, strokeWidth = 3.dp)
            }
            else {
                // The explicit color overrides the black contentColor: the title is white when
                // enabled and titleColor when disabled.
                Text(
                    title,
                    color = if(enabled) Color.White else titleColor,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = androidx.compose.material.MaterialTheme.typography.h6
                )
            }
        }
    }
}
