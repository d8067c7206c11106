package com.lorletro.talkwise.ui.account

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lorletro.talkwise.MainActivity

/**
 * Composable that renders a single row in the model picker.
 *
 * Displays the model description and a checkmark if this is the currently selected model.
 */
class ModelPickerItem(
    private val supportedModels: List<MainActivity.AIModel>,
    private val onModelSelected: (String) -> Unit,
    private val onDismiss: () -> Unit,
    private val selectedModelIndex: Int
) {

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within supportedModels or this throws; ModelPickerItems only passes 0
        // until size - 1.
        val model = supportedModels[index]

        // fillMaxWidth makes the tap target span the whole row. No index is stored on tap here, so
        // the check moves only once a new selectedModelIndex is passed in.
        ListItem(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    onClick = ModelPickerSelect(
                        supportedModels,
                        index,
                        onModelSelected,
                        onDismiss
                    )
                ),
            trailing = {
                ModelPickerCheck(index, selectedModelIndex).invoke()
            },
            text = {
                ModelPickerLabel(model).invoke()
            }
        )

        // Every row gets a divider, including the last one.
        Divider()
    }
}
