package com.lorletro.talkwise.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Imposta il set di stili tipografici fornito al sistema di temi Compose
// Possiamo definire famiglie di font, dimensioni e stili di testo rispettando Material3
// Solo bodyLarge è dichiarato, si possono aggiungere altri stili se serve
val Typography = Typography(
    bodyLarge = TextStyle(
        fontFamily = FontFamily.Default, // Usa il font di default del dispositivo
        fontWeight = FontWeight.Normal,  // Font di default normale, non grassetto
        fontSize = 16.sp,
        lineHeight = 24.sp,
        letterSpacing = 0.5.sp
    )
    // Stili come titleLarge, labelSmall ecc si possono aggiungere qui
)

// Stili Material2 usati dalle schermate
val scTypography = androidx.compose.material.Typography(
    h1 = TextStyle(fontFamily = FontFamily.Default, fontWeight = FontWeight.Bold, fontSize = 34.sp),
    h5 = TextStyle(fontFamily = FontFamily.Default, fontWeight = FontWeight.Bold, fontSize = 22.sp),
    h6 = TextStyle(fontFamily = FontFamily.Default, fontWeight = FontWeight.Medium, fontSize = 18.sp),
    subtitle1 = TextStyle(fontFamily = FontFamily.Default, fontWeight = FontWeight.Medium, fontSize = 16.sp),
    body1 = TextStyle(fontFamily = FontFamily.Default, fontWeight = FontWeight.Normal, fontSize = 16.sp, lineHeight = 22.sp),
    body2 = TextStyle(fontFamily = FontFamily.Default, fontWeight = FontWeight.Normal, fontSize = 14.sp),
    caption = TextStyle(fontFamily = FontFamily.Default, fontWeight = FontWeight.Normal, fontSize = 12.sp)
)

val title_2 = TextStyle(fontFamily = FontFamily.Default, fontWeight = FontWeight.Bold, fontSize = 20.sp)

val splash = TextStyle(fontFamily = FontFamily.Default, fontWeight = FontWeight.Bold, fontSize = 40.sp)
