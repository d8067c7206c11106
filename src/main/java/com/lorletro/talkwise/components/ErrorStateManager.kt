package com.lorletro.talkwise.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * Holds an ErrorState in the composition. The manager itself may be built on every
 * recomposition; Remember() binds it to the state kept at the caller's position.
 */
class ErrorStateManager {
    private lateinit var state: MutableState<ErrorState>

    @Composable
    fun Remember() {
        state = remember { mutableStateOf(ErrorState("", "")) }
    }

    fun state(): ErrorState = state.value

    fun onShowError(title: String, desc: String) {
        state.value = ErrorState(desc, title)
    }

    fun onHideError() {
        state.value = ErrorState("", "")
    }
}
