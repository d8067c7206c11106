/*
 * Keeps the Compose-observable conversation list for the history screen in step with the server.
 * Each network call first reads the stored profile on the IO dispatcher to get its registrationId.
 * Results come back through a callback and are handed to the Main dispatcher, where the list is
 * changed and the caller's callback runs. Deletion changes the local list only after the server
 * reports success.
 */
package com.lorletro.talkwise.ui.history

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorletro.talkwise.api.Conversation
import com.lorletro.talkwise.api.WiseTalkAPI
import com.lorletro.talkwise.app.PrefsStore
import com.lorletro.talkwise.ui.home.Examples
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class HistoryViewModel @Inject constructor(
    private val userPrefs: PrefsStore
) : ViewModel() {
    private val wiseTalkAPI = WiseTalkAPI()
    /**
     * A snapshot state list, so changes made here trigger recomposition of any UI that reads it.
     */
    var conversations = mutableStateListOf<Conversation>()

    fun onLoadForPreview() {
        conversations.clear()
        conversations.addAll(Examples.conversations)
    }

    fun loadHistory(onReady: () -> Unit) {
        // The id of the list's current first entry is sent as the marker; with an empty list the
        // literal "NaN" is sent instead.
        val last = if (conversations.isNotEmpty()) {
            conversations.first().id
        } else {
            "NaN"
        }
        viewModelScope.launch(Dispatchers.IO) {
            val profile = userPrefs.readItemState()
            if (profile != null) {
                wiseTalkAPI.historyRequest(
                    profile.registrationId,
                    last
                ) { list, error ->
                    if (error == null && list.isNotEmpty()) {
                        viewModelScope.launch(Dispatchers.Main) {
                            // Inserting at index 0 puts the returned batch ahead of the entries
                            // already loaded, in its own order: [c3, c2] plus [c5, c4] becomes
                            // [c5, c4, c3, c2].
                            conversations.addAll(0, list)
                            onReady()
                        }
                    } else {
                        // An empty list with no error also lands here and is logged as
                        // error=>null.
                        Timber.d("loadHistory error=>${error}")
                        viewModelScope.launch(Dispatchers.Main) {
                            onReady()
                        }
                    }
                }
            } else {
                // Without a stored profile no request is made, and callers stop waiting too.
                viewModelScope.launch(Dispatchers.Main) { onReady() }
            }
        }
    }

    fun delete(
        item: Conversation,
        onComplete: () -> Unit,
        onError: (String) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val profile = userPrefs.readItemState()
            if (profile != null) {
                wiseTalkAPI.deleteConversationRequest(
                    profile.registrationId,
                    item.id
                ) { success, error ->
                    if (success) {
                        viewModelScope.launch(Dispatchers.Main) {
                            // Matching by id removes every entry carrying that id.
                            conversations.removeIf { it.id == item.id }
                            onComplete.invoke()
                        }
                    } else {
                        Timber.d("delete error=>${error}")
                        viewModelScope.launch(Dispatchers.Main) {
                            // A failure without a message still reaches onError, with a fixed
                            // text.
                            onError.invoke(error ?: "Unknown Error")
                        }
                    }
                }
            }
        }
    }
}
