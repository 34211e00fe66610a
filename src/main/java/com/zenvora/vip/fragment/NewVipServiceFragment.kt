/*
 * Hosts an X5 web view showing the VIP service H5 page, and reloads it with the current login
 * token whenever the fragment is resumed or shown again. Both entry points call loadUrl(), which
 * reloads only on first load, after a token change, or when a VipRouterImpl flag asks for a
 * monitor page. loadUrl(token) builds the address and picks a sub-route from those flags or the
 * user's VIP type. Through the JavaScript object registered as "bridge", the page can recolour the
 * status bar, open a tool, or follow a link.
 */
package com.zenvora.vip.fragment

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageGif
import com.zenvora.common.Login
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.JsCommand
import com.zenvora.http.bean.User
import com.zenvora.jsbridge.X5WebView
import com.zenvora.qmx.user.get
import com.zenvora.qmx.user.isLogin
import com.zenvora.qmx.user.UserService
import com.zenvora.vip.R
import com.zenvora.vip.VipRouterImpl

class NewVipServiceFragment : BaseFragment() {

    companion object {
        /**
         * Hash route marker. loadUrl(token) inserts the query text just before it, so
         * "app.html?#/services" becomes "app.html?_token=abc&t=123#/services", and sub-routes are
         * then appended after it.
         */
        private const val ZLQL_SUFFIX = "#/services"

        private const val JI_KEY_SET_STATUS_COLOR = "setStatusColor"
        private const val JI_KEY_SET_STATUS_STYLE = "setStatusStyle"
        private const val JI_KEY_DO_SERVICE = "doService"
        private const val JI_KEY_DO_LINK = "doLink"
        fun newInstance() = NewVipServiceFragment().apply {
            arguments = Bundle()
        }
    }

    private var url = "https://h5.service-portal.example/h5/app.html?${ZLQL_SUFFIX}"

    /**
     * Token used for the last load, compared with RetrofitManager.token to detect a login or
     * logout since then.
     */
    private var currentToken: String? = null

    /**
     * Stays false until the first load, so the first call to loadUrl() always loads the page.
     */
    private var pageLoaded = false

    override fun onResume() {
        super.onResume()
        // Called on every resume; loadUrl() itself decides whether a reload is needed.
        loadUrl()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only becoming visible can trigger a reload; hiding does nothing.
        if (!hidden) loadUrl()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_vip_service_new
    }

