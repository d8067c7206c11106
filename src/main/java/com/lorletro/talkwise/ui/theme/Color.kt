package com.lorletro.talkwise.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Leading FF is alpha, so every color here is fully opaque.
 */
val White = Color(0xFFFFFFFF)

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
val Blue200 = Color(0xFF90CAF9)
val Blue300 = Color(0xFF64B5F6)
val Blue400 = Color(0xFF42A5F5)
/**
 * Same ARGB value as primaryLight; the two are separate, so editing one leaves the other
 * unchanged.
 */
val Blue500 = Color(0xFF29B6F6)
