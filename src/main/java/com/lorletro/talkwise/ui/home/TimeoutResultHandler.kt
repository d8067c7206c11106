/*
 * Routes the Result of a broker request back into the view model on the main dispatcher. A
 * successful non-null BrokerResult goes to handleSuccess with the stored profile, a successful
 * null becomes error "#3", and a failure passes its exception under tag "#2".
 */
package com.lorletro.talkwise.ui.home

import androidx.lifecycle.viewModelScope
import com.lorletro.talkwise.CustomerProfile
import com.lorletro.talkwise.api.WiseTalkAPI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class TimeoutResultHandler(
    private val model: VoiceChatViewModel,
    private val profile: CustomerProfile,
    private val onReady: (Boolean) -> Unit
) : (Result<*>) -> Unit {
    override fun invoke(result: Result<*>) {
        // invoke returns at once; the handling runs later on Main and is dropped if viewModelScope
        // is cancelled first.
        model.viewModelScope.launch(Dispatchers.Main) {
            handleTimeoutResult(result)
        }
    }

    private suspend fun handleTimeoutResult(result: Result<*>) {
        if (result.isSuccess) {
            // Only null reaches the "#3" branch; a successful value of any other type makes this
            // cast throw.
            val brokerResult = result.getOrNull() as WiseTalkAPI.BrokerResult?
            brokerResult?.let {
                model.handleSuccess(it, profile, onReady)
            } ?: model.handleError("empty response, try again later.", "#3", onReady = onReady)
        } else if (result.isFailure) {
            // The message argument is left to its default here.
            model.handleError(sourceTag = "#2", exception = result.exceptionOrNull(), onReady = onReady)
        }
    }
}
