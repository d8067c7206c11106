/*
 * Holds four composable lambdas in fields: two show RoleDialogPicker with callbacks that do
 * nothing, and two render nothing at all.
 */
package com.lorletro.talkwise.ui.home

import androidx.compose.runtime.Composable

object ComposableSingletonsRoleDialogKt {
    @JvmField
    var lambda_1: @Composable () -> Unit = {
        RoleDialogPicker({ _ -> }, { })
    }

    @JvmField
    var lambda_2: @Composable () -> Unit = {
        RoleDialogPicker({ _ -> }, { })
    }

    @JvmField
    var lambda_3: @Composable () -> Unit = {
    }

    @JvmField
    var lambda_4: @Composable () -> Unit = {
    }
}
