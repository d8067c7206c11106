/*
 * Shared dp sizes for spacing, corner radius and elevation in Compose layouts, plus a modifier
 * that makes an element 32 dp square.
 */
package com.lorletro.talkwise.ui.theme

import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val noSpace = 0.dp
val xSmallSpace = 4.dp
val smallSpace = 8.dp
val cardSpace = 12.dp
val normalSpace = 16.dp
val largeSpace = 24.dp
val doubleLargeSpace = 48.dp

val normalRadius = 12.dp
val cornerRadiusBig = 24.dp

val noElevation = 0.dp

fun Modifier.mediumIcon(): Modifier = size(32.dp)
