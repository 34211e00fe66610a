/*
 * Hosts a web page in an X5WebView and connects it to native actions. loadUrl() runs on every
 * resume or unhide, but it only reloads the page in three cases: no load has happened yet, the
 * RetrofitManager token has changed, or a VipRouterImpl flag asks for a specific sub-route.
 * loadUrl(token) clears those flags, so each requested route is shown once. Messages from the page
 * arrive through the JavaScript interface named "bridge" and are dispatched by key to routing,
 * product pages, dialing, status bar theming or WeChat sharing. A loading GIF covers the page
 * until onPageFinished hides it.
 */
package com.zenvora.vip.fragment

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.PhoneUtils
import com.githang.statusbar.StatusBarCompat
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageGif
import com.zenvora.base.utils.modifyPhone
import com.zenvora.common.DataManager
import com.zenvora.common.Login
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.JsCommand
import com.zenvora.http.bean.User
import com.zenvora.jsbridge.X5WebView
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.WxShareUtils
import com.zenvora.qmx.user.get
import com.zenvora.qmx.user.isLogin
import com.zenvora.vip.R
import com.zenvora.vip.VipRouterImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class NewVipServiceFragmentV2 : BaseFragment() {
    companion object {
        private const val JI_KEY_DO_TEL = "doTel"
        private const val JI_KEY_DO_LINK = "doLink"
        private const val JI_KEY_DO_SERVICE = "doService"
        private const val JI_KEY_SET_STATUS_MODE = "setStatusTheme"
        private const val JI_KEY_DO_SHARE = "doShare"
        private const val ZLQL_SUFFIX = "#/services"

        /**
         * Creates the fragment with an empty argument Bundle; nothing in this class reads the
         * arguments.
         */
        fun newInstance(): NewVipServiceFragmentV2 {
            val args = Bundle()
            val fragment = NewVipServiceFragmentV2()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Token used for the last load; loadUrl() compares it with RetrofitManager.token so a changed
     * token forces a reload.
     */
    private var mCurrentToken: String? = null
    /**
     * Stays false until the first load, so the first resume always loads.
     */
    private var pageLoaded = false
    /**
     * Base URL, never reassigned in this class; loadUrl(token) builds each request into a local
     * copy, so parameters never pile up across loads.
     */
    private var url = "https://h5.finance-app.example/h5/app.html?$ZLQL_SUFFIX"

    override fun onResume() {
        super.onResume()
        // Both resume and unhiding go through loadUrl(), whose checks stop an unchanged state from
        // reloading the page.
        loadUrl()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            loadUrl()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_vip_service_new_v2
    }

    override fun initView() {
        super.initView()
        val smartRefreshLayout =
            requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        smartRefreshLayout.setEnableLoadMore(false)
        // Pull-to-refresh reloads the current page, then ends the spinner after a fixed 1000 ms on
        // the main thread, whether or not the page has finished loading.
        smartRefreshLayout.setOnRefreshListener {
            view?.findViewById<X5WebView>(R.id.x5_web_view)?.reload()
            AndroidSchedulers.mainThread().scheduleDirect({
                smartRefreshLayout.finishRefresh()
            }, 1000, TimeUnit.MILLISECONDS)
        }

        // Toggled by the test button: the first click sets a light status bar, the next a dark
        // one, and so on.
        var isLight = true
        requireView().findViewById<Button>(R.id.test_button).setOnClickListener {
            setLightStatusBar(isLight)
            isLight = !isLight
        }

        val ivLoading = requireView().findViewById<ImageView>(R.id.iv_loading)
        ivLoading.setImageGif(R.drawable.bg_web_loading)
        requireView().findViewById<X5WebView>(R.id.x5_web_view).addJavascriptInterface(object :
            WebViewJavascriptInterface() {
            override fun handleEvent(command: JsCommand) {
                // Keys not listed here fall to the empty else branch and are ignored.
                when (command.key) {
                    JI_KEY_DO_LINK -> {
                        // Expects a String under "url". For a logged-in user it is parsed into a
                        // Uri and passed to the "/app/filter" route; otherwise the Login extension
                        // is called on the web view.
                        val url = command.data["url"] as String
                        if (User.isLogin) {
                            ARouter.getInstance()
                                .build("/app/filter")
                                .withParcelable("scheme_uri", Uri.parse(url))
                                .navigation()
                        } else {
                            requireView().findViewById<View>(R.id.x5_web_view).Login()
                        }
                    }
                    JI_KEY_DO_SERVICE -> {
                        // A missing "vip" entry returns from handleEvent without any action; any
                        // present value becomes the product key through toString.
                        val vipProductCode = command.data["vip"] ?: return
                        val productKey = vipProductCode.toString()
                        ToolsPermissionHelper.gotoToolDetailByProductKey(productKey)
                    }
                    JI_KEY_DO_TEL -> {
                        val tel = command.data["tel"] ?: return
                        var telStr = tel.toString()
                        // An empty "tel" string falls back to DataManager.phone after modifyPhone;
                        // a missing entry has already returned above.
                        telStr = if (telStr.isEmpty()) DataManager.phone.modifyPhone() else telStr
                        PhoneUtils.dial(telStr)
                    }
                    JI_KEY_SET_STATUS_MODE -> {
                        val colorMode = command.data["theme"]?.toString()

                        // Only "light" and "dark" change the status bar; any other value, or no
                        // theme at all, leaves it as it is.
                        if (colorMode == "light") {
                            setLightStatusBar(true)
                        } else if (colorMode == "dark") {
                            setLightStatusBar(false)
                        }
                    }
                    JI_KEY_DO_SHARE -> {
                        val target = command.data["target"]
                        // Only these two targets are handled, and both need a "url" entry. Title
                        // and desc fall back to the same default text. "wechat-friend" shares to a
                        // session, "wechat-timeline" to the timeline.
                        if (target == "wechat-friend" || target == "wechat-timeline") {
                            val image = command.data["url"] ?: return
                            val imageStr = image.toString()
                            val title =
                                command.data["title"]?.toString() ?: "示例财经"
                            val description =
                                command.data["desc"]?.toString() ?: "示例财经"
                            if (target == "wechat-friend") {
                                WxShareUtils.shareWxSession(
                                    requireContext(),
                                    title,
                                    description,
                                    imageStr
                                )
                            } else {
                                WxShareUtils.shareWxTimeline(
                                    requireContext(),
                                    title,
                                    description,
                                    imageStr
                                )
                            }

                        }
                    }
                    else -> {

                    }
                }
            }
        }, "bridge")

        //settings 的设置

        val settings = requireView().findViewById<X5WebView>(R.id.x5_web_view).settings
        // The settings object is null-checked before use. JavaScript is enabled so the page can
        // call the bridge, DOM storage is turned on, and the app cache is turned off.
        if (settings != null) {
            settings.javaScriptEnabled = true
            settings.setAppCacheEnabled(false)
            settings.domStorageEnabled = true
        }
        requireView().findViewById<X5WebView>(R.id.x5_web_view).webViewClient =
            object : WebViewClient() {
                override fun onPageFinished(p0: WebView?, p1: String?) {
                    super.onPageFinished(p0, p1)
                    // Hides the loading GIF once a page finishes loading.
                    requireView().findViewById<View>(R.id.iv_loading).gone()
                }
            }
    }


    private fun loadUrl() {
        // The first call always loads, also when the token is still null.
        if (!pageLoaded || mCurrentToken != RetrofitManager.token || VipRouterImpl.isShowCLJK() || VipRouterImpl.isShowLTJK() || VipRouterImpl.isShowQLZSMONITOR()) {
            // Stores the token before loading, so the next call compares against it.
            mCurrentToken = RetrofitManager.token
            pageLoaded = true
            loadUrl(RetrofitManager.token ?: "")
        }
    }

    private fun loadUrl(token: String) {
        // Inserts the query parameters before ZLQL_SUFFIX so they stay in front of the hash route.
        // For example, with token "abc" and a 72 px status bar, the URL becomes
        // "...app.html?&footVisible=1&topsafe=72&_token=abc&t=<millis>#/services", and a route
        // such as "/QLVIP" is then appended after "#/services". A null token arrives here as an
        // empty string.
        var url = this.url.replace(
            ZLQL_SUFFIX,
            "&footVisible=1&topsafe=${BarUtils.getStatusBarHeight()}&_token=${token}&t=${System.currentTimeMillis()}$ZLQL_SUFFIX"
        )
        // The CLJK flag wins over the LTJK and QLZSMONITOR flags. Each branch clears its own flags
        // before building the URL, so the next loadUrl() without a token change does not reload.
        if (VipRouterImpl.isShowCLJK()) {
            VipRouterImpl.showCLJK(false)
            // A non-empty getUrlParams() result becomes the query of "/TGJX"; a null or empty
            // result gives plain "/TGJX".
            url += if (VipRouterImpl.getUrlParams().isNullOrEmpty()) {
                "/TGJX"
            } else {
                "/TGJX?" + VipRouterImpl.getUrlParams()
            }
        } else if (VipRouterImpl.isShowLTJK() || VipRouterImpl.isShowQLZSMONITOR()) {
            VipRouterImpl.showLTJK(false)
            VipRouterImpl.showQLZSMONITOR(false)
            // Without params the route is "/QLVIP?monitor=1"; with params it is "/QLVIP?" followed
            // by the params instead.
            url += if (VipRouterImpl.getUrlParams().isNullOrEmpty()) {
                "/QLVIP?monitor=1"
            } else {
                "/QLVIP?" + VipRouterImpl.getUrlParams()
            }
        } else {
            val zybVip = UserService.get().isZYVip()
            val qlVIP = UserService.get().isQLVip()
            val isVip = UserService.get().isVip()
            // Checked in this order, so isVip wins. A user who is both QL and ZY VIP but not isVip
            // gets "/QLVIP". A user who is none of the three leaves the services route unchanged.
            url += if (isVip) {
                "/JJBVIP"
            } else if (qlVIP) {
                "/QLVIP"
            } else if (zybVip) {
                "/ZYBVIP"
            } else {
                ""
            }
        }
        requireView().findViewById<X5WebView>(R.id.x5_web_view).loadUrl(url)
    }

    /**
     * Sets the color mode of the system Status bar.
     *
     * @param isLightStatusBar true or false
     */
    private fun setLightStatusBar(isLightStatusBar: Boolean) {
        // Does nothing when the fragment is not attached to an activity.
        val window = activity?.window ?: return
        StatusBarCompat.setLightStatusBar(window, isLightStatusBar)
    }
}
