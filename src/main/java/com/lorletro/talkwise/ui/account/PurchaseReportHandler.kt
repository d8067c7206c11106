/*
 * Handles the result of a token purchase report. On an error it reports failure; otherwise it
 * saves the profile with the returned token counts and then reports success. Every callback runs
 * on the main dispatcher through viewModelScope.
 */
package com.lorletro.talkwise.ui.account

import androidx.lifecycle.viewModelScope
import com.lorletro.talkwise.CustomerProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class PurchaseReportHandler(
    private val viewModel: AccountViewModel,
    private val profile: CustomerProfile,
    private val onCompleted: (Boolean) -> Unit
) : (Int?, Int?, String?) -> Unit {
    override fun invoke(tokensPurchased: Int?, tokensUsed: Int?, error: String?) {
        // An empty error string counts as no error, so it goes down the save path.
        if (!error.isNullOrEmpty()) {
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                onCompleted.invoke(false)
            }
        } else {
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                val deferred = async {
                    val customerProfile = CustomerProfile.withDetails(
                        profile = profile,
                        tokensUsed = tokensUsed,
                        tokensPurchased = tokensPurchased
                    )
                    viewModel.userPrefs.saveItem(customerProfile)
                }
                // Awaiting here means success is reported only after saveItem has returned.
                deferred.await()
                viewModel.viewModelScope.launch(Dispatchers.Main) {
                    onCompleted.invoke(true)
                }
            }
        }
    }
}
