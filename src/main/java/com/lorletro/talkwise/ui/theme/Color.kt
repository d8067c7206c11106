/*
 * Declares the colour constants as ARGB hex values, all fully opaque, with most colours paired as
 * light and dark variants.
 */
package com.lorletro.talkwise.ui.theme

import androidx.compose.ui.graphics.Color

val white = Color(0xFFFFFFFF)

// Palette di colori del tema

val primaryLight = Color(0xFF29B6F6)
val primaryDark = Color(0xFF2196F3)
val surfaceLight = Color(0xFFDFDFDF)
val surfaceDark = Color(0xFF7F7F7F)
val messageBackgroundLight = Color(0xFFBFBFBF)
val messageBackgroundDark = Color(0xFF444444)
val backgroundLight = Color(0xFFFFFFFF)
val backgroundDark = Color(0xFF141414)
val accentLight = Color(0xFFFF3D00)
val accentDark = Color(0xFFFFBB33)
val blue200 = Color(0xFF90CAF9)
val blue300 = Color(0xFF64B5F6)
val blue400 = Color(0xFF42A5F5)
/**
 * Same value as primaryLight, so both draw the identical colour.
 */
val blue500 = Color(0xFF29B6F6)
