/*
 * Passes the outcome of a broker call to the view model. A success with a value goes to
 * handleSuccess. A success without one goes to handleError with code #4. A connect timeout is
 * logged and goes to handleTimeout. Any other failure goes to handleError with code #1.
 */
package com.lorletro.talkwise.ui.home

import androidx.lifecycle.viewModelScope
import com.lorletro.talkwise.CustomerProfile
import com.lorletro.talkwise.api.WiseTalkAPI
import io.ktor.client.network.sockets.ConnectTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

internal class ChatConversationResultCallback(
    private val model: VoiceChatViewModel,
    private val profile: CustomerProfile,
    private val onReady: (quickHelp: Boolean) -> Unit,
) : Function1<Result<WiseTalkAPI.BrokerResult>, Unit> {
    override fun invoke(t: Result<WiseTalkAPI.BrokerResult>) {
        // Handling runs on Main in viewModelScope, so it stops when that scope is cancelled.
        model.viewModelScope.launch(Dispatchers.Main) {
            when {
                t.isSuccess -> {
                    val result = t.getOrNull()
                    if (result != null) {
                        model.handleSuccess(result, profile, onReady)
                    } else {
                        model.handleError(
                            "empty response, try again later.",
                            "#4",
                            null,
                            onReady
                        )
                    }
                }

                t.isFailure -> {
                    // The safe cast yields null for every other exception type, sending those to
                    // the #1 branch.
                    val exception = t.exceptionOrNull() as? ConnectTimeoutException
                    if (exception != null) {
                        Timber.d("OpenAI API error: $exception")
                        model.handleTimeout(profile, onReady)
                    } else {
                        model.handleError(null, "#1", null, onReady)
                    }
                }
            }
        }
    }
}
