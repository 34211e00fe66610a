/*
 * Wraps an X5WebView that loads the "url" argument, or a string passed to refreshData, and
 * forwards each page title to titleBlock, which the host activity sets. Pages talk back through
 * bridge handlers "finish" and "nav", and through a JavaScript interface named "bridge" whose
 * commands open links, recolour the status bar or quit. Status bar and quit commands reach the
 * host only if it implements IWebViewActivity, which is captured in onAttach.
 */
package com.zenvora.qmx.activity

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.zenvora.base.BaseFragment
import com.zenvora.base.utils.JSONUtils
import com.zenvora.common.Login
import com.zenvora.http.bean.JsCommand
import com.zenvora.http.bean.User
import com.zenvora.jsbridge.DefaultHandler
import com.zenvora.jsbridge.X5WebView
import com.zenvora.qmx.R
import com.zenvora.qmx.user.isLogin
import com.zenvora.vip.fragment.WebViewJavascriptInterface

class WebFragment : BaseFragment() {

    /**
     * This is null when the host does not implement IWebViewActivity; status colour and quit
     * commands then do nothing.
     */
    private var mIWebViewActivity: IWebViewActivity? = null

    /**
     * No-op by default, so any titles received before the host assigns a block are dropped.
     */
    var titleBlock: ((String) -> Unit) = {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_web
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mIWebViewActivity = if (context is IWebViewActivity) {
            context
        } else {
            null
        }
    }

    override fun initView() {
        // The default handler and the URL load are set before the chrome client and the bridge
        // handlers, so the load starts first.
        view?.findViewById<X5WebView>(R.id.web_x5)!!.defaultHandler = DefaultHandler()
        arguments?.getString("url")?.let {
            loadUrl(it)
        }
        view?.findViewById<X5WebView>(R.id.web_x5)!!.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                setTitle(title)
            }
        }
        registerHandler()
    }

    /**
     * @desc 刷新数据
     * @param obj 可用来传递数据
     */
    override fun refreshData(obj: Any?) {
        if (obj is String) {
            loadUrl(obj)
        }
    }

    /**
     * Does nothing while the view does not exist. An empty URL is not loaded but is still logged.
     */
    private fun loadUrl(targetUrl: String) {
        if (view?.findViewById<View>(R.id.web_x5) != null) {
            if (!TextUtils.isEmpty(targetUrl)) {
                view?.findViewById<X5WebView>(R.id.web_x5)?.loadUrl(targetUrl)
            }
            LogUtils.d("load jumpUrl: $targetUrl")
        }
    }

    private fun setTitle(title: String) {
        titleBlock.invoke(title)

    }

    private fun registerHandler() {
        view?.findViewById<X5WebView>(R.id.web_x5)!!.registerHandler("finish") { _, _ ->
            mActivity.finish()
        }
        // Expects JSON with a "url" string. Unparsable data or an empty url is ignored; otherwise
        // the URL is routed to "/app/filter" as "scheme_uri".
        view?.findViewById<X5WebView>(R.id.web_x5)!!.registerHandler("nav") { data, _ ->
            val json = JSONUtils.parseJSONObject(data)
            if (json != null) {
                val url = json.optString("url")
                if (!TextUtils.isEmpty(url)) {
                    ARouter.getInstance().build("/app/filter").withParcelable("scheme_uri", Uri.parse(url)).navigation()
                }
            }
        }
        view?.findViewById<X5WebView>(R.id.web_x5)!!.addJavascriptInterface(object : WebViewJavascriptInterface() {
            override fun handleEvent(command: JsCommand) {
                when (command.key) {
                    JI_KEY_DO_LINK -> {
                        // For logged-in users the link is routed to "/app/filter" with type 3. For
                        // everyone else, the login flow starts from the web view instead.
                        val jumpUrl = command.data["url"] as String
                        if (User.isLogin()) {
                            ARouter.getInstance().build("/app/filter").withParcelable("scheme_uri", Uri.parse(jumpUrl)).withInt("type", 3).navigation()
                        } else {
                            view?.findViewById<View>(R.id.web_x5)!!.Login()
                        }
                    }

                    JI_KEY_SET_STATUS_COLOR -> {
                        val colorCode = command.data["color"]?.toString()
                        if (!colorCode.isNullOrEmpty()) {
                            // A colour that cannot be parsed, such as "blue2", ends handleEvent
                            // with no change. A value such as "#FF0000" is parsed and passed to
                            // the host.
                            val color = try {
                                Color.parseColor(colorCode)
                            } catch (e: IllegalArgumentException) {
                                return
                            }
                            mIWebViewActivity?.setStatusBarBackgroundColor(color)
                        }
                    }
                    JI_KEY_QUIT -> mIWebViewActivity?.quit()
                }
            }
        }, "bridge")
    }

    /**
     * This has a side effect: when history exists it navigates back one page and returns true, so
     * callers treat true as "already handled".
     */
    fun canGoBack(): Boolean {
        return if (view?.findViewById<X5WebView>(R.id.web_x5)?.canGoBack()!!) {
            view?.findViewById<X5WebView>(R.id.web_x5)!!.goBack()
            true
        } else {
            false
        }
    }

    companion object {
        private const val JI_KEY_SET_STATUS_STYLE = "setStatusStyle"
        private const val JI_KEY_SET_STATUS_COLOR = "setStatusColor"
        private const val JI_KEY_DO_LINK = "doLink"
        private const val JI_KEY_QUIT = "quit"
    }

    override fun onDestroyView() {
        // Destroys the web view together with the fragment's view.
        view?.findViewById<X5WebView>(R.id.web_x5)?.destroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
