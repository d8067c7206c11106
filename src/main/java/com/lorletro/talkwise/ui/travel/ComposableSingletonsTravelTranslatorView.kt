package com.lorletro.talkwise.ui.travel

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.MaterialTheme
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
 * Each value holds one content lambda built once, so every call site reuses the same instance
 * instead of allocating a new lambda on each recomposition.
 */
internal object `ComposableSingletons$TravelTranslatorViewKt` {
  /**
   * The integer is this lambda's group key, and the keys differ across the entries here. The false
   * argument creates the instance untracked.
   */
  internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
      385674352,
      false,
      { composer: Composer, `$changed`: Int ->
        if ((`$changed` and 0xb != 2 || !composer.skipping)) {
          // This branch draws when the masked change bits differ from 2 or the composer cannot
          // skip. For example, $changed = 2 gives 2 and 0xb = 2, so a skipping composer jumps to
          // the group end, while $changed = 3 gives 3 and draws the icon.
          run {
            Icon(
              imageVector = Icons.Rounded.Close,
              contentDescription = "clear text",
              tint = Color.White
            )
          }
        } else {
          // Skipping still closes the group, which keeps the slot table aligned with the previous
          // composition.
          composer.skipToGroupEnd()
        }
      }) as Function2<Composer, Int, Unit>

  internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
      399118778,
      false,
      { composer: Composer, `$changed`: Int ->
        if ((`$changed` and 0xb != 2 || !composer.skipping)) {
          run {
          }
        } else {
          composer.skipToGroupEnd()
        }
      }) as Function2<Composer, Int, Unit>

  internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -1353652772,
      false,
      { composer: Composer, `$changed`: Int ->
        if ((`$changed` and 0xb != 2 || !composer.skipping)) {
          run {
            // The size is fixed at 24 by 24 dp so the mipmap asset draws at icon size whatever its
            // pixel dimensions.
            Icon(
              painter = painterResource(id = R.mipmap.person_circle),
              contentDescription = "account",
              modifier = Modifier.width(24.dp).height(24.dp),
              tint = MaterialTheme.colorScheme.primary
            )
          }
        } else {
          composer.skipToGroupEnd()
        }
      }) as Function2<Composer, Int, Unit>

  internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
      849082891,
      false,
      { composer: Composer, `$changed`: Int ->
        if ((`$changed` and 0xb != 2 || !composer.skipping)) {
          run {
            Icon(
              painter = painterResource(id = R.mipmap.xmark_square),
              contentDescription = "account",
              modifier = Modifier.width(24.dp).height(24.dp),
              tint = MaterialTheme.colorScheme.primary
            )
          }
        } else {
          composer.skipToGroupEnd()
        }
      }) as Function2<Composer, Int, Unit>

  internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -1318956495,
      false,
      { composer: Composer, `$changed`: Int ->
        if ((`$changed` and 0xb != 2 || !composer.skipping)) {
          run {
            Icon(
              imageVector = Icons.Rounded.Close,
              contentDescription = "clear text",
              tint = Color.White
            )
          }
        } else {
          composer.skipToGroupEnd()
        }
      }) as Function2<Composer, Int, Unit>

  internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -2069899587,
      false,
      { composer: Composer, `$changed`: Int ->
        if ((`$changed` and 0xb != 2 || !composer.skipping)) {
          run {
            // stringResource reads the current configuration, so this title follows the device
            // locale.
            Text(
              text = stringResource(id = R.string.delete_conversation),
              color = MaterialTheme.colorScheme.onSurface,
              textAlign = TextAlign.Center,
              style = MaterialTheme.typography.headlineSmall
            )
          }
        } else {
          composer.skipToGroupEnd()
        }
      }) as Function2<Composer, Int, Unit>

  internal val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(
      958358802,
      false,
      { composer: Composer, `$changed`: Int ->
        if ((`$changed` and 0xb != 2 || !composer.skipping)) {
          run {
            NiceImageButton(
              iconPainter = painterResource(id = R.mipmap.a_circle_fill),
              contentDescription = "Select Language A",
              iconSize = 44.dp,
              shadowColor = Color.White,
              color = MaterialTheme.colorScheme.primary,
              onClick = {
            },
            )
          }
        } else {
          composer.skipToGroupEnd()
        }
      }) as Function2<Composer, Int, Unit>
}
