/*
 * Handles an account status report given as seven values. A banned account is ignored. A report
 * with a positive tokensUsed calls deletedAccountDetected. Otherwise the view model's record is
 * updated first and onReady runs after it.
 */
package com.lorletro.talkwise.ui.home

import androidx.lifecycle.viewModelScope
import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AccountStatusCallback(
    private val model: VoiceChatViewModel,
    private val profile: CustomerProfile,
    private val deletedAccountDetected: () -> Unit,
    private val onReady: () -> Unit,
) : Function7<Boolean, String?, Int?, Int?, Int?, Int?, Int?, Unit> {
    override fun invoke(
        isBanned: Boolean,
        id: String?,
        intId: Int?,
        totalTokens: Int?,
        tokensUsed: Int?,
        exp: Int?,
        expireDate: Int?
    ) {
        if (!isBanned) {
            if (tokensUsed != null && tokensUsed > 0) {
                // Launching on Dispatchers.Main in viewModelScope runs the callback on the main
                // thread, whatever thread called invoke.
                model.viewModelScope.launch(Dispatchers.Main) {
                    deletedAccountDetected()
                }
            } else {
                model.updateRecord(
                    exp,
                    expireDate,
                    null,
                    totalTokens,
                    intId ?: 0,
                )
                if (profile.tokensPurchased < profile.tokensUsed) {
                    model.viewModelScope.launch(Dispatchers.Main) {
                        onReady()
                    }
                } else {
                    model.viewModelScope.launch(Dispatchers.Main) {
                        onReady()
                    }
                }
            }
        }
    }
}
