/*
 * Fetches startup configuration (class info, a gray-background flag and the indicator catalogue)
 * and routes function keys to screens through ARouter. The indicator groups from the server are
 * flattened into two lists of header and item sections, one for "primary" items and one for all
 * others. Both lists are rebuilt on each fetch, and an IndicatorsUpdateEvent is posted once they
 * are ready. Name lookups, toolKey refreshes and per-stock-type filtering then read those lists.
 * openClass depends on DataManager.classInfo, which getClassInfo fills asynchronously, so it does
 * nothing until that response has arrived.
 */
package com.zenvora.common.service

import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.EncodeUtils
import com.google.gson.Gson
import com.zenvora.common.DataManager
import com.zenvora.common.model.IndicatorsUpdateEvent
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.IndicatorHeader
import com.zenvora.http.bean.IndicatorSection
import com.zenvora.http.bean.Indicators
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import org.greenrobot.eventbus.EventBus

object ToolService {

    /**
     * Shared buffer returned by getIndicatorsByPeriod; each call clears and refills it, so a list
     * a caller kept from an earlier call changes under it.
     */
    private val curIndicators by lazy {
        ArrayList<IndicatorSection>()
    }

    /**
     * Maps the stockType argument to the tag looked up in each item's config.types.
     */
    private val stockTypeMap by lazy {
        hashMapOf(0 to "STOCK", 1 to "INDEX", 2 to "BK")
    }

    /**
     * Holds each group's header followed by that group's items whose config.location is "primary".
     */
    internal val mainIndicators by lazy {
        ArrayList<IndicatorSection>()
    }

    /**
     * Receives every item not marked "primary", including items with a null config or location.
     */
    internal val auxilaryIndicators by lazy {
        ArrayList<IndicatorSection>()
    }

    private val gson by lazy {
        Gson()
    }

    /**
     * The three requests are started without waiting on each other, so their responses may arrive
     * in any order.
     */
    fun init() {
        getClassInfo()
        getAppBg()
        getIndicators()
    }


    /**
     * Guests go to login first; a logged-in user with null classInfo gets no navigation at all.
     */
    fun openClass() {
        if (!DataManager.isLogin) {
            ARouter.getInstance().build("/user/login").navigation()
            return
        }
        DataManager.classInfo?.let {
            if (!it.url.isNullOrEmpty()) {
                ARouter.getInstance().build("/app/filter")
                    .withParcelable("scheme_uri", Uri.parse(it.url))
                    .withBoolean("jump_to_main", false)
                    .navigation()
            } else {
                ARouter.getInstance().build("/me/product-try")
                    .withString("toolId", "VIPCLASS")
                    .withString("url", it.introUrl)
                    .navigation()
            }
        }
    }

    /**
     * A null target or an unlisted key is ignored. "vip-chatroom" goes through openClass, so its
     * login check applies.
     */
    fun openFunction(target: String?) {
        target?.let {
            when (it) {
                "vip-chatroom" -> {
                    openClass()
                }
                "hq-stock" -> {
                    ARouter.getInstance().build("/stock/rank").navigation()
                }
                "hq-bk" -> {
                    ARouter.getInstance().build("/stock/block").navigation()
                }

                "bkld" -> {
                    ARouter.getInstance().build("/stock/bkld").navigation()
                }

                "bxzj" -> {
                    ARouter.getInstance().build("/stock/bxzj").navigation()
                }

                "lrsj" -> {
                    ARouter.getInstance().build("/stock/lrsj").navigation()
                }
                "no-func-pc" -> {
                    ARouter.getInstance().build("/app/not_found")
                        .withBoolean("isPcFunction", true).navigation()
                }
                "no-func-update" -> {
                    ARouter.getInstance().build("/app/not_found")
                        .withBoolean("isPcFunction", false).navigation()
                }
                "jhqxg" -> {
                    ARouter.getInstance().build("/stock/jhqxg").navigation()
                }

                "all-functions" -> {
                    ARouter.getInstance().build("/home/shortcuts").navigation()
                }
                "tjkc" -> {
                    ARouter.getInstance().build("/home/all-course").navigation()
                }
                "xsrm" -> {
                    ARouter.getInstance().build("/home/getting-started").navigation()
                }
                "news" -> {
                    ARouter.getInstance().build("/app/main")
                        .withString("action", "news")
                        .navigation()
                }
                else -> {}
            }
        }
    }

    private fun getClassInfo() {
        // Only responses that pass filterApiError update classInfo; a failed request leaves the
        // previous value.
        RetrofitManager.model.getClassInfo().filterApiError().subscribeBy { resp ->
            DataManager.classInfo = resp.info
        }
    }

