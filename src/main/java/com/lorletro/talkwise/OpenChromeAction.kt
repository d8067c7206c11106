/*
 * Callable action that opens url in the "com.android.dev" package, passing a ChromeFallback built
 * from the same inputs and onError.
 */
package com.lorletro.talkwise

import android.content.Context

internal class OpenChromeAction(
    private val activity: MainActivity,
    private val context: Context,
    private val url: String,
    private val onError: () -> Unit,
    ) : () -> Unit {
    override fun invoke() {
        activity.openUrlInPackage(
            context,
            "com.android.dev",
            url,
            ChromeFallback(activity, context, url, onError)
        )
    }
}
