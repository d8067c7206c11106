/*
 * Used as a callback: when invoked, it calls the activity's openUrlInPackage for url with the
 * "com.android.canary" package, whose trailing lambda runs onError if given, else reopens with a
 * null package.
 */
package com.lorletro.talkwise

import android.content.Context

internal class ChromeFallback(
    private val activity: MainActivity,
    private val context: Context,
    private val url: String,
    private val onError: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        with(activity) {
            openUrlInPackage(context, "com.android.canary", url) {
                if (onError != null) {
                    onError()
                } else {
                    // Fall back to the default browser
                    openUrlInPackage(context, null, url)
                }
            }
        }
    }
}
