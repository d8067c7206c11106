/*
 * Matches the study cards header lambda, except the title uses TitleType.NORMAL. Its button click
 * handler is empty.
 */
package com.lorletro.talkwise.ui.components

import androidx.compose.runtime.Composable

internal val niceHeaderStudyCardsNormalHeader: @Composable () -> Unit = {
    NiceHeader(
        title = "Study Cards",
        titleType = TitleType.NORMAL,
        buttonText = "Button",
        onClickButton = {},
    )
}
