package com.lorletro.talkwise.ui.account

import androidx.compose.runtime.Composable
import java.util.Locale

internal object ComposableSingletonsLanguageDialogs {
    /**
     * Same call as lambda2. If the default locale equals one of the listed locales, addedLanguages
     * holds that locale twice.
     */
    @JvmField
    val lambda1: @Composable () -> Unit = {
        LanguagePicker(
            selectedLang = Locale.getDefault(),
            addedLanguages = listOf(
                Locale.getDefault(),
                Locale.FRANCE,
                Locale.GERMAN,
                Locale.ITALY
            ),
            onLangChange = { },
            onDismiss = { }
        )
    }

    @JvmField
    val lambda2: @Composable () -> Unit = {
        LanguagePicker(
            selectedLang = Locale.getDefault(),
            addedLanguages = listOf(
                Locale.getDefault(),
                Locale.FRANCE,
                Locale.GERMAN,
                Locale.ITALY
            ),
            onLangChange = { },
            onDismiss = { }
        )
    }

    /**
     * Each of these three lambdas draws nothing.
     */
    @JvmField
    val lambda3: @Composable () -> Unit = { }

    @JvmField
    val lambda4: @Composable () -> Unit = { }

    @JvmField
    val lambda5: @Composable () -> Unit = { }
}
