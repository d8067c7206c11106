/*
 * Holds a composable lambda showing NiceHeader with a large title and a button whose click handler
 * does nothing.
 */
package com.lorletro.talkwise.ui.components

import androidx.compose.runtime.Composable

internal val niceHeaderStudyCardsHeader: @Composable () -> Unit = {
    NiceHeader(
        title = "Study Cards",
        titleType = TitleType.LARGE,
        buttonText = "Button",
        onClickButton = {},
    )
}
