/*
 * Keeps ready-made composable content for the account screen as fields of one object, so each
 * piece is built once and reused wherever it is passed as a slot. The first six draw a heading,
 * tinted icons and a button label. The last two draw the whole AccountScreenView with fixed sample
 * values and empty callbacks.
 */
package com.lorletro.talkwise.ui.account

import android.speech.tts.Voice
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.lorletro.talkwise.components.ErrorStateManager
import com.lorletro.talkwise.components.LoadingState
import com.lorletro.talkwise.ui.theme.title_2
import java.util.Locale

internal object ComposableSingletonsAccountScreen {
    @JvmField
    val lambda1: @Composable () -> Unit = {
        Text(
            text = "Account", style = title_2,
            color = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * The string is the icon's content description, which accessibility services read; the tint
     * follows the theme's tertiary colour.
     */
    @JvmField
    val lambda2: @Composable () -> Unit = {
        Icon(Icons.Filled.ChevronLeft, "back", tint = MaterialTheme.colorScheme.tertiary)
    }

    @JvmField
    val lambda3: @Composable () -> Unit = {
        Icon(
            Icons.Filled.BugReport,
            "Bug Report",
            tint = MaterialTheme.colorScheme.tertiary
        )
    }

    /**
     * The RowScope receiver means this content fits only slots that lay their children out in a
     * Row, such as a button body; the white colour is fixed, so it ignores the theme.
     */
    @JvmField
    val lambda4: @Composable RowScope.() -> Unit = {
        Text("Add Credit", color = Color.White)
    }

    @JvmField
    val lambda5: @Composable () -> Unit = {
        Icon(
            Icons.Filled.PlayArrow,
            "play",
            tint = MaterialTheme.colorScheme.tertiary
        )
    }

    /**
     * This draws the same icon, description and tint as lambda5, but the two are separate objects,
     * so an identity check between them is false.
     */
    @JvmField
    val lambda6: @Composable () -> Unit = {
        Icon(
            Icons.Filled.PlayArrow,
            "play",
            tint = MaterialTheme.colorScheme.tertiary
        )
    }

    /**
     * Each time this lambda composes, a new ErrorStateManager is built and Remember() is called on
     * it before state() is read; lambda8 follows the same order.
     */
    @JvmField
    val lambda7: @Composable () -> Unit = {
        val errorStateManager = ErrorStateManager().apply { Remember() }
        AccountScreenView(
            "0",
            100,
            505,
            true,
            LoadingState.Hide,
            errorStateManager.state(),
            Locale.getDefault(),
            Voice("", Locale.getDefault(), 1, 5, false, emptySet()),
            Locale.getDefault(),
            Voice("", Locale.getDefault(), 1, 5, false, emptySet()),
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            "",
            { }
        )
    }

    /**
     * This matches lambda7 except for the fourth argument, which is false instead of true, so
     * comparing the two shows what that flag alone changes.
     */
    @JvmField
    val lambda8: @Composable () -> Unit = {
        val errorStateManager = ErrorStateManager().apply { Remember() }
        AccountScreenView(
            "0",
            100,
            505,
            false,
            LoadingState.Hide,
            errorStateManager.state(),
            Locale.getDefault(),
            Voice("", Locale.getDefault(), 1, 5, false, emptySet()),
            Locale.getDefault(),
            Voice("", Locale.getDefault(), 1, 5, false, emptySet()),
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            { },
            "",
            { }
        )
    }
}
