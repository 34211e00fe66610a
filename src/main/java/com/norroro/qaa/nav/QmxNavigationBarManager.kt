/*
 * Links the bottom navigation bar to the fragments shown in fragmentRoot, so that one fragment is
 * visible at a time. initQmxNavigationBar fetches the bar config once the owner is resumed. It
 * stores the usable shortcuts in myShortcuts, or clears them and falls back to the default items.
 * Every click from the bar goes through onClickCallback. That either shows a fragment, found by
 * its scheme URL tag or built by a creator from register, or hands the URL to Tools.forward.
 * checkedBySchemeUrl, containsSchemeUrl and checkedByName read myShortcuts, so they only do
 * anything after a successful fetch. Creators must be registered before their URL is first shown.
 */
package com.norroro.qaa.nav

import android.net.Uri
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import com.norroro.qaa.Tools
import com.norroro.qaa.webservice.QuickAccessAreaWebservice
import com.norroro.qaa.webservice.Shortcut
import com.norroro.qaa.widget.ClickData
import com.norroro.qaa.widget.QmxNavigationBarView
import com.zenvora.common.DataManager
import com.zenvora.http.isSuccessful
import com.zenvora.qmx.quote.FullScreenWebViewFragment
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 主要负责与活动中 Fragment 联动.
 */
