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
