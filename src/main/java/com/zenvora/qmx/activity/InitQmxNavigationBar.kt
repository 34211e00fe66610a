/*
 * Builds the bottom tab bar of BaseMainActivityV2 around a QmxNavigationBarManager. Construction
 * looks up the fragment container and the bar view, registers one fragment factory per scheme url,
 * and adds a click hook for the "im" tab. initQmxNavigationBar then sets the default tab list.
 * onNewIntent, checkedBySchemeUrl and containsSchemeUrl let the activity switch tabs later. Every
 * tab action goes through the one manager held here.
 */
package com.zenvora.qmx.activity

import android.content.Intent
import android.net.Uri
import android.widget.FrameLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.norroro.classroom.ClassroomRouterImpl
import com.norroro.im.ImRouterImpl
import com.norroro.qaa.nav.DefaultValue
import com.norroro.qaa.nav.QmxNavigationBarManager
import com.norroro.qaa.nav.ShowNativeHomeListener
import com.norroro.qaa.widget.QmxNavigationBarView
import com.zenvora.base.BaseFragment
import com.zenvora.qmx.R
import com.zenvora.qmx.quote.FullScreenWebViewFragment
import com.zenvora.vip.VipRouterImpl

/**
 * 初始化底部Tab
 */
class InitQmxNavigationBar(baseMainActivityV2: BaseMainActivityV2) {
    /**
     * Created once in init; every method below delegates to it.
     */
    private val mQmxNavigationBarManager: QmxNavigationBarManager

    /**
     * The activity must already have its content view set, or the fl_container and bottom_bar
     * lookups cannot find the views.
     */
    init {
        val supportFragmentManager = baseMainActivityV2.supportFragmentManager
        val main_container_id = baseMainActivityV2.findViewById<FrameLayout>(R.id.fl_container)
        val navigationBar = baseMainActivityV2.findViewById<QmxNavigationBarView>(R.id.bottom_bar)
        mQmxNavigationBarManager = QmxNavigationBarManager(
            supportFragmentManager,
            main_container_id,
            navigationBar
        )
        register()

        // The handler returns a pair. Its first value is true only for the "im" theme, after the
        // handler has cleared the unread count and opened the session list through the
        // "/app/filter" route. Its second value is always false.
        mQmxNavigationBarManager.registerOnClick { clickData ->
            when (clickData.theme) {
                "im" -> {//IM入口点击：清空总未读数并跳转会话列表
                    ImRouterImpl.clearTotalUnreadCount()
                    val postcard = ARouter.getInstance().build("/app/filter")
                    val uri = Uri.parse("qmx://o.norroro.com/html-app-v2?#/im/sessions")
                    postcard.withParcelable("scheme_uri", uri).navigation()
                    true
                }
                else -> false
            } to false
        }
    }

    /**
     * Links each scheme url to a factory that builds the tab fragment. Home, self and market come
     * from ARouter paths, and the result is cast to BaseFragment, so the route must yield one.
     * Classroom and vip come from their router objects.
     */
    fun register() {
        mQmxNavigationBarManager.register("qmx://o.norroro.com/home/home") {
            ARouter.getInstance().build("/home/home").navigation() as BaseFragment
        }
        mQmxNavigationBarManager.register("qmx://o.norroro.com/home/self") {
            ARouter.getInstance().build("/stock/optional").navigation() as BaseFragment
        }
        mQmxNavigationBarManager.register("qmx://o.norroro.com/home/market") {
            ARouter.getInstance().build("/stock/list").navigation() as BaseFragment
        }
        mQmxNavigationBarManager.register("qmx://o.norroro.com/home/classroom") {
            ClassroomRouterImpl.createMainFragment()
        }
        mQmxNavigationBarManager.register("qmx://o.norroro.com/home/vip") {
            VipRouterImpl.newVipServiceFragment()
        }
        //自定义H5 给v1版本用
        mQmxNavigationBarManager.register("qmx://o.norroro.com/html-app") {
            // Both html-app urls build the same fragment from the "urlSuffix" argument. Only the
            // boolean differs: false for html-app and true for html-app-v2.
            FullScreenWebViewFragment.newInstance(
                it["urlSuffix"].toString(),
                false
            )
        }
        //v2版本的使用
        mQmxNavigationBarManager.register("qmx://o.norroro.com/html-app-v2") {
            FullScreenWebViewFragment.newInstance(
                it["urlSuffix"].toString(),
                true
            )
        }
    }

    /**
     * The default list holds four tabs. Market is the only one given true, and vip is registered
     * above but not listed here.
     */
    fun initQmxNavigationBar(
        baseMainActivityV2: BaseMainActivityV2,
        showNativeHomeListener: ShowNativeHomeListener,
    ) {
        mQmxNavigationBarManager.initQmxNavigationBar(
            baseMainActivityV2,
            listOf(
                DefaultValue(
                    "qmx://o.norroro.com/home/home", false, "首页",
                    R.drawable.tab_one
                ),
                DefaultValue(
                    "qmx://o.norroro.com/home/self", false, "自选",
                    R.drawable.tab_two
                ),
                DefaultValue(
                    "qmx://o.norroro.com/home/market", true, "行情",
                    R.drawable.tab_four
                ),
                DefaultValue(
                    "qmx://o.norroro.com/home/classroom",
                    false, "课堂", R.drawable.tab_five
                ),
            ),
            showNativeHomeListener
        )
    }

    /**
     * For example, CHECK_FRAGMENT true, name "x", args "abc" and params "p=1" yield a map with
     * CHECK_FRAGMENT_FRAGMENT "#abc" and CHECK_FRAGMENT_PARAMS "p=1". Empty args send an empty
     * map, and empty params are left out of the map.
     */
    fun onNewIntent(intent: Intent) {
        if (!intent.getBooleanExtra("CHECK_FRAGMENT", false)) return
        val fragmentName = intent.getStringExtra("CHECK_FRAGMENT_NAME")
        if (fragmentName.isNullOrEmpty()) return
        val args = intent.getStringExtra("CHECK_FRAGMENT_FRAGMENT")
        when {
            args.isNullOrEmpty() -> {
                mQmxNavigationBarManager.checkedByName(fragmentName, emptyMap())
            }
            else -> {
                val map = mutableMapOf<String, String>()
                map["CHECK_FRAGMENT_FRAGMENT"] = "#$args"
                intent.getStringExtra("CHECK_FRAGMENT_PARAMS")
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { map["CHECK_FRAGMENT_PARAMS"] = it }
                mQmxNavigationBarManager.checkedByName(fragmentName, map)
            }
        }
    }

    /**
     * Selects the tab registered under this scheme url; the manager does the matching.
     */
    fun checkedBySchemeUrl(schemeUrl: String) {
        mQmxNavigationBarManager.checkedBySchemeUrl(schemeUrl)
    }

    fun containsSchemeUrl(schemeUrl: String) = mQmxNavigationBarManager.containsSchemeUrl(schemeUrl)

}
