/*
 * Renders one language row: a clickable ListItem whose tap runs LanguagePickerSelect, with
 * LanguagePickerCheck in the trailing slot, LanguagePickerLabel as its text, and a Divider below.
 * LanguagePickerItems builds one per row and hands each the same list, callbacks and selected
 * index.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import java.util.Locale

/**
 * Composable that renders a single language row in the picker.
 *
 * Includes language name, checkmark for the selected item, and a divider.
 */
class LanguagePickerItem(
    private val supportedLanguages: List<Locale>,
    private val setSelectedLanguageIndex: (Int) -> Unit,
    private val onLanguageSelected: (Locale) -> Unit,
    private val onDismiss: () -> Unit,
    private val selectedLanguageIndex: Int
) {

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within supportedLanguages or this throws; LanguagePickerItems only passes
        // 0 until size - 1.
        val language = supportedLanguages[index]

        // A tap stores the index, reports the Locale and dismisses, but the check follows only the
        // selectedLanguageIndex passed in.
        ListItem(
            modifier = Modifier.clickable(
                onClick = LanguagePickerSelect(
                    setSelectedLanguageIndex,
                    index,
                    supportedLanguages,
                    onLanguageSelected,
                    onDismiss
                )
            ),
            trailing = {
                LanguagePickerCheck(index, selectedLanguageIndex).invoke()
            },
            text = {
                LanguagePickerLabel(language).invoke()
            }
        )

        Divider()
    }
}
