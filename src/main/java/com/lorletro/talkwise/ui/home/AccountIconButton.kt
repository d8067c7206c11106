/*
 * Draws a tappable account-circle icon that runs the callback given at construction; the instance
 * itself is called as a composable.
 */
package com.lorletro.talkwise.ui.home

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.runtime.Composable

class AccountIconButton(private val onAccountClick: () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Each tap calls the stored callback directly, with no wrapping or checks.
        IconButton(
            onClick = onAccountClick
        ) {
            Icon(imageVector = Icons.Default.AccountCircle, contentDescription = null)
        }
    }
}
