/*
 * Holds a fixed set of composable UI pieces for the travel translator screen: close icons, two 24
 * dp mipmap icons, an empty slot, a delete-conversation title and a language-A button. Each piece
 * is built once with composableLambdaInstance under its own integer key, with the tracking flag
 * off. Each is cast to Function2<Composer, Int, Unit>, so it can fill any content slot that
 * supplies a Composer and an Int. The pieces share no state and can be used in any order.
 */
package com.lorletro.talkwise.ui.travel

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lorletro.talkwise.R
import com.lorletro.talkwise.components.NiceImageButton

/**
 * As a Kotlin object, it creates these values on first access and reuses the same instances after
 * that, so callers never rebuild the lambdas.
 */
internal object ComposableSingletonsTravelTranslatorView {
  /**
   * White rounded close icon with the "clear text" description.
   */
  internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
      385674352,
      false,
      @Composable {
            Icon(
              imageVector = Icons.Rounded.Close,
              contentDescription = "clear text",
              tint = Color.White
            )
      }) as Function2<Composer, Int, Unit>

  /**
   * The body is empty, so filling a slot with this lambda draws nothing.
   */
  internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
      399118778,
      false,
      @Composable {
      }) as Function2<Composer, Int, Unit>

  internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -1353652772,
      false,
      @Composable {
            // The icon is sized to a fixed 24 by 24 dp and tinted with the theme's primary colour.
            // The tint is read inside the body, so it follows the current MaterialTheme.
            Icon(
              painter = painterResource(id = R.mipmap.person_circle),
              contentDescription = "account",
              modifier = Modifier.width(24.dp).height(24.dp),
              tint = MaterialTheme.colorScheme.primary
            )
      }) as Function2<Composer, Int, Unit>

  internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
      849082891,
      false,
      @Composable {
            // Uses the same size, tint and description as lambda_3, with a different mipmap image.
            Icon(
              painter = painterResource(id = R.mipmap.xmark_square),
              contentDescription = "account",
              modifier = Modifier.width(24.dp).height(24.dp),
              tint = MaterialTheme.colorScheme.primary
            )
      }) as Function2<Composer, Int, Unit>

  internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -1318956495,
      false,
      @Composable {
            // Draws the same content as lambda_1, but as a separate instance under its own key.
            Icon(
              imageVector = Icons.Rounded.Close,
              contentDescription = "clear text",
              tint = Color.White
            )
      }) as Function2<Composer, Int, Unit>

  internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -2069899587,
      false,
      @Composable {
            // The title is looked up from a string resource during composition, so it follows the
            // device locale, and it is centred in headlineSmall style.
            Text(
              text = stringResource(id = R.string.delete_conversation),
              color = MaterialTheme.colorScheme.onSurface,
              textAlign = TextAlign.Center,
              style = MaterialTheme.typography.headlineSmall
            )
      }) as Function2<Composer, Int, Unit>

  internal val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(
      958358802,
      false,
      @Composable {
            // The button has a 44 dp primary-coloured container with a white-tinted glyph.
            NiceImageButton(
              painter = painterResource(id = R.mipmap.a_circle_fill),
              contentDescription = "Select Language A",
              containerSize = 44.dp,
              tint = Color.White,
              containerColor = MaterialTheme.colorScheme.primary,
              onClick = {
            },
            )
      }) as Function2<Composer, Int, Unit>
}
