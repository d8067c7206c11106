package com.lorletro.talkwise.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

/**
 * Holds a LoadingState in the composition. The manager itself may be built on every
 * recomposition; Remember() binds it to the state kept at the caller's position.
 */
class LoadingStateManager {
    private lateinit var state: MutableState<LoadingState>

    @Composable
    fun Remember() {
        state = remember { mutableStateOf(LoadingState.Hide) }
    }

    fun state(): LoadingState = state.value

    fun onLoadingBegins() {
        state.value = LoadingState.Show
    }

    fun onLoadingEnds() {
        state.value = LoadingState.Hide
    }
}