    override fun initView() {
        super.initView()

        val statusBar = requireView().findViewById<ImageView>(R.id.status_bar)
        val layoutParams = statusBar.layoutParams
        // Sizes the status bar placeholder to the system status bar height, so the page's content
        // starts below it.
        layoutParams.height = BarUtils.getStatusBarHeight()
        statusBar.layoutParams = layoutParams

        requireView().findViewById<ImageView>(R.id.iv_loading)
            .setImageGif(R.drawable.bg_web_loading)
        requireView().findViewById<X5WebView>(R.id.x5_web_view)
            .apply {
                this.addJavascriptInterface(object : WebViewJavascriptInterface() {
                    override fun handleEvent(jsCommand: JsCommand) {
                        // Commands are dispatched by key, and keys not listed here are ignored.
                        when (jsCommand.key) {
                            JI_KEY_SET_STATUS_COLOR -> {
                                val color = jsCommand.data["color"]?.toString()
                                // A missing or empty color leaves the background unchanged, and a
                                // string Color.parseColor rejects is swallowed below.
                                if (!color.isNullOrEmpty()) {
                                    try {
                                        val parseColor = Color.parseColor(color)
                                        requireView().findViewById<ImageView>(R.id.status_bar)
                                            .setBackgroundColor(parseColor)
                                    } catch (e: IllegalArgumentException) {
                                        // unparsable color strings are ignored
                                    }
                                }

                            }
                            JI_KEY_SET_STATUS_STYLE -> {
                                // setStatusColor only acts on the four style names it knows; any
                                // other string leaves the bar as it is.
                                setStatusColor(jsCommand.data["style"] as String)
                            }
                            JI_KEY_DO_SERVICE -> {
                                val vip = jsCommand.data["vip"]?.toString()
                                    ?: return
                                ToolsPermissionHelper.gotoToolDetailByProductKey(vip)
                            }
                            JI_KEY_DO_LINK -> {
                                val jumpUri = jsCommand.data["url"] as String
                                // Logged-in users are routed to "/app/filter" with the parsed
                                // link; otherwise Login() is called on the web view instead.
                                if (User.isLogin) {
                                    ARouter.getInstance()
                                        .build("/app/filter")
                                        .withParcelable(
                                            "scheme_uri",
                                            Uri.parse(jumpUri)
                                        ).navigation()
                                } else {
                                    requireView().findViewById<View>(R.id.x5_web_view).Login()
                                }
                            }
                        }
                    }

                }, "bridge")

                val webSetting = this.settings
                webSetting?.apply {
                    javaScriptEnabled = true
                    setAppCacheEnabled(false)
                    domStorageEnabled = true
                }
                this.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        // Hides the loading animation once a page has finished loading.
                        requireView().findViewById<View>(R.id.iv_loading).gone()
                    }
                }
            }
    }

    // Reloads when the token changed or a monitor page was requested
    private fun loadUrl() {
        // Example: page already loaded, same token, no flags set gives false, so the page and its
        // web state are kept.
        val loadW =
            !pageLoaded || currentToken != RetrofitManager.token ||
                    VipRouterImpl.isShowCLJK() || VipRouterImpl.isShowLTJK() || VipRouterImpl.isShowQLZSMONITOR()
        if (loadW) {
            // Recorded before loading, so a later resume with the same token skips the reload.
            currentToken = RetrofitManager.token
            pageLoaded = true
            // A null token is sent as an empty _token value.
            loadUrl(RetrofitManager.token ?: "")
        }
    }

    private fun loadUrl(token: String) {
        var curUrl =
            url.replace(ZLQL_SUFFIX, "_token=$token&t=${System.currentTimeMillis()}$ZLQL_SUFFIX")


        // The CLJK flag is checked first and wins when several flags are set. Each branch clears
        // the flags it handles, so the next resume falls back to the default route.
        when {
            VipRouterImpl.isShowCLJK() -> {
                VipRouterImpl.showCLJK(false)
                val urlParams = VipRouterImpl.getUrlParams()
                curUrl += if (urlParams.isNullOrEmpty())
                    "/TGJX"
                else
                    "/TGJX?$urlParams"
            }
            // Both flags are cleared together. With no URL params, the default opens the monitor
            // view via monitor=1.
            VipRouterImpl.isShowLTJK() || VipRouterImpl.isShowQLZSMONITOR() -> {
                VipRouterImpl.showLTJK(false)
                VipRouterImpl.showQLZSMONITOR(false)
                val urlParams = VipRouterImpl.getUrlParams()
                curUrl += if (urlParams.isNullOrEmpty())
                    "/QLVIP?monitor=1"
                else
                    "/QLVIP?$urlParams"
            }
            else -> {
                val zyVip = UserService.get().isZYVip()
                val qlVip = UserService.get().isQLVip()
                // isVip is checked before the QL and ZY checks. A user matching none keeps the
                // plain services route.
                if (UserService.get().isVip()) {
                    curUrl += "/JJBVIP"
                } else if (qlVip) {
                    curUrl += "/QLVIP"
                } else if (zyVip) {
                    curUrl += "/ZYBVIP"
                }
            }
        }

        requireView().findViewById<X5WebView>(R.id.x5_web_view)
            .apply {
                loadUrl(curUrl)
            }
    }

    private fun setStatusColor(style: String) {
        // The style names match the sub-routes loadUrl appends, and each selects its own status
        // bar drawable.
        when (style) {
            "ZYBVIP" -> {
                requireView().findViewById<ImageView>(R.id.status_bar)
                    .setBackgroundResource(R.drawable.bg_status_bar_zybvip)
            }
            "JJBVIP" -> {
                requireView().findViewById<ImageView>(R.id.status_bar)
                    .setBackgroundResource(R.drawable.bg_status_bar_jjbvip)
            }
            "QLVIP" -> {
                requireView().findViewById<ImageView>(R.id.status_bar)
                    .setBackgroundResource(R.drawable.bg_status_bar_qlvip)
            }
            "TGJX" -> {
                requireView().findViewById<ImageView>(R.id.status_bar)
                    .setBackgroundResource(R.drawable.bg_status_bar_tgjx)
            }
        }
    }


}
