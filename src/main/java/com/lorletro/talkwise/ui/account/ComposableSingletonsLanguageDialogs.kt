/*
 * Holds composable content for language dialogs as fields of one object. Two LanguagePicker
 * instances preselect the default locale and use empty callbacks, and three further lambdas draw
 * nothing.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.runtime.Composable
import java.util.Locale

internal object ComposableSingletonsLanguageDialogs {
    /**
     * Same call as lambda2. If the default locale equals one of the listed locales, availableLocales
     * holds that locale twice.
     */
    @JvmField
    val lambda1: @Composable () -> Unit = {
        LanguagePicker(
            selectedLanguage = Locale.getDefault(),
            availableLocales = listOf(
                Locale.getDefault(),
                Locale.FRANCE,
                Locale.GERMAN,
                Locale.ITALY
            ),
            onLanguageSelected = { },
            onDismiss = { }
        )
    }

    /**
     * Locale.getDefault() is read when the lambda composes, not when the object is created, so a
     * change of default locale shows on the next composition.
     */
    @JvmField
    val lambda2: @Composable () -> Unit = {
        LanguagePicker(
            selectedLanguage = Locale.getDefault(),
            availableLocales = listOf(
                Locale.getDefault(),
                Locale.FRANCE,
                Locale.GERMAN,
                Locale.ITALY
            ),
            onLanguageSelected = { },
            onDismiss = { }
        )
    }

    /**
     * An empty body composes no UI, so any slot given lambda3, lambda4 or lambda5 stays blank.
     */
    @JvmField
    val lambda3: @Composable () -> Unit = { }

    @JvmField
    val lambda4: @Composable () -> Unit = { }

    @JvmField
    val lambda5: @Composable () -> Unit = { }
}
