/*
 * Applies the same outcome rules as AdvancedResultHandler, but runs them directly in the caller's
 * coroutine instead of launching on the main thread, so onReady runs wherever the caller is.
 * Because the result type allows a null success value, that case yields the Error #6 message. A
 * connect timeout is logged and passed to handleAdvancedTimeout, and any other failure yields
 * Error #5 with the exception text.
 */
package com.lorletro.talkwise.ui.proofreader

import com.lorletro.talkwise.CustomerProfile
import com.lorletro.talkwise.api.WiseTalkAPI
import io.ktor.client.network.sockets.ConnectTimeoutException
import timber.log.Timber

class DefaultAdvancedResultHandler(
    private val result: kotlin.Result<WiseTalkAPI.BrokerResult?>,
    private val model: ProofreaderViewModel,
    private val profile: CustomerProfile,
    private val onReady: (message: String?, value: String?, error: String?) -> Unit
) {
    suspend fun handle() {
        if (result.isSuccess) {
            val brokerResult = result.getOrNull()
            if (brokerResult != null) {
                model.handleAdvancedSuccess(brokerResult, profile, onReady)
            } else {
                onReady(null, null, "Error #6, empty response, try again later.")
            }
        } else if (result.isFailure) {
            when (val exception = result.exceptionOrNull()) {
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

/**
 * Builds a one-shot handler and suspends until its handle call has finished.
 */
internal suspend fun handleDefaultAdvancedResult(
    result: kotlin.Result<WiseTalkAPI.BrokerResult?>,
    model: ProofreaderViewModel,
    profile: CustomerProfile,
    onReady: (String?, String?, String?) -> Unit
) = DefaultAdvancedResultHandler(result, model, profile, onReady).handle()
