// Stand-in for the maker's privacy library (com.dotools.privacy, not served by any registry): one WebView
// screen that shows the page it is told (extra "url"), the feedback page by default.
package com.dotools.privacy

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView

class WebFeedBackActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.id = R.id.web_feed_webview
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: getString(R.string.privacy_feedback_url))
    }

    companion object {
        const val EXTRA_URL = "url"
    }
}
