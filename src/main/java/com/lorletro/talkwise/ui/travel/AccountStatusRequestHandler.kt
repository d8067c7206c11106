package com.lorletro.talkwise.ui.travel

import androidx.lifecycle.viewModelScope
import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Request handler that processes the account status result.
 *
 * @param onReady Callback function to invoke on the main thread once the record has been updated
 */
class AccountStatusRequestHandler(
    private val viewModel: TravelTranslatorViewModel,
    private val profile: CustomerProfile,
    private val deletedAccountDetected: () -> Unit,
    private val onReady: () -> Unit
) : (Boolean, String?, Int?, Int?, Int?, Int?, Int?) -> Unit {

    /**
     * Parameters arrive by position, so their order must match the caller's. A failed request
     * (isError true) needs no action here.
     */
    override fun invoke(
        isError: Boolean,
        message: String?,
        recordDuration: Int?,
        recordTokens: Int?,
        remainingTokens: Int?,
        inputSeconds: Int?,
        outputSeconds: Int?
    ) {
        if (!isError) {
            // A failure with tokens still remaining is treated as a deleted account, and the
            // record is left unchanged.
            if (remainingTokens != null && remainingTokens > 0) {
                //This is a deleted account encountered during normal interaction
                viewModel.viewModelScope.launch(Dispatchers.Main) {
                    // Callbacks are posted to the main thread through viewModelScope, so none run
                    // once the view model is cleared.
                    deletedAccountDetected()
                }
            } else {
                //Update the record, leaving the third argument at its default, then call onReady
                viewModel.updateRecord(
                    inputSeconds,
                    outputSeconds,
                    tokensUsed = recordTokens,
                    tokensPurchased = recordDuration ?: 0
                )

                if (profile.tokensPurchased < profile.tokensUsed) {
                    viewModel.viewModelScope.launch(Dispatchers.Main) {
                        onReady()
                    }
                } else {
                    viewModel.viewModelScope.launch(Dispatchers.Main) {
                        onReady()
                    }
                }
            }
        }
    }
}
