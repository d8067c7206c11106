/*
 * Handles a tap on a language row by storing its index, reporting its Locale, then closing the
 * picker.
 */
package com.lorletro.talkwise.ui.account

import java.util.Locale

/**
 * Click handler for selecting a language from the list.
 */
class LanguagePickerSelect(
    private val setSelectedLanguageIndex: (Int) -> Unit,
    private val index: Int,
    private val supportedLanguages: List<Locale>,
    private val onLanguageSelected: (Locale) -> Unit,
    private val onDismiss: () -> Unit
) : () -> Unit {

    override fun invoke() {
        setSelectedLanguageIndex(index)
        // An out-of-range index throws here, after setSelectedLanguageIndex has already run.
        val selected = supportedLanguages[index]
        onLanguageSelected(selected)
        onDismiss()
    }
}
