/*
 * Turns the outcome of a request into one view model call on the main dispatcher. A BrokerResult
 * goes to handleSuccess. A success without one goes to handleError tagged "#4". A connect timeout
 * goes to handleTimeout with the profile, and any other failure goes to handleError tagged "#1".
 * Every path passes onReady along.
 */
package com.lorletro.talkwise.ui.travel

import androidx.lifecycle.viewModelScope
import com.lorletro.talkwise.CustomerProfile
import com.lorletro.talkwise.api.WiseTalkAPI
import io.ktor.client.network.sockets.ConnectTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

internal class TravelTranslatorViewModelTranslateRequestBResult(
    private val model: TravelTranslatorViewModel,
    private val profile: CustomerProfile,
    private val onReady: (Boolean) -> Unit
) : Function1<Result<Any?>, Unit> {
    /**
     * Returns at once. The handling runs later in the launched coroutine, so callers see no state
     * change on return.
     */
    override operator fun invoke(outcome: Result<Any?>) {
        // Handlers run on the main dispatcher within the view model's scope.
        model.viewModelScope.launch(Dispatchers.Main) {
            if (outcome.isSuccess) {
                (outcome.getOrNull() as? WiseTalkAPI.BrokerResult)?.let {
                    model.handleSuccess(it, onReady)
                } ?: run {
                    model.handleError("empty response, try again later.", "#4", onReady = onReady)
                }
            } else if (outcome.isFailure) {
                val exception = outcome.exceptionOrNull()
                // Only a connect timeout goes to handleTimeout with the profile; any other failure
                // is reported as "#1".
                if (exception is ConnectTimeoutException) {
                    Timber.d("OpenAI API error: $exception")
                    model.handleTimeout(profile, onReady)
                } else {
                    model.handleError(sourceTag = "#1", onReady = onReady)
                }
            }
        }
    }
}
