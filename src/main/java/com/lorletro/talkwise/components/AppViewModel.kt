package com.lorletro.talkwise.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * App-wide state shared by the screens.
 */
object AppViewModel {
    val alertManager = AlertManager()
}

/**
 * Tells whether the app-wide alert is shown.
 */
class AlertManager {
    var isShowing by mutableStateOf(false)

    fun dismiss() {
        isShowing = false
    }
}
