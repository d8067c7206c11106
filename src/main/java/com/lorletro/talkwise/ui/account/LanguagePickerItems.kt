/*
 * Supplies the language picker's LazyColumn content by emitting one LanguagePickerItem per
 * supported language, each given the same callbacks and selected index.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.foundation.lazy.LazyListScope
import java.util.Locale

/**
 * Lazy list content that adds one row per supported language
 * to the picker list.
 */
class LanguagePickerItems(
    private val supportedLanguages: List<Locale>,
    private val setSelectedLanguageIndex: (Int) -> Unit,
    private val onLanguageSelected: (Locale) -> Unit,
    private val onDismiss: () -> Unit,
    private val selectedLanguageIndex: Int
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        // Indices run 0 until size - 1, so each row's list lookup stays in range; an empty list
        // adds no rows.
        lazyColumn.items(supportedLanguages.size) { index ->
            LanguagePickerItem(
                supportedLanguages,
                setSelectedLanguageIndex,
                onLanguageSelected,
                onDismiss,
                selectedLanguageIndex
            ).invoke(this, index)
        }
    }
}
