/*
 * Loads a web page inside a ViewPager page. onViewCreated finds the loading image and the
 * nested-scrolling web view in the inflated layout, wires a JavaScript bridge and a client that
 * hides the loading image, then builds the URL from getUrl() and getUrlSuffix() and loads it.
 * Subclasses supply the two URL parts; an empty getUrl() loads nothing. The web view is kept in
 * mWebView so it can be destroyed along with the fragment.
 */
package com.zenvora.qmx.quote

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.zenvora.base.NewBaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageGif
import com.zenvora.common.goSchemeFilter
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.JsCommand
import com.zenvora.qmx.quote.webview.ViewPagerX5WebView

/**
 * Web page shown as one page of a ViewPager. Its web view is a ViewPagerX5WebView, which takes
 * part in nested scrolling with the pager's host. The page at getUrl() is loaded with the token
 * put in front of getUrlSuffix(), as BaseWebViewFragment does.
 */
abstract class BaseViewPagerWebViewFragment : NewBaseFragment() {

    private var mWebView: ViewPagerX5WebView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_view_pager_web_view, container, false)
    }

    @SuppressLint("JavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val ivLoading = view.findViewById<android.widget.ImageView>(R.id.iv_loading)
        val webView: ViewPagerX5WebView = view.findViewById(R.id.web_view_pager)

        ivLoading.setImageGif(R.drawable.bg_web_loading)

        webView.addJavascriptInterface(object : MyJavascriptInterface() {
            override fun handleEvent(command: JsCommand) {
                // Only the "doLink" command is acted on; its "url" entry is handed to the scheme
                // filter and every other key is ignored.
                if (command.key == JI_KEY_DO_LINK) {
                    webView.goSchemeFilter(command.data["url"] as String)
                }
            }
        }, "bridge")
        // JavaScript must be enabled for the page to call the "bridge" object; DOM storage is
        // turned on as well.
        webView.settings?.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
                // Hides the loading animation once the page finishes loading.
                ivLoading.gone()
            }
        }

        val url = getUrl()
        if (url.isNotEmpty()) {
            val suffix = getUrlSuffix()
            // Without a suffix the token and a millisecond timestamp go on the end; with one they
            // go in front of it, e.g. url "page?id=1#/x" and suffix "#/x" give
            // "page?id=1&_token=T&t=N#/x". replace() acts on every place the suffix occurs.
            webView.loadUrl(
                if (suffix.isEmpty()) "$url&_token=${RetrofitManager.token}&t=${System.currentTimeMillis()}"
                else url.replace(suffix, "&_token=${RetrofitManager.token}&t=${System.currentTimeMillis()}$suffix")
            )
        }
        // If the view is created again, the web view from the earlier view is destroyed before the
        // new one takes its place.
        mWebView?.destroy()
        mWebView = webView
    }

    override fun onDestroy() {
        super.onDestroy()
        mWebView?.destroy()
    }

    open fun getUrl(): String {
        return ""
    }

    open fun getUrlSuffix(): String {
        return ""
    }

    companion object {
        private const val JI_KEY_DO_LINK = "doLink"
    }
}
