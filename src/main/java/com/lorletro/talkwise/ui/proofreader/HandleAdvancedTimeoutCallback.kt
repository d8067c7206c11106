/*
 * Resolves a broker result into either the view model's success handling or an error message
 * passed to onReady. The work is queued on the main dispatcher in the view model's scope.
 */
package com.lorletro.talkwise.ui.proofreader

import androidx.lifecycle.viewModelScope
import com.lorletro.talkwise.CustomerProfile
import com.lorletro.talkwise.api.WiseTalkAPI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class HandleAdvancedTimeoutCallback(
    private val model: ProofreaderViewModel,
    private val profile:  CustomerProfile,
    private val onReady: (String?, String?, String?) -> Unit
) : (Result<WiseTalkAPI.BrokerResult?>) -> Unit {

    override fun invoke(result:  Result<WiseTalkAPI.BrokerResult?>) {
        // Switching to Main lets handleAdvancedSuccess and onReady touch UI state.
        model.viewModelScope.launch(Dispatchers.Main) {
            if (result.isSuccess) {
                val brokerResult = result.getOrNull()
                // A success that carries no body still counts as an error, so onReady gets nulls
                // plus text.
                if (brokerResult != null) {
                    model.handleAdvancedSuccess(brokerResult, profile, onReady)
                } else {
                    onReady(null, null, "Error #04, empty response, try again later.")
                }
            } else if (result.isFailure) {
                val e = result.exceptionOrNull()
                // Falls back to a fixed code when the exception is absent or has no message.
                val message = e?.message ?: "Error #03"
                onReady(null, null, message)
            }
        }
    }
}
