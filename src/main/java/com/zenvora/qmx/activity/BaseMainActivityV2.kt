/*
 * Provides the main screen shell that subclasses extend, supplying their own loadData. onCreate
 * inflates the layout and replays login handling when a user is already signed in. It then calls
 * loadData and subscribes to a quote whose updates go to the bottom bar. Finally it routes the
 * launch intent through onNewIntent and registers for EventBus. Login and logout events toggle the
 * login overlay, update DataManager.isLogin, start or end the STOMP session and rebuild the
 * navigation bar, all through one shared InitQmxNavigationBar helper. Incoming intents map an
 * action, toolId or scheme query value to a bottom tab, and any Uri is then passed on to the
 * /app/filter route.
 */
package com.zenvora.qmx.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.dornevan.SplashFlag
import com.githang.statusbar.StatusBarCompat
import com.norroro.im.ImRouterImpl
import com.norroro.qaa.nav.ShowNativeHomeListener
import com.norroro.qaa.widget.QmxNavigationBarView
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.setImageGif
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.utils.activityFullScreen
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.base.widget.GrayFrameLayout
import com.zenvora.common.DataManager
import com.zenvora.common.checkAndBury
import com.zenvora.common.goSchemeFilter
import com.zenvora.common.model.AddWxEvent
import com.zenvora.common.service.StockService
import com.zenvora.common.service.ToolService
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.User
import com.zenvora.qmx.R
import com.zenvora.qmx.dialog.AddWxDialog
import com.zenvora.qmx.user.get
import com.zenvora.qmx.user.isLogin
import com.zenvora.qmx.user.LoginEvent
import com.zenvora.qmx.user.LogoutEvent
import com.zenvora.qmx.user.UserService
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.vip.VipRouterImpl
import com.zenvora.websocket.LoginStomp
import com.zenvora.websocket.StompManager
import com.zenvora.websocket.StompService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses supply loadData, called once from onCreate, and may override onLoginLoadData, which
 * runs on every login. The activity itself is passed as the ShowNativeHomeListener argument
 * whenever the navigation bar is initialised.
 */
abstract class BaseMainActivityV2 : BaseActivity(), OnQuoteListener, ShowNativeHomeListener {
    /**
     * Keeps only the most recent AddWx dialog so onDestroy can dismiss it; each later addWx event
     * replaces the reference.
     */
    private var mAddWxDialog: Dialog? = null
    abstract fun loadData()