    fun getIndicators() {
        // The lists are cleared only inside the callback, so until it runs readers still see the
        // previous contents.
        GetIndicatorsHelper.getIndicators {
            mainIndicators.clear()
            auxilaryIndicators.clear()
            // Groups are walked in reverse response order, so the last group comes first in both
            // lists.
            for (group in it.asReversed()) {
                val title: String = group.name
                val indicatorHeader = IndicatorHeader(title)
                var auxiliaryHeaderAdded = false
                var mainHeaderAdded = false
                // One header object is shared by both lists and added to each at most once, just
                // before that group's first item there. For items [A primary, B other, C primary]
                // main gets header, A, C and auxiliary gets header, B.
                val section: IndicatorSection = IndicatorSection(true, indicatorHeader)
                // A group with null children adds no header to either list.
                val list = group.children ?: continue
                for (item in list) {
                    if (item.config?.location == "primary") {
                        if (!mainHeaderAdded) {
                            mainHeaderAdded = true
                            mainIndicators.add(section)
                        }
                        mainIndicators.add(IndicatorSection(false, item))
                    } else {
                        if (!auxiliaryHeaderAdded) {
                            auxiliaryHeaderAdded = true
                            auxilaryIndicators.add(section)
                        }
                        auxilaryIndicators.add(IndicatorSection(false, item))
                    }

                }
            }
            EventBus.getDefault().post(IndicatorsUpdateEvent())
        }
    }

    /**
     * The auxiliary list is searched first, so a name present in both lists returns the auxiliary
     * entry.
     */
    fun getIndicatorsByName(name: String): Indicators? {
        auxilaryIndicators.forEach {
            val obj = it.obj
            if (obj is Indicators && obj.name == name) {
                return obj
            }
        }
        mainIndicators.forEach {
            val obj = it.obj
            if (obj is Indicators && obj.name == name) {
                return obj
            }
        }
        return null
    }

    // 获取最新工具信息，植入url，植入数据
    fun getNewIndicator(oldIndicators: Indicators?): Indicators? {
        var newIndicator: Indicators? = null
        if (oldIndicators?.config?.location == "primary") {
            mainIndicators.forEach {
                if (!it.isHeader) {
                    val tmp = it.obj as Indicators
                    if (tmp.toolKey == oldIndicators?.toolKey) {
                        newIndicator = tmp
                    }
                }
            }
        } else {
            auxilaryIndicators.forEach {
                if (!it.isHeader) {
                    val tmp = it.obj as Indicators
                    if (tmp.toolKey == oldIndicators?.toolKey) {
                        newIndicator = tmp
                    }
                }
            }
        }
        val user = DataManager.currentUser
        // Users without a level, or with no current user, read the "guest" entry of trialInfo.
        val levelName = user?.userLevel ?: "guest"
        val trialInfo = newIndicator?.data?.trialInfo?.get(levelName)
        val marketingUrl = newIndicator?.data?.appMarketingUrl
        // newUrl is set only when both the marketing URL and this level's trial info exist;
        // otherwise it keeps its earlier value. Both values are URL-encoded into the query, the
        // trial info as JSON.
        if (!marketingUrl.isNullOrEmpty() && trialInfo != null) {
            newIndicator!!.newUrl =
                "qmx://o.norroro.com/h5?target=" + EncodeUtils.urlEncode(marketingUrl) + "&scene=bottom-buttons&data=" +
                        EncodeUtils.urlEncode(gson.toJson(trialInfo))
        }
        return newIndicator
    }

    fun getIndicatorsByPeriod(stockType: Int, isPrimaryIndicator: Boolean): ArrayList<IndicatorSection> {
        val usedIndicators = if (isPrimaryIndicator) mainIndicators else auxilaryIndicators
        // An unmapped stockType gives "", so only items whose types list contains "" pass the
        // filter.
        val type = stockTypeMap[stockType] ?: ""
        curIndicators.clear()
        usedIndicators.forEach {
            if (it.isHeader) {
                // drop a header whose group ended up empty
                if (curIndicators.isNotEmpty()) {
                    if (curIndicators.last().isHeader) {
                        curIndicators.removeLast()
                    }
                }

                curIndicators.add(it)
            } else {
                // Items with a null config or types list are dropped.
                val obj = it.obj as Indicators?
                if (obj?.config?.types?.contains(type) == true) {
                    curIndicators.add(it)
                }
            }
        }
        // Removes a header left at the end. For [H1, a(STOCK), H2, b(INDEX)] with stockType 0, the
        // loop builds H1, a, H2 and this step leaves H1, a.
        if (curIndicators.isNotEmpty() && curIndicators.last().isHeader) {
            curIndicators.removeLast()
        }
        return curIndicators
    }

    // 是否变灰
    private fun getAppBg() {
        // A response without an "info" object sets the flag to false.
        RetrofitManager.model.getConfigs("appbg", "system").filterApiError().subscribeBy { json ->
            val info = json.optJSONObject("info")
            DataManager.isGrayHandle = info?.getBoolean("isGrayBg") ?: false
        }
    }
}
