/*
 * Shows one web page in a full-screen WebView inside the app.
 */
package com.lorletro.talkwise

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import com.lorletro.talkwise.app.Constants

/**
 * Last fallback of MainActivity.openChrome: shows the page passed under Constants.WEBVIEW_LINK.
 */
class WebviewActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        // A WebViewClient keeps link taps inside this WebView instead of handing them to another
        // app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // Without the extra, nothing is loaded and the page stays blank.
        intent.getStringExtra(Constants.WEBVIEW_LINK)?.let { webView.loadUrl(it) }
    }
}
