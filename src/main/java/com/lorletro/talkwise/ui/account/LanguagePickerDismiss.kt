package com.lorletro.talkwise.ui.account

/**
 * Callback that dismisses the language picker dialog.
 */
class LanguagePickerDismiss(
    private val onDismiss: () -> Unit
) : () -> Unit {

    /**
     * Forwards straight to onDismiss, so it can be passed wherever a () -> Unit is expected.
     */
    override fun invoke() {
        onDismiss()
    }
}
