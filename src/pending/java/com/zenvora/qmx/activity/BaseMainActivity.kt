/*
 * Hosts the app's main screen: a bottom bar of five tabs, each showing one fragment in
 * fl_container through FragmentShowHelper. setFragment finds each tab's fragment in three steps:
 * the cached field, then the fragment manager by tag, then a new instance built through ARouter or
 * a router object. Launch and new intents carry an "action" that picks the tab and the quote-list
 * type. EventBus login and logout events update VIP state, the bottom bar, the login bar and the
 * STOMP session. setContentView and the FragmentShowHelper must exist before any call to
 * setFragment, and onCreate keeps that order.
 */
package com.zenvora.qmx.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.SuperButton
import com.allen.library.shape.ShapeFrameLayout
import com.blankj.utilcode.util.AppUtils
import com.dornevan.SplashFlag
import com.norroro.classroom.ClassroomRouterImpl
import com.norroro.stock.R as StockR
import com.umeng.analytics.MobclickAgent
import com.zenvora.base.BaseActivity
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.app.showShortToast
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.setImageGif
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.FragmentShowHelper
import com.zenvora.base.utils.activityFullScreen
import com.zenvora.base.widget.AttachDragView
import com.zenvora.base.widget.GrayFrameLayout
import com.zenvora.common.BuryService
import com.zenvora.common.DataManager
import com.zenvora.common.checkAndBury
import com.zenvora.common.goSchemeFilter
import com.zenvora.common.model.AddWxEvent
import com.zenvora.common.service.StockService
import com.zenvora.common.service.ToolService
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.User
import com.zenvora.qmx.R
import com.zenvora.qmx.dialog.AddWxDialog
import com.zenvora.qmx.scheme.isCommonWebUrl
import com.zenvora.qmx.user.get
import com.zenvora.qmx.user.isLogin
import com.zenvora.qmx.user.LoginEvent
import com.zenvora.qmx.user.LogoutEvent
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.widget.BottomBarView2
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
 * Subclasses must implement loadData and may override initView and onLoginLoadData. As an
 * OnQuoteListener it receives index quotes and passes them to the bottom bar.
 */
abstract class BaseMainActivity : BaseActivity(), OnQuoteListener {

    /**
     * Time in ms of the first back press of a possible exit; 0 means no exit is pending.
     */
    private var lastBackTime = 0L
    private var showHelper: FragmentShowHelper? = null
    private var homeFragment: BaseFragment? = null
    private var selfSelectFragment: BaseFragment? = null
    private var quoteListFragment: BaseFragment? = null
    private var vipFragment: BaseFragment? = null

    //vip首页
    private var vipHomeFragment: BaseFragment? = null

    //vip介绍页
    private var vipIntroduceFragment: BaseFragment? = null
    private var isVip: Boolean = false
    /**
     * Tab id last passed to setFragment. It is saved as "position" and shown again after login.
     */
    private var lastCheckId: Int = StockR.id.tab_one
    private var newsHomeFragment: Fragment? = null

    /**
     * Value handed to the quote-list tab as its "type" argument; onNewIntent sets it from
     * getPositionByAction.
     */
    private var type = 100
    private var data: String = ""

    /**
     * Tags under which the tab fragments are added. They let findFragmentByTag and
     * onAttachFragment find the same fragments again after the activity is recreated.
     */
    companion object {
        const val TAG_ONE = "ONE"
        const val TAG_TWO = "TWO"
        const val TAG_THREE = "THREE"
        const val TAG_FOUR = "FOUR"
        const val TAG_FIVE = "FIVE"
    }

