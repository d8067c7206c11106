/*
 * Holds a composable lambda showing NiceHeader with a large title, a chevron back icon and a share
 * icon, and no button text. Both click handlers are empty, so taps have no effect.
 */
package com.lorletro.talkwise.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable

internal val niceHeaderStudyCardsLongHeader: @Composable () -> Unit = {
    NiceHeader(
        title = "Study Cards Long",
        titleType = TitleType.LARGE,
        backIcon = Icons.Filled.ChevronLeft,
        shareIcon = Icons.Filled.Share,
        onClickButton = {},
        onClickBack = {},
    )
}
