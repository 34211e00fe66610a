/*
 * Fragment form of the web page host. It inflates a fixed layout, then onViewCreated wires the
 * "bridge" JavaScript interface, applies settings, loads the page and hides the loading GIF once
 * the page finishes. Subclasses steer it through getUrl, getLoadUrl, getUrlSuffix and handleEvent,
 * which is asked first about every command. It has no status bar or title handling, and the "quit"
 * key does nothing here. mX5WebView is set last in onViewCreated and destroyed in onDestroy.
 */
package com.zenvora.qmx.quote

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.zenvora.base.NewBaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageGif
import com.zenvora.common.Login
import com.zenvora.common.goSchemeFilter
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.JsCommand
import com.zenvora.jsbridge.X5WebView

abstract class BaseWebViewFragment : NewBaseFragment() {

    private var mX5WebView: X5WebView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_base_web_view, container, false)
    }

    @SuppressLint("JavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val ivLoading: ImageView = view.findViewById(R.id.iv_loading)
        val x5WebView: X5WebView = view.findViewById(R.id.web_x5)

        ivLoading.setImageGif(R.drawable.bg_web_loading)

        x5WebView.addJavascriptInterface(object : MyJavascriptInterface() {
            override fun handleEvent(command: JsCommand) {
                // Returning true from the subclass hook stops the built-in keys below from
                // running.
                if (this@BaseWebViewFragment.handleEvent(command)) {
                    return
                }
                when (command.key) {
                    // Accepted but has no effect in the fragment.
                    JI_KEY_QUIT -> {
                    }
                    JI_KEY_DO_SERVICE -> {
                        // Commands without a "vip" entry are ignored.
                        val productKey = command.data["vip"]?.toString()
                        if (productKey == null) return
                        ToolsPermissionHelper.gotoToolDetailByProductKey(productKey)
                    }
                    JI_KEY_DO_LINK -> {
                        val url = command.data["url"] as String
                        x5WebView.goSchemeFilter(url)
                    }
                }
            }


        }, "bridge")
        x5WebView.settings?.apply {
            javaScriptEnabled = true
            setAppCacheEnabled(false)
            domStorageEnabled = true
        }

        // Same choice as the activity: a non-empty getLoadUrl wins. Otherwise getUrl gets
        // "&_token=<token>&t=<millis>" inserted before getUrlSuffix or appended at the end, and
        // nothing loads when both are empty.
        val loadUrl = getLoadUrl()
        if (!loadUrl.isNullOrEmpty()) {
            x5WebView.loadUrl(loadUrl)
        } else {
            val url = getUrl()

            if (url.isNotEmpty()) {

                val suffix = getUrlSuffix()

                val newUrl = if (suffix.isEmpty()) "$url&_token=${RetrofitManager.token}&t=${System.currentTimeMillis()}" else url.replace(
                    suffix,
                    "&_token=${RetrofitManager.token}&t=${System.currentTimeMillis()}${suffix}"
                )
                x5WebView.loadUrl(newUrl)

            }
        }
        // The loading GIF stays visible until the first onPageFinished.
        x5WebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
                ivLoading.gone()
            }
        }
        // Stored only after setup, so login called before the view exists does nothing.
        mX5WebView = x5WebView
    }

    /**
     * The web view is destroyed only when the fragment itself is destroyed, not when its view is.
     */
    override fun onDestroy() {
        super.onDestroy()
        mX5WebView?.destroy()
    }

    open fun getUrl(): String {
        return ""
    }

    open fun getLoadUrl(): String? {
        return null
    }

    open fun getUrlSuffix(): String {
        return ""
    }

    open fun handleEvent(command: JsCommand): Boolean {
        return false
    }

    fun login() {
        mX5WebView?.apply {
            Login()
        }
    }

    @Suppress("unused")
    private fun canGoBack(): Boolean {
        return if (mX5WebView == null) {
            false
        } else {
            val canGoBack = mX5WebView!!.canGoBack()
            if (canGoBack)
                mX5WebView!!.goBack()

            canGoBack
        }
    }

    companion object {
        private const val JI_KEY_SET_STATUS_COLOR = "setStatusColor"
        private const val JI_KEY_QUIT = "quit"
        private const val JI_KEY_DO_SERVICE = "doService"
        private const val JI_KEY_DO_LINK = "doLink"
    }
}
