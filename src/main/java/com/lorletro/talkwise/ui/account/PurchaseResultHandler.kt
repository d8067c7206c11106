/*
 * Handles the outcome of a billing flow, given as a success flag and an optional purchase. On the
 * main dispatcher it starts the loading state; when the flag is true and a purchase is present, it
 * forwards the purchase fields to AccountViewModel.reportPurchase. Every other path shows one of
 * four numbered error dialogs, so the failing branch can be told apart from the title alone.
 * Loading is ended on each branch, and on the success path it is ended both after reportPurchase
 * returns and again inside onCompleted.
 */
package com.lorletro.talkwise.ui.account

import com.lorletro.talkwise.components.ErrorStateManager
import com.lorletro.talkwise.components.LoadingStateManager
import com.lorletro.talkwise.datamodels.InAppPurchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class PurchaseResultHandler(
    private val coroutineScope: CoroutineScope,
    private val loading: LoadingStateManager,
    private val errorState: ErrorStateManager,
    private val accountViewModel: AccountViewModel,
): (Boolean, InAppPurchase?) -> Unit {
    override fun invoke(result: Boolean, purchase: InAppPurchase?) {
        Timber.tag("Account").d("lunchBilling (result)=>$result")
        // The first log line runs on the caller's thread, while loading and error state are
        // changed inside this coroutine on the main dispatcher.
        coroutineScope.launch(Dispatchers.Main) {
            loading.onLoadingBegins()

            Timber.tag("Account").d("lunchBilling (purchase)=>%s", purchase)

            if (result) {
                if (purchase != null) {
                    // Only exceptions thrown synchronously by reportPurchase land here; anything
                    // raised later inside onCompleted is not caught by this block.
                    try {
                        Timber.tag("Account").d(
                            "lunchBilling (updateRecordPurchased1)=>%s",
                            purchase.amount
                        )

                        // onCompleted reports whether recording the purchase succeeded; it ends
                        // loading first, and false shows error #1.
                        accountViewModel.reportPurchase(
                            purchase.productId,
                            purchase.totalPrice,
                            purchase.currency,
                            purchase.amount.toInt(),
                            purchase.transactionId,
                            purchase.purchaseDate,
                            purchase.purchaseDateMs,
                            purchase.applicationVersion,
                            purchase.originalApplicationVersion,
                            purchase.encryptedReceipt,
                            onCompleted = { ok ->

                                loading.onLoadingEnds()

                                if (ok) {
                                    Timber.tag("Account").d("lunchBilling.reportPurchase (ok)=>")
                                } else {
                                    Timber.tag("Account")
                                        .d("lunchBilling.reportPurchase (error)=>")
                                    errorState.onShowError(
                                        "Purchase Error#1", "Something went wrong during purchase," +
                                                " reach out to the customer support please!"
                                    )
                                }
                            })
                    } catch (e: Exception) {
                        // A synchronous failure from reportPurchase ends loading and shows error
                        // #2; the call after the if block then ends loading once more.
                        loading.onLoadingEnds()
                        e.printStackTrace()
                        Timber.tag("Account").d("lunchBilling (updateRecordPurchased2)=>")
                        errorState.onShowError(
                            "Purchase Error#2", "Something went wrong during purchase," +
                                    " reach out to the customer support please!"
                        )
                    }
                } else {
                    // Billing reported success but delivered no purchase object, which is shown as
                    // error #3.
                    Timber.tag("Account").d("lunchBilling (updateRecordPurchased2)=>")
                    errorState.onShowError(
                        "Purchase Error#3", "Something went wrong during purchase," +
                                " reach out to the customer support please!"
                    )
                }

                // This runs after the success branch whatever happened inside it; if
                // reportPurchase completes asynchronously, loading ends here before onCompleted
                // runs.
                loading.onLoadingEnds()
            } else {
                // A false result from billing skips recording entirely and shows error #4.
                loading.onLoadingEnds()
                errorState.onShowError(
                    "Purchase Error#4", "Something went wrong during purchase," +
                            " reach out to the customer support please!"
                )
            }
        }
    }
}
