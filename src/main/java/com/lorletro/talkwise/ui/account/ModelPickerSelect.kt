package com.lorletro.talkwise.ui.account

import com.lorletro.talkwise.MainActivity

/**
 * Click handler that selects the currently tapped model.
 */
class ModelPickerSelect(
    private val supportedModels: List<MainActivity.AIModel>,
    private val index: Int,
    private val onModelSelected: (String) -> Unit,
    private val onDismiss: () -> Unit
) : () -> Unit {

    override fun invoke() {
        // Only the model's key is reported, then the picker is dismissed; an index outside
        // supportedModels throws.
        val model = supportedModels[index]
        onModelSelected(model.key)
        onDismiss()
    }
}
