/*
 * Draws pill-shaped outlined buttons with a theme-primary fill and a one-line title, plus a round
 * icon button. When marked disabled, these draw light gray with white content. NiceTWButtonSmall
 * and NiceTWButtonMedium only fix a width and forward to NiceTWButton, which builds the
 * OutlinedButton with an optional leading image. TestNiceButtonSmall stacks every variant in one
 * column for a visual check.
 */
package com.lorletro.talkwise.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lorletro.talkwise.R
import com.lorletro.talkwise.ui.theme.scTypography
import com.lorletro.talkwise.ui.theme.xSmallSpace

@Composable
fun TestNiceButtonSmall()
{
    // One drawable id is read both as a painter and as an ImageVector, so vectorResource needs it
    // to be a vector drawable.
    val imageResourceId = R.drawable.google_logo_small
    val painter = painterResource(id = imageResourceId)
    val image = ImageVector.vectorResource(id = imageResourceId)

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Image(imageVector = image, contentDescription = "My Vector Icon")
        Icon(painter = painter, contentDescription = "Sign in with Google")
        NiceTWButtonSmall(title = "Small", onClick = {})
        // Shows the image-plus-title layout; no onClick is given, so the default empty handler is
        // used.
        NiceTWButton(title = "69", imageVector = image, modifier = Modifier.width(100.dp))
        NiceTWButtonMedium(title = "Medium", clickHandler = {})
    }
}


@Composable
fun NiceTWButtonSmall(title: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The 100 dp width is chained after the caller's modifier, so a width the caller already set
    // comes first and takes precedence.
    NiceTWButton(title = title, modifier = modifier.width(100.dp), onClick = onClick)
}
@Composable
fun NiceTWButtonMedium(enabled: Boolean = true, title: String, clickHandler: () -> Unit = {}) {
    // Starts from a fresh Modifier, so callers cannot add layout modifiers and the width is always
    // 150 dp.
    NiceTWButton(enabled = enabled, title = title, modifier = Modifier.width(150.dp), onClick = clickHandler)
}
/**
 * When enabled is false, the fill and border switch to light gray and the title to white.
 * borderColor defaults to the fill color, so the 1 dp outline blends into it unless another color
 * is given. The default cornerRadius of 50 percent makes both ends fully round.
 */
@Composable
fun NiceTWButton(enabled: Boolean = true, title: String, imageVector: ImageVector? = null, textColor: Color = Color.White, modifier: Modifier = Modifier, cornerRadius: Int = 50, backgroundColor: Color = MaterialTheme.colorScheme.primary, borderColor: Color = backgroundColor, elevation: Int? = null, textStyle: TextStyle = scTypography.subtitle1, onClick: () -> Unit = {}) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        elevation = elevation?.let { ButtonDefaults.elevation(it.dp) },
        shape = RoundedCornerShape(cornerRadius), // corner radius in percent
        border = BorderStroke(1.dp, if (enabled) borderColor else Color.LightGray),
        colors = ButtonDefaults.outlinedButtonColors(if (enabled) backgroundColor else Color.LightGray, Color.Black)
    ) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // Only the image is conditional; the title is drawn in every case, after the 16 by 17
            // dp image when one is given.
            if (imageVector != null)
                    Image(imageVector = imageVector, contentDescription = title,
                        modifier = Modifier
                            .padding(xSmallSpace)
                            .size(16.dp, 17.dp))
                val titleColor = if (enabled) textColor else Color.White
                Text(
                    text = title,
                    color = titleColor,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = textStyle
                )
            }
        }
}
@Composable
fun NiceTWIconButton(enabled: Boolean = true, imageVector: ImageVector, contentDescription: String, clickHandler: () -> Unit) {
    // Draws a 44 dp circle whose border uses the same color as its fill, so the outline does not
    // show separately. Here enabled is passed to IconButton as well as choosing the colors.
    IconButton(onClick = clickHandler, modifier = Modifier  .size(44.dp)
        .background(if (enabled) MaterialTheme.colorScheme.primary else Color.LightGray, CircleShape)
        .border(1.dp, if (enabled) MaterialTheme.colorScheme.primary else Color.LightGray, CircleShape), enabled = enabled) {
        // The tint is black on the primary circle and white on the light gray one.
        Icon(imageVector = imageVector, contentDescription = contentDescription, tint = if (enabled) Color.Black else Color.White)
    }
}
