/*
 * Handles a broker result on the main thread: a non-null success value goes to handleSuccess, a
 * null success value is reported with tag #3, and a failure is reported with tag #2 together with
 * its exception, all through handleError.
 */
package com.lorletro.talkwise.ui.travel

import androidx.lifecycle.viewModelScope
import com.lorletro.talkwise.api.WiseTalkAPI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class TravelTranslatorViewModelHandleTimeoutResult(
    private val model: TravelTranslatorViewModel,
    private val onReady: (Boolean) -> Unit
) : (Result<WiseTalkAPI.BrokerResult>) -> Unit {
    override fun invoke(result: Result<WiseTalkAPI.BrokerResult>) {
        // Launching in viewModelScope on Main runs the handlers on the main thread whatever thread
        // delivered the result, and stops the work once the view model is cleared.
        model.viewModelScope.launch(Dispatchers.Main) {
            if (result.isSuccess) {
                result.getOrNull()?.let{
                    model.handleSuccess(it, onReady)
                } ?: run {
                    model.handleError("empty response, try again later.", "#3", onReady = onReady)
                }
            } else if (result.isFailure) {
                model.handleError(sourceTag = "#2", exception = result.exceptionOrNull(), onReady = onReady)
            }
        }
    }
}