    private val viewAttachDrag: ImageView by lazy {
        findViewById<ImageView>(R.id.view_attach_drag)
    }
    private val flLogin: View by lazy {
        findViewById<View>(R.id.fl_login)
    }
    /**
     * Created on first use and shared by onCreate, onNewIntent, onLogin and onLoginout, so tab
     * selection and bar rebuilds all act on one instance.
     */
    private val mInitQmxNavigationBar by lazy {
        InitQmxNavigationBar(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SplashFlag.mainActivityIsStart = true
        setContentView(R.layout.activity_main_v2)
        // Read once here; when already logged in, onLogin(null) builds the navigation bar, so the
        // later !isLogin branch does not build it a second time.
        val isLogin = UserService.get().isLogin()
        if (isLogin) {
            onLogin(null)
        }
        loadData()
        //注册上证指数
        QuoteProvider.getInstance().register(this, Category("SH.000001"), this)
        // Routes the launch intent the same way as a later one, so a deep link that starts the
        // activity still selects a tab or reaches the filter route.
        onNewIntent(intent)
        registerListener()
        // Registered after the direct onLogin call, so the login state at startup comes from
        // UserService rather than from an event.
        EventBus.getDefault().register(this)
        activityFullScreen(this)
        if (!isLogin) {
            mInitQmxNavigationBar.initQmxNavigationBar(this, this)
        }
        StatusBarCompat.setLightStatusBar(window, false)
    }

    override fun onResume() {
        super.onResume()
        ImRouterImpl.login(this)
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        mAddWxDialog?.dismiss()
        super.onDestroy()
        // Drops the reconnect callback set in stompLogin, which holds the token it captured.
        LoginStomp.removeOnReconnectListener()
    }

    /**
     * Swaps the fl_main_bottom FrameLayout for a GrayFrameLayout while DataManager.isGrayHandle
     * is true. Any other view inflates as usual.
     */
    override fun onCreateView(
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? {
        // Any parse or lookup failure, such as an id attribute that is not a numeric reference, is
        // printed and falls through to normal inflation.
        try {
            if ("FrameLayout" == name) {
                val count = attrs.attributeCount
                for (i in 0 until count) {
                    val attrName = attrs.getAttributeName(i)
                    val attrValue = attrs.getAttributeValue(i)
                    if ("id" == attrName) {
                        // Inflated attributes carry ids as a reference such as "@2131230920";
                        // dropping the first character leaves the numeric id, and getResourceName
                        // turns it into package:id/name for the comparison below.
                        val id = attrValue.substring(1).toInt()
                        val idVal = resources.getResourceName(id)
                        if ("${AppUtils.getAppPackageName()}:id/fl_main_bottom" == idVal && DataManager.isGrayHandle) {
                            return GrayFrameLayout(context, attrs)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.onCreateView(name, context, attrs)
    }

    private fun registerListener() {
        findViewById<View>(R.id.btn_login).setOnClickListener {
            // The login route opens only when checkAndBury returns true.
            if(it.checkAndBury()){
                ARouter.getInstance().build("/user/login").navigation()
            }
        }
        StompManager.init()


    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            return
        }
        // Intents carrying this extra return here, skipping both tab routing and scheme
        // forwarding.
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            //云信消息跳转
            return
        }
        // Path precedence is the action extra, then toolId when action is null or empty, then the
        // Uri's action query parameter. For example, an empty action with toolId "CLJK" sets the
        // CLJK flag and selects the vip tab.
        var path = intent.getStringExtra("action").run {
            if (isNullOrEmpty()) {
                intent.getStringExtra("toolId")
            } else {
                this
            }
        }
        // The Uri comes from the intent data, otherwise from the scheme_uri extra; it is used for
        // the path fallback and for forwarding at the end.
        val uri = intent.data ?: intent.getParcelableExtra<Uri>("scheme_uri")
        path = if (TextUtils.isEmpty(path)) {
            uri?.getQueryParameter("action")
        } else {
            path
        }
        path?.apply {
            // Unknown paths match no branch and leave the tab unchanged. Most values select the
            // vip tab, board and market select market, and home selects home.
            when (path) {
                "sxclc" -> {
                    val schemeUrlStr = "qmx://o.norroro.com/home/vip"
                    mInitQmxNavigationBar.checkedBySchemeUrl(schemeUrlStr)
                }
                "course" -> {
                    val schemeUrlStr = "qmx://o.norroro.com/home/vip"
                    mInitQmxNavigationBar.checkedBySchemeUrl(schemeUrlStr)
                }
                "class" -> {
                    val schemeUrlStr = "qmx://o.norroro.com/home/vip"
                    mInitQmxNavigationBar.checkedBySchemeUrl(schemeUrlStr)
                }
                "board"-> {
                    //看板
                    val schemeUrlStr = "qmx://o.norroro.com/home/market"
                    mInitQmxNavigationBar.checkedBySchemeUrl(schemeUrlStr)
                }
                "sx30"-> {
                    val schemeUrlStr = "qmx://o.norroro.com/home/vip"
                    mInitQmxNavigationBar.checkedBySchemeUrl(schemeUrlStr)
                }
                "wxjj" -> {
                    val schemeUrlStr = "qmx://o.norroro.com/home/vip"
                    mInitQmxNavigationBar.checkedBySchemeUrl(schemeUrlStr)
                }
                "live" -> {
                    //直播
                    val schemeUrlStr = "qmx://o.norroro.com/home/vip"
                    mInitQmxNavigationBar.checkedBySchemeUrl(schemeUrlStr)
                }
                "market" -> {
                    val schemeUrlStr = "qmx://o.norroro.com/home/market"
                    mInitQmxNavigationBar.checkedBySchemeUrl(schemeUrlStr)
                }
                "vip" -> {
                    val schemeUrlStr = "qmx://o.norroro.com/home/vip"
                    mInitQmxNavigationBar.checkedBySchemeUrl(schemeUrlStr)
                }
                "home" -> {
                    //首页
                    val schemeUrlStr = "qmx://o.norroro.com/home/home"
                    mInitQmxNavigationBar.checkedBySchemeUrl(schemeUrlStr)
                }
                "self" -> {
                    //未登录时跳转登录页
                    if (User.isLogin()) {
                        val schemeUrlStr = "qmx://o.norroro.com/home/self"
                        mInitQmxNavigationBar.checkedBySchemeUrl(schemeUrlStr)
                    } else  {
                        ARouter.getInstance().build("/user/login").navigation()
                    }
                }
                "sxh" -> {
                    val schemeUrlStr = "qmx://o.norroro.com/home/vip"
                    mInitQmxNavigationBar.checkedBySchemeUrl(schemeUrlStr)
                }
                "SUBROTATION" -> {
                    // The tool flag and the ToolsQueryParams extra, which may be null, are stored
                    // on VipRouterImpl before the vip tab is selected.
                    VipRouterImpl.showLTJK(true)
                    VipRouterImpl.setUrlParams(intent.getStringExtra("ToolsQueryParams"))
                    val schemeUrlStr = "qmx://o.norroro.com/home/vip"
                    mInitQmxNavigationBar.checkedBySchemeUrl(schemeUrlStr)
                }
                "QLZSMONITOR" -> {
                    VipRouterImpl.showQLZSMONITOR(true)
                    VipRouterImpl.setUrlParams(intent.getStringExtra("ToolsQueryParams"))
                    val schemeUrlStr = "qmx://o.norroro.com/home/vip"
                    mInitQmxNavigationBar.checkedBySchemeUrl(schemeUrlStr)
                }
                "CLJK" -> {
                    VipRouterImpl.showCLJK(true)
                    VipRouterImpl.setUrlParams(intent.getStringExtra("ToolsQueryParams"))
                    val schemeUrlStr = "qmx://o.norroro.com/home/vip"
                    mInitQmxNavigationBar.checkedBySchemeUrl(schemeUrlStr)
                }
            }
        }
        // Runs for every intent that got past the early returns, even when a branch above already
        // selected a tab.
        mInitQmxNavigationBar.onNewIntent(intent)
        uri?.let {
            // A non-empty Uri is passed to /app/filter as scheme_uri after tab selection, so one
            // link can both switch tabs and be forwarded.
            if (it.toString().isNotEmpty()) {
                ARouter.getInstance().build("/app/filter").withParcelable("scheme_uri", it).navigation()
            }
        }
    }

    override fun onBackPressed() {
        // super.onBackPressed is never called, so whether the activity finishes is left to
        // AppExitHelper.
        AppExitHelper.onBackPressed(this)
    }

    override fun onNewQuote(quote: Quote?) {
        if (quote != null) {
            // The bar update is posted with runOnUiThread in case the quote arrives off the main
            // thread; null quotes are dropped.
            runOnUiThread {
                findViewById<QmxNavigationBarView>(R.id.bottom_bar).onNewQuote(quote)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent?) {
        flLogin.setGone()
        onLoginLoadData()
        DataManager.isLogin = true
        ToolService.getIndicators()
        // STOMP login and the stock notice handler are set up only while LoginStomp reports no
        // session.
        if (!LoginStomp.isLogin()) {
            stompLogin()
            registerStockNotice()
        }
        mInitQmxNavigationBar.initQmxNavigationBar(this, this)

    }


    /**
     * Hook run on each login, both at startup for a signed-in user and on later LoginEvents; it
     * does nothing by default.
     */
    open fun onLoginLoadData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginout(event: LogoutEvent?) {
        flLogin.setVisible()
        StockService.clean()
        ToolsPermissionHelper.clean()
        DataManager.isLogin = false
        ToolService.getIndicators()
        LoginStomp.logout()
        mInitQmxNavigationBar.initQmxNavigationBar(this, this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addWx(event: AddWxEvent?) {
        // Users already added as a contact go to the adviser route; everyone else gets a new
        // dialog each time.
        if (UserService.get().isAddWxContact()) {
            ARouter.getInstance().build("/me/adviser").navigation()
        } else {
            val mDialog = AddWxDialog(this)
            mDialog.show()
            mAddWxDialog = mDialog
        }
    }

    private fun stompLogin() {
        // A null token becomes empty, which skips the login.
        val token = UserService.get().token ?: ""
        if (!LoginStomp.isLogin() && token.isNotEmpty()) {
            //断开重连后重新登录
            LoginStomp.setOnReconnectListener {
                LoginStomp.login(token)
            }
            LoginStomp.login(token)
        }
    }

    /**
     * 注册自选股状态通知
     */
    private fun registerStockNotice() {
        StompService.registerStockChangeNotice {
            // Notices act only when they carry the current user's id and a device id other than
            // this one, so this device's own edits cause no reload. Stock changes call
            // getFavorStock() and group changes call getFavorStock(true); any other type is
            // ignored.
            if (UserService.get().user?.userId == it.attr.userId) {
                if (RetrofitManager.deviceId != it.attr._device) {
                    when (it.type) {
                        "favoriteStockCreate",
                        "favoriteStockDelete",
                        "favoriteStockUpdate" -> StockService.getFavorStock()
                        "favoriteStockGroupCreate",
                        "favoriteStockGroupDelete",
                        "favoriteStockGroupUpdate" -> StockService.getFavorStock(true)
                    }
                }
            }
        }
    }

    /**
     * The image decides visibility and GIF versus static loading. The url is the click target.
     */
    protected fun setSlideViewData(image: String?, url: String?) {
        // Hidden when image is null or empty, yet the image load and the click listener below are
        // still set.
        viewAttachDrag.goneElseShow {
            image.isNullOrEmpty()
        }

        // The suffix check is case-sensitive, so "a.GIF" loads as a static image.
        if (image?.endsWith(".gif") == true) {
            viewAttachDrag.setImageGif(image)
        } else {
            viewAttachDrag.setImageUrl(image)
        }

        viewAttachDrag.setOnClickListener {
            // url is passed on as given at click time, including null.
            it.goSchemeFilter(url)
        }
    }

}
