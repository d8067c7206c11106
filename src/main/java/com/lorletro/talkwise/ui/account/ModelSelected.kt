/*
 * Handles a model choice: passes the chosen string to the handler, logs it, then clears the model
 * dialog's visibility flag.
 */
package com.lorletro.talkwise.ui.account

import androidx.compose.runtime.MutableState
import timber.log.Timber

internal class ModelSelected(
    private val onModelSelected: (String) -> Unit, private val showModelDialog: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(it: String) {
        onModelSelected(it)
        Timber.d("onModelSelected=>$it")
        showModelDialog.value = false
    }
}
