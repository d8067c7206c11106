/*
 * Receives a broker result and hands it to handleDefaultAdvancedResult on the main dispatcher,
 * inside the view model's scope.
 */
package com.lorletro.talkwise.ui.proofreader

import androidx.lifecycle.viewModelScope
import com.lorletro.talkwise.CustomerProfile
import com.lorletro.talkwise.api.WiseTalkAPI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DefaultAdvancedProofreaderCallback(
    private val model: ProofreaderViewModel,
    private val profile: CustomerProfile,
    private val onReady: (String?, String?, String?) -> Unit
) : (Result<WiseTalkAPI.BrokerResult?>) -> Unit {

    override fun invoke(result: Result<WiseTalkAPI.BrokerResult?>) {
        // The result may arrive on any thread. Launching on Main runs the handler and onReady on
        // the UI thread, and ties them to the view model's lifetime.
        model.viewModelScope.launch(Dispatchers.Main) {
            handleDefaultAdvancedResult(result, model, profile, onReady)
        }
    }
}
