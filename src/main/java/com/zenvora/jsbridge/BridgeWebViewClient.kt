package com.zenvora.jsbridge

import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.io.IOException
import java.net.URLDecoder

/**
 * Web view client of X5WebView's JS bridge. It takes the bridge's yy:// urls out of normal
 * loading and, when a page finishes, injects the bridge script from assets and lets the waiting
 * messages go. Subclasses keep the bridge by calling through to these methods.
 */
open class BridgeWebViewClient(private val webView: X5WebView) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url == null) return super.shouldOverrideUrlLoading(view, null as String?)
        val decoded = try {
            URLDecoder.decode(url, "UTF-8")
        } catch (e: Exception) {
            url
        }
        return when {
            decoded.startsWith(X5WebView.YY_RETURN_DATA) -> {
                webView.handlerReturnData(decoded)
                true
            }
            decoded.startsWith(X5WebView.YY_OVERRIDE_SCHEMA) -> {
                webView.flushMessageQueue()
                true
            }
            else -> super.shouldOverrideUrlLoading(view, url)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // The script goes in as one javascript: url, so its comment lines are dropped and its lines
        // joined. Without the script in assets the page gets no bridge, but the waiting messages
        // are still released.
        val script = try {
            webView.context.assets.open(X5WebView.BRIDGE_JS).bufferedReader().use { reader ->
                reader.readLines().filterNot { it.trimStart().startsWith("//") }.joinToString("")
            }
        } catch (e: IOException) {
            null
        }
        if (script != null) {
            webView.loadUrl("javascript:$script")
        }
        webView.onBridgeReady()
    }
}
