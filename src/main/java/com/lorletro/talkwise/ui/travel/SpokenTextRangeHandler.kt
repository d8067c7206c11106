/*
 * Stores each reported IntRange into the shared spokenTextRange state, then logs it at debug
 * level.
 */
package com.lorletro.talkwise.ui.travel

import androidx.compose.runtime.MutableState

import timber.log.Timber

internal class SpokenTextRangeHandler(
    private val spokenTextRange: MutableState<IntRange>,
) : (IntRange) -> Unit {
    override fun invoke(it: IntRange) {
        spokenTextRange.value = it
        Timber.d("spokenTextRange: $it")
    }
}
