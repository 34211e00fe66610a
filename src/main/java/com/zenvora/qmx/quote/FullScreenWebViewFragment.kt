/*
 * Hosts a web page in an X5 WebView and builds its URL from a base address, caller parameters,
 * safe-area insets, the current token, trace data and device data. It also answers commands that
 * the page sends through the "bridge" JavaScript interface. The companion factories store
 * arguments, which are read lazily. onViewCreated wires up the refresh layout, keyboard padding,
 * web clients and bridge, and onResume then chooses between a first load and a token reload. Every
 * load goes through loadUrlByParams, which posts to the decor view. When the WebView does not
 * exist yet, postLoadUrlByParams records the request in mLastNeedLoadUrlSuffix and
 * mLastNeedLoadParams, and loadUrl replays it. A notification passed in the arguments is sent to
 * the page once, after the first page finishes.
 */
package com.zenvora.qmx.quote

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ToastUtils
import com.githang.statusbar.StatusBarCompat
import com.orhanobut.hawk.Hawk
import com.dornevan.DeviceNameTools
import com.dornevan.router.Router
import com.dornevan.tools.px2dp
import com.dornevan.webservice.GsonManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.smtt.sdk.WebView
import com.zenvora.base.NewBaseFragment
import com.zenvora.base.ktx.net.changeParamForKey
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageGif
import com.zenvora.base.utils.SoftKeyBoardHelperInterface
import com.zenvora.base.utils.modifyPhone
import com.zenvora.base.utils.setVisible
import com.zenvora.common.CheckService
import com.zenvora.common.DataManager
import com.zenvora.common.goSchemeFilter
import com.zenvora.common.service.StockService
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.RetrofitManager
import com.zenvora.http.filterApiError
import com.zenvora.http.bean.JsCommand
import com.zenvora.http.subscribeBy
import com.zenvora.jsbridge.BridgeWebViewClient
import com.zenvora.jsbridge.X5WebView
import com.zenvora.qmx.quote.jsbridge.OnShowFileChooser
import com.zenvora.qmx.quote.jsbridge.SelectPhotos
import com.zenvora.qmx.quote.jsbridge.js.QmxJavascriptInterfaceManager
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.UserServiceImpl
import com.zenvora.qmx.user.WxShareUtils
import com.zenvora.qmx.user.get

import io.reactivex.android.schedulers.AndroidSchedulers

import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/**
 * Back handling is not automatic: the host must call onKeyDown, which returns true only when the
 * WebView history consumed the back press.
 */
class FullScreenWebViewFragment : NewBaseFragment() {

