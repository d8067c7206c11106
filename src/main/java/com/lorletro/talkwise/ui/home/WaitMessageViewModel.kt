package com.lorletro.talkwise.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WaitMessageViewModel @Inject constructor() : ViewModel() {
    private val typingSpeed: Long = 250

    private var timer: Job? = null

    private var _state = MutableStateFlow(WaitMessageViewModel.UIState())
    val viewState: StateFlow<WaitMessageViewModel.UIState> = _state

    private var waitMessage: String = ""

    data class UIState(
        val displayText: String = "",
        val showCursor: Boolean = false,
        val currentCharacterIndex: Int = 0
    )

    /**
     * The delay follows each action, so the first tick fires at once; a non-positive period runs
     * the action only once. Repeated actions run on the main thread, where the screen collects
     * the state.
     */
    private fun CoroutineScope.launchPeriodicAsync(
        repeatMillis: Long, action: () -> Unit
    ) = this.async {
        if (repeatMillis > 0) {
            while (isActive) {
                withContext(Dispatchers.Main) { action() }
                delay(repeatMillis)
            }
        } else {
            action()
        }
    }

    fun startAnimation(message: String) {
        waitMessage = message
        viewModelScope.launch {
            _state.value = WaitMessageViewModel.UIState("", true, 0)
            // Only one ticker runs; a repeat call resets the text and the ticker types the newest
            // message.
            if (timer == null) {
                // Each tick types the next character and blinks the cursor; restarts once the message is complete.
                timer = CoroutineScope(Dispatchers.IO).launchPeriodicAsync(typingSpeed) {
                    _state.value.apply {
                        if (currentCharacterIndex < waitMessage.length) {
                            _state.value = WaitMessageViewModel.UIState(
                                displayText = displayText + waitMessage[currentCharacterIndex],
                                showCursor = !showCursor,
                                currentCharacterIndex = currentCharacterIndex + 1
                            )

                        } else {
                            // For "Hi" at 250 ms: "H", then "Hi", then this reset on the third
                            // tick, a 750 ms cycle.
                            _state.value = WaitMessageViewModel.UIState("", true, 0)
                        }
                    }
                }
            }
        }
    }

    /**
     * The ticker runs outside viewModelScope, so only this call stops it; it is also made when the
     * view model is cleared.
     */
    fun stopAnimation() {
        timer?.cancel()
        timer = null
    }

    override fun onCleared() = stopAnimation()
}
