/*
 * Holds two reusable composable lambdas. One renders AppBar with a fixed title, an account icon
 * and two empty callbacks; the other draws a back arrow.
 */
package com.lorletro.talkwise.components

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

internal object ComposableSingletonsAppBarKt {
    internal val lambda_1: @Composable () -> Unit = {
        AppBar(
            "A Secretary",
            Icons.Default.AccountCircle,
            {},
            {}
        )
    }
    /**
     * "Back" is the icon's content description for accessibility services.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Icon(
            Icons.Filled.ArrowBack,
            "Back"
        )
    }
}