    companion object {
        /**
         * Argument keys. FULL_URL replaces the default base address, and URL_SUFFIX is the suffix
         * loaded when no pending request exists.
         */
        private const val INTENT_KEYS_FULL_URL = "FULL_URL"
        private const val INTENT_KEYS_URL_SUFFIX = "URL_SUFFIX"
        private const val INTENT_KEYS_FULL_SCREEN = "isFullScreen"
        private const val INTENT_KEYS_ON_RECEIVED_NOTIFICATION = "ON_RECEIVED_NOTIFICATION"

        /**
         * Each of these is compared with JsCommand.key in the bridge's handleEvent, but only after
         * mJsManager has declined the command.
         */
        private const val JI_KEY_WX_LAUNCH_MINI_PROGRAM = "wxLaunchMiniProgram"
        private const val JI_KEY_WX_OPEN_CUSTOMER_SERVICE_CHAT = "wxOpenCustomerServiceChat"
        private const val JI_KEY_QUIT = "quit"
        private const val JI_KEY_DO_LOGIN = "doLogin"
        private const val JI_KEY_DO_SHARE = "doShare"
        private const val JI_KEY_DO_SERVICE = "doService"
        private const val JI_KEY_DO_TEL = "doTel"
        private const val JI_KEY_SET_DIRECTION = "setDirection"
        private const val JI_KEY_SET_STATUS_STYLE = "setStatusStyle"
        private const val JI_KEY_DO_LINK = "doLink"
        private const val JI_KEY_RELOAD_MY_STOCKS = "reloadMyStocks"
        private const val JI_KEY_SET_ENABLE_REFRESH = "setEnableRefresh"
        private const val JI_KEY_RELOAD_APP = "reloadApp"
        private const val JI_KEY_IM_SETTING = "imSetting"
        private const val JI_KEY_SET_STATUS_COLOR = "setStatusColor"
        private const val JI_KEY_REFRESH_UER_INFO = "refreshUerInfo"
        private const val JI_KEY_SET_STATUS_MODE = "setStatusTheme"
        private const val JI_KEY_SELECT_PHOTOS = "selectPhotos"

        private const val JI_ON_RECEIVED_NOTIFICATION = "onReceivedNotification"

        /**
         * Loads urlSuffix on the default base address. With fullScreen true, the URL gets topsafe
         * and bottomsafe values and the status bar placeholder stays hidden.
         */
        fun newInstance(urlSuffix: String, fullScreen: Boolean = true): FullScreenWebViewFragment {
            val bundle = Bundle()
            bundle.putString(INTENT_KEYS_URL_SUFFIX, urlSuffix)
            bundle.putBoolean(INTENT_KEYS_FULL_SCREEN, fullScreen)
            val instance =
                FullScreenWebViewFragment()

            instance.arguments = bundle

            return instance
        }

        /**
         * fullUrl becomes the base address. The notification is stored only when it is non-empty,
         * so null or "" means onFirstPageFinished has nothing to deliver.
         */
        fun newFullUrlInstance(
            fullUrl: String,
            fullScreen: Boolean = true,
            onReceivedNotification: String?
        ): FullScreenWebViewFragment {
            val bundle = Bundle()
            bundle.putString(INTENT_KEYS_FULL_URL, fullUrl)
            bundle.putBoolean(INTENT_KEYS_FULL_SCREEN, fullScreen)

            if (!onReceivedNotification.isNullOrEmpty()) {
                bundle.putString(INTENT_KEYS_ON_RECEIVED_NOTIFICATION, onReceivedNotification)
            }

            val instance =
                FullScreenWebViewFragment()

            instance.arguments = bundle

            return instance
        }
    }

    private val mBaseH5Url by lazy {
        // Falls back to the default page when no full URL was passed.
        arguments?.getString(INTENT_KEYS_FULL_URL) ?: "https://h5.webapp.example/app.html"
    }

    private val mLoadUrlSuffix by lazy {
        arguments?.getString(INTENT_KEYS_URL_SUFFIX).toString()
    }

    private val isFullScreen by lazy {
        // False when there are no arguments or the key is absent.
        arguments?.getBoolean(INTENT_KEYS_FULL_SCREEN, false) == true
    }

    /**
     * The sentinel "DEFAULT_TOKEN" means nothing has been loaded yet. onResume compares this field
     * with RetrofitManager.token to choose between loading and reloading.
     */
    private var mLastToken: String? = "DEFAULT_TOKEN"

    private var mX5WebView: X5WebView? = null

    /**
     * Written to Hawk by login(). Because it is lazy, it is read once per fragment, so a later
     * login in the same fragment does not change it. It is empty when nothing is stored.
     */
    private val mTraceData by lazy {
        Hawk.get<String>("HAWK_KEYS_TRACE_DATA") ?: ""
    }

    /**
     * Gets the first chance at every bridge command.
     */
    private val mJsManager = QmxJavascriptInterfaceManager(this)

    /**
     * Created in onCreate, before onViewCreated installs it as the chrome client. It also receives
     * onActivityResult.
     */
    private lateinit var mOnShowFileChooser: OnShowFileChooser

    /**
     * A load request that arrived before the WebView existed. loadUrl replays it and then clears
     * the suffix, but not the params.
     */
    private var mLastNeedLoadUrlSuffix: String? = null
    private var mLastNeedLoadParams: Map<String, String>? = null