class QmxNavigationBarManager(
    private val fragmentManager: FragmentManager,
    private val fragmentRoot: FrameLayout,
    private val qmxNavigationBarView: QmxNavigationBarView
) {

    companion object {

        const val HOME = "qmx://o.norroro.com/home/home"

        const val MY_STOCK = "qmx://o.norroro.com/home/self"

        const val VIP = "qmx://o.norroro.com/home/vip"

        const val QUOTE = "qmx://o.norroro.com/home/market"

        const val CLASSROOM = "qmx://o.norroro.com/home/classroom"

        /**
         * 添加时, 在get参数上添加footVisible=来做区分是否为首页混页模式.
         */
        const val WEB_VIEW = "qmx://o.norroro.com/html-app"

        const val WEB_VIEW_V2 = "qmx://o.norroro.com/html-app-v2"

        const val WEB_VIEW_HOME_TAG = "footVisible="
    }

    /**
     * Fragment 的创建者.
     * 业务侧可通过 [QmxNavigationBarManager.register] 方法进行创建.
     */
    fun interface CreateFragment {

        /**
         * For home web view URLs, params holds only "urlSuffix". For every other URL it is empty.
         */
        fun createFragment(params: Map<String, String>): Fragment
    }

    /**
     * 活动中能够触发事件的页面仅依靠点击 [ClickData] , 然而要使页面得以展现, 需要 Fragment, 通过
     * [ClickData] 的 schemeUrl, 即可获取到, 可以工作间存在的映射.
     */
    private val fragmentCreators = mutableMapOf<String, CreateFragment>()

    /**
     * The fragment currently visible. It is hidden on the next switch, and reselecting it skips
     * the transaction.
     */
    private var mLastShowFragment: Fragment? = null

    /** 需要我们屏蔽或者业务接管的, 可以重新进行尝试. */
    private var mOnClickCallback: (ClickData) -> Pair<Boolean, Boolean> = {
        false to false
    }

    /**
     * 通过动态的schemeUrl直接获取主框架支持的Fragment, 以便获取并显示.
     * 如: qmx://o.norroro.com/home/market
     * 简单理解, 即在 [qmxNavigationBarView] 中可直接触发的 ClickData schemeUrl 我们都支持.
     */
    @Suppress("SameParameterValue")
    fun register(key: String, createFragment: CreateFragment) {
        // Keys are compared with the output of convertSchemeUrl, so web view creators belong under
        // WEB_VIEW or WEB_VIEW_V2. Registering the same key again replaces the earlier creator.
        fragmentCreators[key] = createFragment
    }

    /**
     * 支持业务接管点击: 自定义回调返回的 first 为 true 时, 以 second 作为点击结果,
     * 否则走默认处理.
     */
    fun registerOnClick(onClickCallback: (ClickData) -> Pair<Boolean, Boolean>) {
        // Replaces any earlier callback. It is consulted only for clicks on fetched shortcuts, not
        // for default items or checkedByName.
        mOnClickCallback = onClickCallback
    }

    fun initQmxNavigationBar(
        lifecycleOwner: LifecycleOwner,
        failureData: List<DefaultValue>,
        showNativeHome: ShowNativeHomeListener
    ) {
        lifecycleOwner.run {
            // whenResumed runs the block only while the owner is resumed and suspends it
            // otherwise.
            lifecycleScope.launch(Dispatchers.Main) {
                whenResumed {
                    val response = QuickAccessAreaWebservice.getNavBar(DataManager.isCheckVersion)
                    if (response.isSuccessful()) {

                        val navData = response.info

                        if (null != navData) {

                            // Shortcuts with an empty url are dropped. If none remain, or the
                            // default style, info or the response itself fails, the same fallback
                            // applies: native home plus the default bar.
                            val availableItems = navData.shortcuts.items.filter {
                                it.url.isNotEmpty()
                            }

                            if (availableItems.isNotEmpty()) {

                                if (null != navData.shortcuts.container.styles?.default) {
                                    // Set before showNativeHome, so that containsSchemeUrl(HOME)
                                    // checks the new list.
                                    myShortcuts = availableItems
                                    showNativeHome.showNativeHome(containsSchemeUrl(HOME))
                                    qmxNavigationBarView.initByMyShortcuts(
                                        navData.shortcuts.container.styles.default, availableItems
                                    ) {
                                        val pair = mOnClickCallback(it)
                                        // When the custom callback returns first = true, its
                                        // second value is the click result and the default routing
                                        // is skipped.
                                        if (pair.first) pair.second else onClickCallback(it)
                                    }
                                } else {
                                    showNativeHome.showNativeHome(true)
                                    showDefault(failureData)
                                }
                            } else {
                                showNativeHome.showNativeHome(true)
                                showDefault(failureData)
                            }
                        } else {
                            showNativeHome.showNativeHome(true)
                            showDefault(failureData)
                        }
                    } else {
                        response.msg
                        showNativeHome.showNativeHome(true)
                        showDefault(failureData)
                    }
                }
            }
        }
    }

    /**
     * Null means the default bar is in use, so the lookups below return early or give false.
     */
    internal var myShortcuts: List<Shortcut>? = null

    /**
     * 按 schemeUrl 选中并展示对应的 Fragment.
     */
    fun checkedBySchemeUrl(schemeUrl: String) {

        // MY_STOCK while logged out opens login and selects nothing.
        if (isMyStockAndCanNotChecked(schemeUrl)) {
            return
        }

        for (myShortcut in myShortcuts ?: return) {

            // The converted shortcut URL is compared with the raw argument. So for web view
            // shortcuts only the bare WEB_VIEW or WEB_VIEW_V2 matches, and that bare string
            // becomes the fragment tag.
            if (convertSchemeUrl(myShortcut.url) == schemeUrl) {
                showFragmentBySchemeUrl(schemeUrl)
                return
            }
        }
    }

    fun containsSchemeUrl(schemeUrl: String): Boolean {
        for (myShortcut in myShortcuts ?: return false) {

            if (convertSchemeUrl(myShortcut.url) == schemeUrl) {
                return true
            }
        }

        return false
    }

    fun checkedByName(name: String, params: Map<String, String>) {

        for (myShortcut in myShortcuts ?: return) {
            if (name == myShortcut.name) {
                val url = myShortcut.url
                val clickData = ClickData(url, myShortcut.theme)
                // Bypasses mOnClickCallback and passes params through. The bar is only updated
                // when a fragment was actually shown (true).
                val over = onClickCallback(clickData, params)
                if (over) qmxNavigationBarView.checkedByName(url)
                return
            }
        }
    }

    internal fun showDefault(failureData: List<DefaultValue>) {
        // Clearing the list makes the lookups above inactive while the default items are
        // displayed.
        myShortcuts = null
        qmxNavigationBarView.initDefault(
            failureData
        ) {
            onClickCallback(it)
        }
    }

    private fun onClickCallback(
        clickData: ClickData,
        params: Map<String, String> = emptyMap()
    ): Boolean {
        // true means the URL was shown as a fragment. false means it was forwarded elsewhere or
        // blocked by the login check.
        val destUrl = clickData.schemeUrl.trim()

        // Only exact matches with the five native routes take this branch.
        if (nativeFeatures.contains(destUrl)) {
            return if (isMyStockAndCanNotChecked(destUrl)) {
                false
            } else {
                showFragmentBySchemeUrl(destUrl, params)
                true
            }
        }

        /**
         * 带有 footVisible= 的 WebView schemeUrl 作为首页混页展示, 其余交由 Tools 跳转.
         */
        return if (isHomeWebViewSchemeUrl(destUrl)) {
            showFragmentBySchemeUrl(destUrl, params)
            true
        } else {
            // Any other URL, including a web view URL without footVisible=, leaves this screen and
            // is not marked as selected.
            Tools.forward(destUrl)
            false
        }
    }

    /**
     * 展示 Fragment 只处理 Fragment 能处理的.
     *
     * 展示首页 WebView 时, 以 [params] 中 CHECK_FRAGMENT_FRAGMENT 的值及其余非空参数加载页面.
     */
    private fun showFragmentBySchemeUrl(
        schemeUrl: String,
        params: Map<String, String> = emptyMap()
    ) {
        // The full scheme URL is the tag. Two home web view URLs with different queries get
        // separate fragments but share one creator.
        var fragment = fragmentManager.findFragmentByTag(schemeUrl)

        if (null == fragment) {
            // Without a registered creator, fragment stays null and the transaction below is
            // skipped.
            val createFragment = fragmentCreators[convertSchemeUrl(schemeUrl)]
            if (null != createFragment) {
                fragment = createFragment.createFragment(
                    if (isHomeWebViewSchemeUrl(schemeUrl)) {
                        mapOf(
                            "urlSuffix" to findUrlSuffixBySchemeUrl(schemeUrl)
                        )
                    } else {
                        emptyMap()
                    }
                )
            }
        }

        if (isHomeWebViewSchemeUrl(schemeUrl)) {

            // 仅在 CHECK_FRAGMENT_FRAGMENT 有值时重新加载
            params["CHECK_FRAGMENT_FRAGMENT"]?.takeIf { it.isNotEmpty() }?.let {

                (fragment as FullScreenWebViewFragment).run {
                    val finalParams = mutableMapOf<String, String>()
                    params.forEach { (key, value) ->
                        if (key != "CHECK_FRAGMENT_FRAGMENT") {
                            if (value.isNotEmpty())
                                finalParams[key] = value
                        }
                    }
                    loadUrlByParams(it, finalParams)
                }
            }
        }

        // Reselecting the visible fragment does nothing. Otherwise the previous fragment is hidden
        // and the new one is shown in a single commit.
        if (fragment != null && fragment != mLastShowFragment) {
            fragmentManager.beginTransaction().run {
                mLastShowFragment?.let {
                    hide(it)
                }
                // Added only once, under the schemeUrl tag, so that later lookups by tag find it.
                // After that, switching only hides and shows, so each fragment keeps its state.
                if (!fragmentManager.fragments.contains(fragment)) {
                    add(fragmentRoot.id, fragment, schemeUrl)
                }
                show(fragment)
                commit()
            }

            mLastShowFragment = fragment
        }
    }

    /**
     * 自选需登录, 未登录进行跳转登录.
     */
    private fun isMyStockAndCanNotChecked(url: String): Boolean {

        if (MY_STOCK != url) {
            return false
        }

        // Logged-in users may select MY_STOCK.
        return if (UserService.get().isLogin()) {
            false
        } else {
            UserService.get().gotoLogin()
            true
        }
    }

    private fun isHomeWebViewSchemeUrl(url: String): Boolean {
        // Both prefixes are accepted. The footVisible= tag then decides whether the URL counts as
        // a home page.
        if (!url.startsWith(WEB_VIEW) && !url.startsWith(WEB_VIEW_V2)) {
            return false
        }

        return url.contains(WEB_VIEW_HOME_TAG)
    }

    /**
     * 我们认为此处对地址的兼容处理只需要做一件事情, 保证最终的映射我们可获取到.
     */
    private fun convertSchemeUrl(schemeUrl: String): String {
        // WEB_VIEW_V2 is checked first because it also starts with WEB_VIEW. With the order
        // reversed, v2 URLs would map to the WEB_VIEW creator.
        if (schemeUrl.startsWith(WEB_VIEW_V2)) return WEB_VIEW_V2
        if (schemeUrl.startsWith(WEB_VIEW)) return WEB_VIEW
        return schemeUrl
    }

    /**
     * 取首页 WEB_VIEW Scheme 的锚点部分, 形如 #xxx.
     */
    @Suppress("SameParameterValue")
    private fun findUrlSuffixBySchemeUrl(schemeUrl: String): String {
        // A URL without a fragment part gives an empty suffix.
        return Uri.parse(schemeUrl).fragment?.let { "#$it" } ?: ""
    }

    /**
     * These routes are handled natively only on an exact string match after trimming.
     */
    private val nativeFeatures = listOf(
        HOME, MY_STOCK, VIP, QUOTE, CLASSROOM
    )
}
