package com.lorletro.talkwise

import android.content.Context

class OpenChromeAction(
    private val activity: MainActivity,
    private val context: Context,
    private val url: String,
    private val onError: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        with(activity) {
            // When this package cannot open url, the lambda runs; a given onError replaces the
            // default-browser retry.
            context.openBrowser2("com.android.canary", url) {
                if (onError != null) {
                    onError()
                } else {
                    // Fall back to the default browser
                    context.openBrowser2(null, url)
                }
            }
        }
    }
}
