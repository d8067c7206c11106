package com.lorletro.talkwise.ui.account

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda
import timber.log.Timber

internal class ModelSelected(
    private val onModelSelected: (String) -> Unit, private val showModelDialog: MutableState<Boolean>
) : Lambda<Unit>(1),Function1<String,Unit> {
    override fun invoke(it: String) {
        // If the callback throws, nothing is logged and the model dialog flag stays set.
        onModelSelected(it)
        Timber.d("onModelSelected=>$it")
        showModelDialog.value = false
    }
}