    private lateinit var mSelectPhotos: SelectPhotos

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mOnShowFileChooser = OnShowFileChooser(this)
        mSelectPhotos = SelectPhotos(this)
    }

    /**
     * Destroyed before it is recreated in onViewCreated, so a recreated view does not keep an old
     * listener.
     */
    private var mSoftKeyBoardHelper: SoftKeyBoardHelperInterface? = null

    /**
     * Set by reloadUrl, because the token reload adds a history entry. The next back press then
     * steps back two entries instead of one.
     */
    private var needGoBackTwo = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_full_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val smartRefreshLayout = view.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        smartRefreshLayout.setEnableLoadMore(false)
        // Pull-to-refresh starts disabled. Only the page's setEnableRefresh command turns it on.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setOnRefreshListener {
            mX5WebView?.reload()
            // The spinner stops after a fixed 1000 ms on the main thread, whether or not the
            // reload has finished.
            AndroidSchedulers.mainThread().scheduleDirect({
                smartRefreshLayout.finishRefresh()
            }, 1000L, TimeUnit.MILLISECONDS)
        }
        mSoftKeyBoardHelper?.destroy()
        mSoftKeyBoardHelper =
            SoftKeyBoardHelperInterface.create(requireActivity(), object : SoftKeyBoardHelperInterface.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                    // Pads the bottom of the root by the keyboard height so page inputs stay
                    // visible. keyBoardHide resets the padding to zero.
                    view.findViewById<ConstraintLayout>(R.id.parent_root_view)?.setPadding(0, 0, 0, height)
                }

                override fun keyBoardHide(height: Int) {
                    view.findViewById<ConstraintLayout>(R.id.parent_root_view)?.setPadding(0, 0, 0, 0)
                }
            })
        val iv_loading = view.findViewById<ImageView>(R.id.iv_loading)
        val webX5: X5WebView = view.findViewById(R.id.web_x5)
        val statusBar = view.findViewById<ImageView>(R.id.status_bar)
        // When not in full screen, a placeholder the height of the status bar pushes the page
        // down. In full screen the page gets topsafe instead.
        if (!isFullScreen) {
            statusBar.setVisible()
            val layoutParams = statusBar.layoutParams
            layoutParams.height = BarUtils.getStatusBarHeight()
            statusBar.layoutParams = layoutParams
        }

        // The loading animation is hidden when the first page finishes.
        iv_loading.setImageGif(R.drawable.bg_web_loading)
        webX5.setWebChromeClient(mOnShowFileChooser)
        // BridgeWebViewClientV2 runs this callback only for the first finished page, so the
        // notification is delivered at most once per client.
        webX5.setWebViewClient(BridgeWebViewClientV2(webX5, onPageFinished = {
            iv_loading.gone()
            onFirstPageFinished()
        }))

        webX5.addJavascriptInterface(object : MyJavascriptInterface() {
            override fun handleEvent(command: JsCommand) {
                // Returns early when the shared manager handled the command. Unknown keys fall
                // through the when block and do nothing.
                if (mJsManager.handleEvent(requireContext(), webX5, command)) return
                when (command.key) {
                    JI_KEY_RELOAD_MY_STOCKS -> {
                        // Only a value that reads "true" (in any case) gives true. A missing key
                        // gives false.
                        val groupChange = command.data["groupChange"]?.toString().toBoolean()
                        reloadMyStocks(groupChange)
                    }
                    JI_KEY_SET_ENABLE_REFRESH -> {
                        // Strict parsing accepts only exactly "true" or "false". Anything else, or
                        // a missing key, disables refresh.
                        val enabled = command.data["enabled"]?.toString()?.toBooleanStrictOrNull() ?: false
                        smartRefreshLayout.setEnableRefresh(enabled)
                    }
                    JI_KEY_REFRESH_UER_INFO -> {
                        refreshUerInfo()
                    }
                    JI_KEY_RELOAD_APP -> {
                        reloadApp()
                    }

                    JI_KEY_WX_LAUNCH_MINI_PROGRAM -> {
                        val miniProgramId = command.data["miniProgramId"]?.toString()
                        val path = command.data["path"]?.toString()
                        // A missing or non-numeric type becomes 0, and openWxMiniProgram clamps
                        // anything outside 0..3 to 0.
                        val miniprogramType = command.data["miniprogramType"]?.toString()?.toIntOrNull()
                        if (!miniProgramId.isNullOrEmpty()) {
                            openWxMiniProgram(miniProgramId, path, miniprogramType ?: 0)
                        }
                    }

                    JI_KEY_WX_OPEN_CUSTOMER_SERVICE_CHAT -> {
                        val corpId = command.data["corpId"]?.toString()
                        val url = command.data["url"]?.toString()
                        // Both corpId and url must be present and non-empty, or the command is
                        // ignored.
                        if (!corpId.isNullOrEmpty() && !url.isNullOrEmpty()) {
                            wxOpenCustomerServiceChat(corpId, url)
                        }
                    }

                    JI_KEY_QUIT -> {
                        finish()
                    }

                    JI_KEY_SELECT_PHOTOS -> {
                        // Filename and base64 data are JSON-encoded so they become quoted, escaped
                        // JavaScript string literals. Width and height are inserted as plain
                        // numbers.
                        mSelectPhotos.selectPhotos { filename, base64Image, originalWidth, originalHeight->
                            mX5WebView?.evaluateJavascript(
                                "onPhotoSelected(${GsonManager.gson.toJson(filename)}, ${GsonManager.gson.toJson(base64Image)}, $originalWidth, $originalHeight)",
                                null)
                        }
                    }

                    JI_KEY_DO_LOGIN -> {
                        // The whole data map is serialized and becomes the trace parameters for
                        // the login screen.
                        val params = GsonManager.gson.toJson(command.data)
                        login(params)
                    }

                    JI_KEY_DO_SHARE -> {
                        // A missing or non-string target, or a missing url, ends handleEvent
                        // silently. Targets other than the two share kinds are ignored, and title
                        // and desc have defaults.
                        val target = command.data["target"] as? String ?: return
                        if ("wechat-friend" == target || "wechat-timeline" == target) {
                            val url = command.data["url"]?.toString() ?: return
                            val title = command.data["title"]?.toString() ?: "示例应用"
                            val desc = command.data["desc"]?.toString() ?: "示例应用"
                            if ("wechat-friend" == target) {
                                WxShareUtils.shareWxSession(requireContext(), title, desc, url)
                            } else {
                                WxShareUtils.shareWxTimeline(requireContext(), title, desc, url)
                            }
                        }
                    }
                    JI_KEY_DO_SERVICE -> {
                        // The product key comes from the "vip" field, and nothing happens without
                        // it.
                        val productKey = command.data["vip"]?.toString() ?: return
                        ToolsPermissionHelper.gotoToolDetailByProductKey(productKey)
                    }
                    JI_KEY_DO_TEL -> {
                        val tel = command.data["tel"]?.toString() ?: return
                        // A tel that is present but empty dials DataManager.phone.modifyPhone(). A
                        // missing tel does nothing.
                        PhoneUtils.dial(if (tel.isEmpty()) DataManager.phone.modifyPhone() else tel)
                    }
                    JI_KEY_IM_SETTING -> {
                        // Each setting is passed as its string form, or null when absent.
                        Router.imRouter?.imSetting(command.data["notificationOffline"]?.toString(),
                                                   command.data["notificationOnline"]?.toString(),
                                                   command.data["notificationAudio"]?.toString(),
                                                   command.data["notificationShake"]?.toString())
                    }
                    JI_KEY_SET_DIRECTION -> {
                        // Only a host implementing FullScreenWebViewParent can rotate. Any
                        // direction other than "horizontal" or "vertical" is ignored.
                        val activity = activity ?: return
                        if (activity is FullScreenWebViewParent) {
                            val direction = command.data["direction"]

                            if ("horizontal" == direction) {
                                activity.setDirectionHorizontal()
                            } else if ("vertical" == direction) {
                                activity.setDirectionVertical()
                            }
                        }
                    }
                    JI_KEY_SET_STATUS_COLOR -> {
                        val color = command.data["color"]?.toString()
                        if (!color.isNullOrEmpty()) {
                            // Color.parseColor accepts forms like #RRGGBB or #AARRGGBB. Any other
                            // value throws IllegalArgumentException, which is swallowed and leaves
                            // the bar unchanged.
                            try {
                                statusBar.setBackgroundColor(Color.parseColor(color))
                            } catch (e: IllegalArgumentException) {
                                // 颜色格式无效时忽略
                            }
                        }
                    }
                    JI_KEY_SET_STATUS_STYLE -> {
                        // Styles not listed in setStatusColor leave the background unchanged.
                        val styleValue = command.data["style"] as String
                        setStatusColor(statusBar, styleValue)
                    }
                    JI_KEY_SET_STATUS_MODE -> {
                        val statusTheme = command.data["theme"]?.toString()
                        // The theme names the bar colour, so "light" passes false and "dark"
                        // passes true to the light-status-bar flag. Other values are ignored.
                        if ("light" == statusTheme) {
                            setLightStatusBar(false)
                        } else if ("dark" == statusTheme) {
                            setLightStatusBar(true)
                        }
                    }
                    JI_KEY_DO_LINK -> {
                        // goSchemeFilter decides how the link is handled for this WebView.
                        webX5.goSchemeFilter(command.data["url"] as String)
                    }
                }
            }
        }, "bridge")

        // JavaScript must be enabled for the bridge, and DOM storage is on for the page.
        val webSetting = webX5.settings
        webSetting?.apply {
            javaScriptEnabled = true
            setAppCacheEnabled(false)
            domStorageEnabled = true
        }

        // Assigned last. Until then, postLoadUrlByParams treats the fragment as not ready and
        // stores requests as pending.
        mX5WebView = webX5
    }

    override fun onResume() {
        super.onResume()
        // The IM flag is true when either the initial suffix or a pending suffix points at the IM
        // sessions route.
        val isInImPage = (mLoadUrlSuffix.contains("#/im/sessions") || mLastNeedLoadUrlSuffix?.contains("#/im/sessions") == true)
        Router.imRouter?.setIsInImPage(isInImPage)
        // The first resume, or a pending request, triggers a full load. A changed token, for
        // example after logging in on another screen, only rewrites _token in the current URL.
        // Otherwise nothing happens.
        if (mLastToken == "DEFAULT_TOKEN" || !mLastNeedLoadUrlSuffix.isNullOrEmpty()) {
            mLastToken = RetrofitManager.token
            loadUrl()
        } else if (mLastToken != RetrofitManager.token) {
            mLastToken = RetrofitManager.token
            reloadUrl()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the IM flag, then releases the WebView and the keyboard helper.
        Router.imRouter?.setIsInImPage(false)
        mX5WebView?.destroy()
        mSoftKeyBoardHelper?.destroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results so a pending file chooser request can complete.
        mOnShowFileChooser.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 由宿主 Activity 实现，用于切换横竖屏
     */
    interface FullScreenWebViewParent {
        fun setDirectionHorizontal()
        fun setDirectionVertical()
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // True only for the back key when canGoBack actually moved the history. False leaves the
        // event to the host.
        return (keyCode == KeyEvent.KEYCODE_BACK && canGoBack())
    }

    fun loadUrlByParams(loadUrlSuffix: String, params: Map<String, String>) {
        // The request is dropped silently without an activity or window. Posting to the decor view
        // defers the load to the main thread queue.
        val activity: Activity = activity ?: return
        val window = activity.window ?: return
        val decorView = window.decorView
        decorView.post { postLoadUrlByParams(activity, mBaseH5Url, loadUrlSuffix, params) }
    }

    /**
     * The key is removed after delivery, so a later call does not send the same notification
     * again.
     */
    internal fun onFirstPageFinished() {
        val intent = arguments ?: return
        val notifyData = intent.getString(INTENT_KEYS_ON_RECEIVED_NOTIFICATION) ?: return
        onReceivedNotification(notifyData)
        intent.remove(INTENT_KEYS_ON_RECEIVED_NOTIFICATION)
    }

    private fun postLoadUrlByParams(activity: Activity, baseUrl: String, loadUrlSuffix: String, params: Map<String, String>) {
        // An empty suffix loads nothing. Without a WebView, the raw suffix and params are kept for
        // loadUrl to replay.
        if (loadUrlSuffix.isEmpty()) return
        if (mX5WebView == null) {
            mLastNeedLoadUrlSuffix = loadUrlSuffix
            mLastNeedLoadParams = params
            return
        }

        var urlSuffix: String
        // sb collects the generated parameters, followed by the caller's suffix.
        val sb = StringBuilder()
        if (isFullScreen) {
            sb
                .append("&topsafe=")
                .append(topSafe)
                .append("&bottomsafe=")
                .append(getBottomSafe(activity))
        }

        val _token = RetrofitManager.token
        // A null or empty token still adds "&_token=" with an empty value.
        if (_token.isNullOrEmpty()) {
            sb
                .append("&_token=")
                .append("")
        } else {
            sb
                .append("&_token=")
                .append(RetrofitManager.token)
        }

        // traceData is URL-encoded as UTF-8. t is the current time in milliseconds, so each built
        // URL differs from the last.
        sb
            .append("&traceData=").append(URLEncoder.encode(mTraceData, "UTF-8"))
            .append("&_device=").append(RetrofitManager.deviceId)
            .append("&_deviceName=").append(DeviceNameTools.getDeviceName(requireContext()))
            .append("&_deviceModel=").append(Build.MODEL)
            .append("&t=").append(System.currentTimeMillis())
            .append(loadUrlSuffix)

        urlSuffix = sb.toString()

        // Builds the base address, adds "?" if the base has none, then "&key=value" for each
        // param, then the suffix.
        val fullUrl = StringBuilder()
        fullUrl.append(baseUrl)
        if (!baseUrl.contains("?")) {
            fullUrl.append("?")
        }
        for (next in params.entries) {
            fullUrl.append("&").append(next.key).append("=").append(next.value)
        }
        fullUrl.append(loadUrlSuffix)

        // Replacing the suffix with sb places the generated parameters between the caller params
        // and the suffix. For example, base B, params {id=7} and suffix "#/x" give
        // B?&id=7&topsafe=…&t=…#/x.
        urlSuffix = fullUrl.toString().replace(loadUrlSuffix, urlSuffix)
        if (mX5WebView == null) {
            mLastNeedLoadUrlSuffix = urlSuffix
        } else {
            mX5WebView!!.loadUrl(urlSuffix)
        }
    }

    private fun loadUrl() {
        // A pending suffix takes priority over the argument suffix and is cleared once it has been
        // handed on.
        if (mLastNeedLoadUrlSuffix.isNullOrEmpty()) {
            loadUrlByParams(mLoadUrlSuffix, mapOf())
        } else {
            loadUrlByParams(mLastNeedLoadUrlSuffix.toString(), mLastNeedLoadParams ?: mapOf())
            mLastNeedLoadUrlSuffix = null
        }
    }

    private fun finish() {
        activity?.finish()
    }

    private fun reloadUrl() {
        // Does nothing when the WebView or its current URL is missing. A null token is written as
        // an empty _token.
        mX5WebView?.let {
            if (!it.url.isNullOrEmpty()) {
                needGoBackTwo = true
                it.loadUrl(it.url.changeParamForKey("_token", RetrofitManager.token ?: ""))
            }
        }
    }

    private fun setLightStatusBar(isLightMode: Boolean) {
        // Does nothing when the fragment is detached from its activity.
        val window = activity?.window ?: return
        StatusBarCompat.setLightStatusBar(window, isLightMode)
    }

    private fun setStatusColor(statusBar: ImageView, style: String) {
        // Maps a style name to a status bar drawable. Unlisted names change nothing.
        when (style) {
            "JJBVIP" -> {
                statusBar.setBackgroundResource(R.drawable.bg_status_bar_jjbvip)
            }
            "ZYBVIP" -> {
                statusBar.setBackgroundResource(R.drawable.bg_status_bar_zybvip)
            }
            "TGJX" -> {
                statusBar.setBackgroundResource(R.drawable.bg_status_bar_tgjx)
            }
            "QLVIP" -> {
                statusBar.setBackgroundResource(R.drawable.bg_status_bar_qlvip)
            }
        }
    }

    private fun login(params: String) {
        // isSingleClick guards against repeated taps. The params are saved to Hawk so that later
        // instances read them as trace data.
        if (CheckService.isSingleClick()) {
            Hawk.put("HAWK_KEYS_TRACE_DATA", params)
            ARouter.getInstance().build("/user/login").withString("TRACE_PARAMS", params).navigation()
        }
    }

    private fun canGoBack(): Boolean {
        // After a token reload, it steps back two entries only if that is possible. If it is not,
        // it returns false without trying a single step.
        return mX5WebView?.run {
            if (needGoBackTwo) {
                if (canGoBackOrForward(-2)) {
                    needGoBackTwo = false
                    goBackOrForward(-2)
                    return true
                }
            } else if (canGoBack()) {
                goBack()
                return true
            }
            return false
        } ?: false
    }

    private val topSafe: Int
        /**
         * Status bar height converted from px to dp and truncated to an Int.
         */
        private get() =  BarUtils.getStatusBarHeight().px2dp(requireContext()).toInt()

    private fun getBottomSafe(activity: Activity): Int {
        // Bottom safe inset from NavigationBarHeight, converted from px to dp and truncated.
        return NavigationBarHeight.getSafeInsetBottom(activity).px2dp(activity).toInt()
    }

    private fun wxOpenCustomerServiceChat(corpId: String, url: String) {
        // Shows a toast when WeChat is missing. When the supported API level is below the
        // threshold, nothing happens.
        val api = UserServiceImpl.wechatApi
        if (!api.isWXAppInstalled) {
            ToastUtils.showLong("您还没有安装微信")
        } else if (api.wxAppSupportAPI >= 671090490) {
            val req = WXOpenCustomerServiceChat.Req()
            req.corpId = corpId // 企业ID
            req.url = url // 客服URL
            api.sendReq(req)
        }
    }

    /**
     * A null path becomes "" and a type outside 0..3 becomes 0 before the request is sent.
     */
    fun openWxMiniProgram(miniProgramId: String, path: String?, miniprogramType: Int) {
        val api = UserServiceImpl.wechatApi
        if (!api.isWXAppInstalled) {
            ToastUtils.showLong("您还没有安装微信")
        } else {
            val req = WXLaunchMiniProgram.Req()
            req.userName = miniProgramId // 小程序原始id
            req.path = path ?: "" // 小程序页面路径，可为空

            if (miniprogramType in 0..3) {
                req.miniprogramType = miniprogramType
            } else {
                req.miniprogramType = 0
            }
            api.sendReq(req)
        }
    }

    private fun reloadApp() {
        // On error, the app restarts at the main route with a cleared task. On success, the new
        // info keeps the current user's expiry time (0 when there is none), is stored through
        // onLogin, and the splash router continues to the main screen.
        RetrofitManager.model.getUserInfo()
            .filterApiError()
            .subscribeBy(
                onError = {
                    ARouter.getInstance().build("/app/main").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation()
                },
                onNext = { resp ->
                    resp.info.apply {
                        experiateTime = UserService.get().user?.experiateTime ?: 0L
                    }
                    UserService.get().onLogin(resp.info)
                    Router.newSplashRouter?.firstToMain(this)
                }
            )
    }

    private fun refreshUerInfo() {
        // Delegates to the user service.
        UserService.get().refreshUerInfo()
    }

    private fun reloadMyStocks(groupChange: Boolean) {
        // groupChange is passed through unchanged.
        StockService.getFavorStock(groupChange)
    }

    fun onReceivedNotification(notifyData: String) {
        // JSON-encoding turns the payload into a quoted JavaScript string. Nothing happens before
        // the WebView exists.
        mX5WebView?.evaluateJavascript("__onReceivedNotification(${GsonManager.gson.toJson(notifyData)})", null)
    }

    /**
     * Adds a first-page-finished callback and hands one URL prefix to an external app, on top of
     * BridgeWebViewClient.
     */
    private class BridgeWebViewClientV2(private val x5WebView: X5WebView, private val onPageFinished: () -> Unit) : BridgeWebViewClient(x5WebView) {
        /**
         * Per-client flag, so the callback fires only once.
         */
        private var isFirstLoad = true
        override fun onPageFinished(webView: WebView?, url: String?) {
            super.onPageFinished(webView, url)
            if (isFirstLoad) {
                onPageFinished.invoke()
                isFirstLoad = false
            }
        }

        /**
         * Give the host application a chance to take over the control when a new url is about to be loaded in the current WebView.
         *
         * @param webView The WebView that is initiating the callback.
         * @param url     The url to be loaded.
         */
        override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
            // A null WebView or an empty URL gets the default handling.
            if (webView == null || url.isNullOrEmpty()) return super.shouldOverrideUrlLoading(webView, url)
            // URLs with this prefix open through ACTION_VIEW in another app. Returning true stops
            // the WebView from loading them itself.
            if (url.startsWith("https://work.weixin.qq.com")) {
                val uri: Uri = Uri.parse(url)
                // 交给外部应用打开
                val intent = Intent(Intent.ACTION_VIEW, uri)
                x5WebView.context?.startActivity(intent)
                return true
            }
            return super.shouldOverrideUrlLoading(webView, url)
        }

    }
}
