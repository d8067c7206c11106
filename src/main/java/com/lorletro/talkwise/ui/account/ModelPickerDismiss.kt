package com.lorletro.talkwise.ui.account

/**
 * Callback that dismisses the model picker.
 */
class ModelPickerDismiss(
    private val onDismiss: () -> Unit
) : () -> Unit {

    override fun invoke() {
        // Forwards straight to onDismiss, so it can be passed wherever a () -> Unit is expected.
        onDismiss()
    }
}