    /**
     * Inflation hook that swaps the FrameLayout whose resource name is
     * "<package>:id/fl_main_bottom" for a GrayFrameLayout when DataManager.isGrayHandle is on. It
     * finds it by scanning each attribute for "id". Any failure in parsing or lookup is caught,
     * and the default view is inflated instead.
     */
    override fun onCreateView(
        name: String,
        context: Context,
        attrs: AttributeSet
    ): View? {
        try {
            if ("FrameLayout" == name) {
                val count = attrs.attributeCount
                var i = 0
                if (count > 0) {
                    do {

                        //获取每一个属性的名称和值
                        val name0 = attrs.getAttributeName(i)
                        val value = attrs.getAttributeValue(i)

                        // 置灰模式下底部栏替换为 GrayFrameLayout
                        if (name0 == "id") {
                            // Drops the first character of the id reference and parses the rest as
                            // a number. If the rest is not numeric, toInt throws and the catch
                            // below lets default inflation run.
                            val tempStr = value.substring(1)
                            val id = tempStr.toInt()
                            val idVal = this.resources.getResourceName(id)
                            // Compares against the full resource name, so a view with the same id
                            // name from another package does not match.
                            if (AppUtils.getAppPackageName() + ":id/fl_main_bottom" == idVal) {
                                if (DataManager.isGrayHandle) {
                                    return GrayFrameLayout(context, attrs)
                                }
                            }
                        }

                        i++
                    } while (i < count)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return super.onCreateView(name, context, attrs)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SplashFlag.mainActivityIsStart = true
        setContentView(R.layout.activity_main)
        initView()
        // Created after setContentView so that fl_container is present, and before the first
        // setFragment call, which does nothing while showHelper is null.
        showHelper = FragmentShowHelper(R.id.fl_container, supportFragmentManager)
        findViewById<BottomBarView2>(R.id.bottom_bar).apply {
            setOnCheckedChangeListener { _, _, checkedId -> setFragment(checkedId) }
        }
        // On recreation the tab is restored in onRestoreInstanceState instead, so showing tab one
        // here would be wrong.
        if (savedInstanceState == null) {
            setFragment(StockR.id.tab_one)
        }

        // onLogin checks VIP, loads data and shows the current tab. A guest only needs the VIP
        // banner query.
        if (UserService.get().isLogin()) {
            onLogin(null)
        } else {
            isShowVip()
        }

        loadData()

        // Quotes for index SH.000001 arrive in onNewQuote, possibly off the main thread.
        QuoteProvider.getInstance().register(this, Category("SH.000001"), this)

        // The launch intent takes the same action and URI path as intents that arrive later.
        onNewIntent(intent)

        registerListener()

        // Registered for the @Subscribe handlers below; the first onLogin call above happens
        // directly, without EventBus.
        EventBus.getDefault().register(this)

        //沉浸式状态栏
        this.activityFullScreen()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the reconnect listener that stompLogin installs.
        LoginStomp.removeOnReconnectListener()
    }

    abstract fun loadData()

    open fun onLoginLoadData() {}

    private fun registerListener() {
        findViewById<SuperButton>(R.id.btn_login).setOnClickListener {
            // Opens the login route only when checkAndBury returns true for the click.
            if (it.checkAndBury()) {
                ARouter.getInstance().build("/user/login").navigation()
            }

        }
        StompManager.init()
    }


    /**
     * Switches the visible tab. The drag view appears only on tab one when marketing data has a
     * slideIconImageUrl. The login bar appears for guests on every tab except tab three. An
     * analytics event is logged only when the target fragment differs from the one shown, so
     * tapping tab two twice logs "main_self_select" once.
     */
    private fun setFragment(checkedId: Int) {

        val slideIconImageUrl = DataManager.marketing?.optString("slideIconImageUrl")
        findViewById<AttachDragView>(R.id.view_attach_drag).showElseGone {
            checkedId == StockR.id.tab_one && !slideIconImageUrl.isNullOrEmpty()
        }
        findViewById<ShapeFrameLayout>(R.id.fl_login).showElseGone {
            !UserService.get().isLogin() && checkedId != StockR.id.tab_three
        }

        when (checkedId) {
            StockR.id.tab_one -> {
                if (homeFragment == null) {
                    homeFragment = supportFragmentManager.findFragmentByTag(TAG_ONE) as BaseFragment?
                }
                if (homeFragment == null) {
                    homeFragment = ARouter
                        .getInstance()
                        .build("/home/home")
                        .navigation() as BaseFragment
                }
                // Elvis binds tighter than !=, so this compares the shown fragment (or null) with
                // homeFragment.
                if (showHelper
                        ?.currentShowFragment ?: null != homeFragment
                ) {
                    BuryService.bury("main_home")
                }
                showHelper?.showFragment(homeFragment!!, TAG_ONE)
            }
            StockR.id.tab_two -> {
                if (selfSelectFragment == null) {
                    selfSelectFragment = supportFragmentManager.findFragmentByTag(TAG_TWO) as BaseFragment?
                }
                if (selfSelectFragment == null) {
                    selfSelectFragment = ARouter
                        .getInstance()
                        .build("/stock/optional")
                        .navigation() as BaseFragment?
                }
                if (showHelper
                        ?.currentShowFragment ?: null != selfSelectFragment
                ) {
                    BuryService.bury("main_self_select")
                }
                showHelper?.showFragment(selfSelectFragment!!, TAG_TWO)
            }
            StockR.id.tab_three -> {
                if (showHelper
                        ?.currentShowFragment ?: null != vipFragment
                ) {
                    BuryService.bury("main_service")
                }
                showVipFragment()
                // Checks tab three on the bar as well, since this branch is also reached from
                // code, not just from a tap.
                findViewById<BottomBarView2>(R.id.bottom_bar).check(StockR.id.tab_three)
            }
            StockR.id.tab_four -> {
                if (quoteListFragment == null) {
                    quoteListFragment = supportFragmentManager.findFragmentByTag(TAG_FOUR) as BaseFragment?
                }
                if (quoteListFragment == null) {
                    quoteListFragment = ARouter
                        .getInstance()
                        .build("/stock/list")
                        .navigation() as BaseFragment?
                }
                if (showHelper
                        ?.currentShowFragment ?: null != quoteListFragment
                ) {
                    BuryService.bury("main_quote")
                }
                // The current type is passed in again on every switch, so an intent with "board"
                // leads the list to receive 101.
                quoteListFragment?.arguments = bundleOf("type" to type)
                showHelper?.showFragment(quoteListFragment!!, TAG_FOUR)
            }
            StockR.id.tab_five -> {
                // The local name hides the field. The field itself is filled only by
                // onAttachFragment; otherwise a lookup by tag is tried, and then a new classroom
                // fragment is made.
                val newsHomeFragment = newsHomeFragment
                    ?: supportFragmentManager.findFragmentByTag(TAG_FIVE)
                    ?: ClassroomRouterImpl.createMainFragment()
                if (showHelper
                        ?.currentShowFragment ?: null != newsHomeFragment
                ) {
                    BuryService.bury("main_classroom")
                }
                showHelper?.showFragment(newsHomeFragment, TAG_FIVE)
            }
        }
        // Recorded after the switch, so that save/restore and onLogin reopen this tab.
        lastCheckId = checkedId
    }

    /**
     * Tab three shows the VIP service fragment only to a logged-in VIP. Everyone else gets the
     * introduce page, which receives vipProductId as "data". Both are cached, and the chosen one
     * becomes vipFragment under TAG_THREE.
     */
    private fun showVipFragment() {
        if (isVip && UserService.get().isLogin()) {
            if (vipHomeFragment == null) {
                vipHomeFragment = VipRouterImpl.newVipServiceFragment()
            }
            vipFragment = vipHomeFragment
        } else {
            if (vipIntroduceFragment == null) {
                vipIntroduceFragment =
                    ARouter
                        .getInstance()
                        .build("/vip/introduce")
                        .navigation() as BaseFragment?
            }
            vipIntroduceFragment?.arguments = bundleOf("data" to vipProductId)
            vipFragment = vipIntroduceFragment
        }
        showHelper?.showFragment(vipFragment!!, TAG_THREE)
    }

    /**
     * The URI comes from intent data, or else from the "scheme_uri" extra. The action is the first
     * non-empty one of the "action" extra, the "toolId" extra and the URI's "action" query
     * parameter. The action picks the tab, and getPositionByAction turns it into type. For
     * example, "market" opens tab four with type 100.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        var uri: Uri? = intent?.data

        if (uri == null) {
            uri = intent?.getParcelableExtra("scheme_uri")
        }

        var action = intent?.getStringExtra("action")

        type = intent?.getIntExtra("type", 0) ?: 100
        data = intent?.getStringExtra("data") ?: ""
        if (action.isNullOrEmpty()) {
            action = intent?.getStringExtra("toolId")
        }
        if (TextUtils.isEmpty(action)) {
            action = uri?.getQueryParameter("action")
        }
        // This overwrites the value read from the "type" extra above, so the final type depends
        // only on the action.
        type = getPositionByAction(action)
        when (action) {
            "course", "sxh", "vip", "live", "sx30", "wxjj", "class","sxclc" -> {
                findViewById<BottomBarView2>(R.id.bottom_bar)?.check(StockR.id.tab_three)
                setFragment(StockR.id.tab_three)
            }
            "home" -> {
                findViewById<BottomBarView2>(R.id.bottom_bar)?.check(StockR.id.tab_one)
                setFragment(StockR.id.tab_one)
            }
            "market", "board" -> {
                findViewById<BottomBarView2>(R.id.bottom_bar)?.check(StockR.id.tab_four)
                setFragment(StockR.id.tab_four)
            }
            "self" -> {
                // "self" opens the favourites tab only for a logged-in user; a guest is sent to
                // login and the tab stays as it was.
                val isUserLogin = User.isLogin()
                if (isUserLogin) {
                    findViewById<BottomBarView2>(R.id.bottom_bar)?.check(StockR.id.tab_two)
                    setFragment(StockR.id.tab_two)
                } else {
                    ARouter.getInstance().build("/user/login").navigation()
                }
            }
            "news", "jhqz", "fpjj", "ngwj", "cgyzx" -> {
                findViewById<BottomBarView2>(R.id.bottom_bar)?.check(StockR.id.tab_five)
                setFragment(StockR.id.tab_five)
            }
            "QLZSMONITOR" -> {
                // These tool actions set a VIP-side flag and hand over ToolsQueryParams before tab
                // three is shown, so the VIP fragment can read them.
                VipRouterImpl.showQLZSMONITOR(true)
                VipRouterImpl.setUrlParams(intent?.getStringExtra("ToolsQueryParams"))
                findViewById<BottomBarView2>(R.id.bottom_bar)?.check(StockR.id.tab_three)
                setFragment(StockR.id.tab_three)
            }
            "SUBROTATION" -> {
                VipRouterImpl.showLTJK(true)
                VipRouterImpl.setUrlParams(intent?.getStringExtra("ToolsQueryParams"))
                findViewById<BottomBarView2>(R.id.bottom_bar)?.check(StockR.id.tab_three)
                setFragment(StockR.id.tab_three)
            }
            "CLJK" -> {
                VipRouterImpl.showCLJK(true)
                VipRouterImpl.setUrlParams(intent?.getStringExtra("ToolsQueryParams"))
                findViewById<BottomBarView2>(R.id.bottom_bar)?.check(StockR.id.tab_three)
                setFragment(StockR.id.tab_three)
            }
        }
        // A non-empty URI is always forwarded to the scheme filter route, even after an action has
        // been handled.
        uri?.let { uri0 ->
            if (uri0.toString().isNotEmpty()) {
                ARouter.getInstance().build("/app/filter")
                    .withParcelable("scheme_uri", uri0).navigation()
            }
        }
    }

    /**
     * Maps an action to the position value for the quote list or VIP content. Null or unknown
     * actions give 0; for example "sxclc" gives 3, and both "live" and "sx30" give 1.
     */
    private fun getPositionByAction(action: String?): Int {
        return when (action) {
            "market" -> 100
            "board" -> 101
            "course" -> 2
            "live" -> 1
            "sx30" -> 1
            "sxh" -> 5
            "sxclc" -> 3
            else -> 0
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the tab id and not an index, so restore can pass it straight to check and
        // setFragment.
        outState.putInt("position", lastCheckId)
    }

    /**
     * getInt gives 0 when "position" is missing. In that case no tab id matches, and setFragment
     * only updates visibility and lastCheckId.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val checkIndex = savedInstanceState.getInt("position")
        findViewById<BottomBarView2>(R.id.bottom_bar)?.check(checkIndex)
        setFragment(checkIndex)
    }

    /**
     * During recreation the fragment manager attaches its saved fragments. Storing them back by
     * stringTag makes setFragment reuse them instead of adding duplicates. A field is set only if
     * it is still empty.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment !is BaseFragment) return
        when (fragment.stringTag) {
            TAG_ONE -> if (homeFragment == null) homeFragment = fragment
            TAG_TWO -> if (selfSelectFragment == null) selfSelectFragment = fragment
            TAG_THREE -> if (vipFragment == null) vipFragment = fragment
            TAG_FOUR -> if (quoteListFragment == null) quoteListFragment = fragment
            TAG_FIVE -> if (newsHomeFragment == null) newsHomeFragment = fragment
        }
    }

    override fun onBackPressed() {
        try {
            val currentTime = System.currentTimeMillis()
            // A press counts as the first one if none is pending, if the clock went backwards, or
            // if 2000 ms or more have passed. For example, presses at 10000 and 11500 ms exit the
            // app, but presses at 10000 and 12100 ms only show the hint again.
            if (lastBackTime == 0L || currentTime <= lastBackTime || currentTime - lastBackTime >= 2000L) {
                lastBackTime = currentTime
                BuryService.bury("app_exit")
                showShortToast(getString(R.string.kill_app_hint))
            } else {
                lastBackTime = 0

                finish()
                // Lets the Umeng analytics SDK save its session before the process is killed.
                MobclickAgent.onKillProcess(this)
                android.os.Process.killProcess(android.os.Process.myPid())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    open fun initView() {}


    override fun onNewQuote(quote: Quote?) {
        // Quote callbacks may arrive on a background thread, so the view update is posted to the
        // UI thread. Null quotes are ignored.
        runOnUiThread {
            quote?.let {
                findViewById<BottomBarView2>(R.id.bottom_bar).onNewQuote(it)
            }
        }
    }

    /**
     * Product id for the VIP introduce page. It is taken from the first VIP entrance banner's URL
     * path, minus its first ten characters.
     */
    private var vipProductId = ""
    /**
     * Queries the "app_vip_entrance" banner, bound to ON_DESTROY. For a non-VIP user, the bar's
     * VIP entry is shown only when the list is not empty. The product id is updated only when the
     * first banner's URL is not a common web URL.
     */
    private fun isShowVip() {
        RetrofitManager
            .model
            .getBanner("app_vip_entrance")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                val data = it.info.list
                if (!isVip) {
                    findViewById<BottomBarView2>(R.id.bottom_bar).showVip(data.isNotEmpty())
                    if (data.isNotEmpty()) {
                        val uri = Uri.parse(data.first().ad?.url ?: "")
                        if (!uri.isCommonWebUrl()) {
                            vipProductId = uri.path?.drop(10) ?: ""
                        }
                    }
                }
            }
    }


    /**
     * Runs both from onCreate with null and from EventBus. A user is VIP with any one of JJBVIP,
     * QLVIP or ZYBVIP. Showing lastCheckId again hides the login bar and swaps tab three to the
     * VIP home page. The STOMP login and the stock-notice registration happen only while
     * LoginStomp is not logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent?) {
        onLoginLoadData()
        DataManager.isLogin = true
        isVip = (UserService.get().userHasPermission("JJBVIP") || UserService.get().userHasPermission("QLVIP")
                || UserService.get().userHasPermission("ZYBVIP"))
        if (isVip) {
            findViewById<BottomBarView2>(R.id.bottom_bar).showVip(true)
        } else {
            isShowVip()
        }
        ToolService.indicators
        setFragment(lastCheckId)
        if (!LoginStomp.isLogin) {
            stompLogin()
            registerStockNotice()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginout(event: LogoutEvent?) {
        isVip = false
        isShowVip()
        findViewById<ShapeFrameLayout>(R.id.fl_login).showElseGone { lastCheckId != StockR.id.tab_three }
        if (lastCheckId == StockR.id.tab_three) showVipFragment()
        StockService.clean()
        ToolsPermissionHelper.clean()
        DataManager.isLogin = false
        ToolService.indicators
        LoginStomp.logout()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addWx(event: AddWxEvent?) {
        if (UserService.get().isAddWxContact) {
            ARouter
                .getInstance()
                .build("/me/adviser")
                .navigation()
        } else {
            AddWxDialog(this).show()
        }
    }

    /**
     * Does nothing without a token. The reconnect listener logs in again with the token captured
     * here, so a token changed later is not picked up until the next call.
     */
    private fun stompLogin() {
        val token = UserService.get().token ?: ""
        if (!LoginStomp.isLogin && token.isNotEmpty()) {
            LoginStomp.setOnReconnectListener {
                LoginStomp.login(token)
            }
            LoginStomp.login(token)
        }
    }

    /**
     * Handles only notices that have the current user's id and come from a different device id, so
     * this device's own changes do not trigger a reload. Group changes call getFavorStock(true);
     * single-stock changes call it without arguments.
     */
    private fun registerStockNotice() {
        StompService.registerStockChangeNotice {
            val user = UserService.get().user
            if (user?.userId == it.attr.userId && RetrofitManager.deviceId != it.attr._device) {
                when (it.type) {
                    "favoriteStockCreate", "favoriteStockUpdate", "favoriteStockDelete" ->
                        StockService.getFavorStock()

                    "favoriteStockGroupCreate", "favoriteStockGroupUpdate", "favoriteStockGroupDelete" ->
                        StockService.getFavorStock(true)
                }
            }
        }
    }

    /**
     * Lets subclasses fill in the draggable corner view once marketing data arrives. A click
     * passes url to goSchemeFilter.
     */
    protected fun setSlideViewData(image: String?, url: String?) {
        // Hidden when there is no image. An image ending in ".gif" is loaded as an animated image.
        findViewById<AttachDragView>(R.id.view_attach_drag).goneElseShow {
            image.isNullOrEmpty()
        }
        if (image?.endsWith(".gif") == true) {
            findViewById<AttachDragView>(R.id.view_attach_drag).setImageGif(image)
        } else {
            findViewById<AttachDragView>(R.id.view_attach_drag).setImageUrl(image)
        }
        findViewById<AttachDragView>(R.id.view_attach_drag).setOnClickListener {
            it.goSchemeFilter(url)
        }

    }

}
