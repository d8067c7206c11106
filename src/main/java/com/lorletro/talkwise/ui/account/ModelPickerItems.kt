/*
 * Fills the model picker's LazyColumn with one ModelPickerItem per entry in supportedModels, all
 * sharing the same callbacks and selected index.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.foundation.lazy.LazyListScope
import com.lorletro.talkwise.MainActivity

/**
 * Lazy list content that adds one `ListItem` per model.
 */
class ModelPickerItems(
    private val supportedModels: List<MainActivity.AIModel>,
    private val onModelSelected: (String) -> Unit,
    private val onDismiss: () -> Unit,
    private val selectedModelIndex: Int
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        // Indices run 0 until size - 1, keeping lookups in range; an empty list adds no rows.
        lazyColumn.items(supportedModels.size) { index ->
            ModelPickerItem(supportedModels, onModelSelected, onDismiss, selectedModelIndex).invoke(this, index)
        }
    }
}
