/*
 * Stores each reported spoken text range in shared state, replacing the previous one, and logs it
 * at debug level.
 */
package com.lorletro.talkwise.ui.home

import androidx.compose.runtime.MutableState

import timber.log.Timber

class SpokenRangeTracker(private val spokenTextRange: MutableState<IntRange>) : (IntRange) -> Unit {
    override fun invoke(range: IntRange) {
        spokenTextRange.value = range
        Timber.d("spokenTextRange: $range")
    }
}
