/*
 * Handles the broker result of a translate request on the main thread. A non-null success value
 * goes to handleSuccess, and an empty success is reported with tag #4. A connect timeout is logged
 * and passed to handleTimeout along with the profile. Any other failure is reported with tag #1.
 */
package com.lorletro.talkwise.ui.travel

import androidx.lifecycle.viewModelScope
import com.lorletro.talkwise.CustomerProfile
import com.lorletro.talkwise.api.WiseTalkAPI
import io.ktor.client.network.sockets.ConnectTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

internal class TravelTranslatorViewModelTranslateRequestAResult(
    private val model: TravelTranslatorViewModel,
    private val profile: CustomerProfile,
    private val onReady: (Boolean) -> Unit
) : (Result<WiseTalkAPI.BrokerResult>) -> Unit {
    override fun invoke(result: Result<WiseTalkAPI.BrokerResult>) {
        model.viewModelScope.launch(Dispatchers.Main) {
            if (result.isSuccess) {
                result.getOrNull()?.let {
                    model.handleSuccess(it, onReady)
                } ?: run {
                    model.handleError("empty response, try again later.", "#4", onReady = onReady)
                }
            } else if (result.isFailure) {
                val error = result.exceptionOrNull()
                // Only a connect timeout takes the timeout path. Other failures reach handleError
                // without their exception attached, unlike the failure branch of the timeout
                // handler.
                if (error is ConnectTimeoutException) {
                    Timber.d("OpenAI API error: $error")
                    model.handleTimeout(profile, onReady)
                } else {
                    model.handleError(sourceTag = "#1", onReady = onReady)
                }
            }
        }
    }
}
