/*
 * Turns the outcome of a broker request into a call of onReady, scheduled on the main thread
 * inside the view model's scope. A success carrying a result goes to handleAdvancedSuccess. A
 * connect timeout is logged at debug level and goes to handleAdvancedTimeout. Any other outcome
 * reports an error string, with message and value both null.
 */
package com.lorletro.talkwise.ui.proofreader

import androidx.lifecycle.viewModelScope
import com.lorletro.talkwise.CustomerProfile
import com.lorletro.talkwise.api.WiseTalkAPI
import io.ktor.client.network.sockets.ConnectTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class AdvancedResultHandler(
    private val model: ProofreaderViewModel,
    private val profile: CustomerProfile,
    private val onReady: (message: String?, value: String?, error: String?) -> Unit
) : (kotlin.Result<WiseTalkAPI.BrokerResult>) -> Unit {
    override operator fun invoke(it: kotlin.Result<WiseTalkAPI.BrokerResult>) {
        // Launching in viewModelScope ties the handling to the model's lifetime, so it is
        // cancelled if that scope is cancelled before it runs.
        model.viewModelScope.launch(Dispatchers.Main) {
            // Handle result
            if (it.isSuccess) {
                val brokerResult = it.getOrNull()
                if (brokerResult != null) {
                    model.handleAdvancedSuccess(brokerResult, profile, onReady)
                } else {
                    onReady(null, null, "Error #6, empty response, try again later.")
                }
            } else if (it.isFailure) {
                when (val exception = it.exceptionOrNull()) {
                    is ConnectTimeoutException -> {
                        Timber.d("OpenAI API error: $exception")
                        model.handleAdvancedTimeout(profile, onReady)
                    }

                    else -> {
                        onReady(null, null, "Error #5, OpenAI API error: $exception")
                    }
                }
            }
        }
    }
}
