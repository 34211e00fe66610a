/*
 * Holds the user's tool list and one QueryCountByTypeHelper per query key in memory, and answers
 * tool permission, trial and per-stock diagnose questions from them. onLoginStateChange and
 * onUserPermissionChanged refill the tool list, and queryDiagnoseStocks creates and refreshes the
 * per-key helpers. stockHasToolPermission and showDiagnoseStockDialog combine both caches: they
 * either let the action run or show StockDiagnoseDialog, whose click records the stock locally and
 * asks the server to deduct a use. gotoToolDetail and openTool route through ARouter to a tool
 * page or the trial page, and clean empties both caches.
 */
package com.zenvora.common.tools

import com.alibaba.android.arouter.launcher.ARouter
import com.dornevan.tools.StockCodeTools
import com.zenvora.base.utils.ActivityManager
import com.zenvora.base.utils.DateTools
import com.zenvora.base.utils.replace
import com.zenvora.common.BuryService
import com.zenvora.common.DataManager
import com.zenvora.common.model.StockHistoryRecordChangeEvent
import com.zenvora.common.model.StockStateChangeEvent
import com.zenvora.common.model.ToolPermissionChangeEvent
import com.zenvora.common.service.ToolService
import com.zenvora.common.tools.diagnose.StockDiagnoseDialog
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.HistoryRecordData
import com.zenvora.http.bean.HistoryStockRecord
import com.zenvora.http.bean.ShortCutData
import com.zenvora.http.bean.Stock
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import org.greenrobot.eventbus.EventBus
import java.util.Locale

object ToolsPermissionHelper {

    /**
     * Tool list as last returned by QueryToolAuthHelper; every permission check below scans it
     * linearly and takes the first entry whose toolKey matches.
     */
    private val userTools by lazy {
        ArrayList<ShortCutData>()
    }

    /**
     * Keyed by the result of buildQueryToolKey, not the raw toolKey; entries are created only in
     * queryDiagnoseStocks, so lookups elsewhere see null until that method has run for the key.
     */
    private val mQueryCountByTypeHelper = mutableMapOf<String, QueryCountByTypeHelper>()

    fun init() {
        // Startup uses the same path as a login change, so the tool list and the diagnose counts
        // load the same way in both cases.
        onLoginStateChange()
    }

    fun onLoginStateChange() {
        onUserPermissionChanged()
        // Warms the helper cache for both stock and non-stock keys with empty callbacks. Because
        // ZLCM and JJZF keep their key unchanged, both flags map to one helper for them, so each
        // of those keys is queried twice.
        queryDiagnoseStocks("ZLCM", true) {
            //NOTHING
        }
        queryDiagnoseStocks("ZLCM", false) {
            //NOTHING
        }
        queryDiagnoseStocks("LDZF", true) {
            //NOTHING
        }
        queryDiagnoseStocks("LDZF", false) {
            //NOTHING
        }
        queryDiagnoseStocks("JJZF", true) {
            //NOTHING
        }
        queryDiagnoseStocks("JJZF", false) {
            //NOTHING
        }
    }

    private fun buildQueryToolKey(toolKey: String, stockId: String): String {
        // Takes the stock or non-stock decision from the id itself, so keys built in
        // stockHasDiagnose, unlimitedNumberOfTimes and the dialog match those built from the flag.
        return buildQueryToolKey(toolKey, StockCodeTools.stockCodeIsStock(stockId))
    }

    private fun buildQueryToolKey(toolKey: String, isStock: Boolean): String {
        // The three listed keys share one key for stocks and non-stocks; any other key gets the
        // suffix for non-stocks. For example, "LDZF" with isStock false gives "LDZF_IDX", while
        // "JJZF" stays "JJZF".
        val queryToolKey = when (toolKey) {
            "ZLLD" -> {
                toolKey
            }
            "ZLCM" -> {
                toolKey
            }
            "JJZF" -> {
                toolKey
            }
            else -> {
                if (isStock) {
                    toolKey
                } else {
                    "${toolKey}_IDX"
                }
            }
        }
        return queryToolKey
    }

    /**
     * 根据 股票type和toolKey查询使用次数 未登录则重置
     */
    fun queryDiagnoseStocks(
        toolKey: String,
        isStock: Boolean,
        callback: (stockHasToolPermission: StockHasToolPermission) -> Unit
    ) {
        val originToolKey = buildQueryToolKey(toolKey, isStock)
        // A helper is registered for the key even when logged out, so the reset below applies to a
        // cached instance.
        var helper = mQueryCountByTypeHelper[originToolKey]
        if (helper == null) {
            helper = QueryCountByTypeHelper(originToolKey)
            mQueryCountByTypeHelper[originToolKey] = helper
        }
        // When logged out the helper is reset and the callback is never invoked, so callers that
        // need a result must handle the missing call themselves.
        if (!DataManager.isLogin) {
            helper.reset()
            return
        }
        helper.queryCountByType { response ->
            callback.invoke(
                StockHasToolPermission(
                    response.hasToolPermission,
                    response.hasToolTryPermission,
                    trialHasExpired(toolKey),
                    hasTimeless(toolKey),
                    response.unlimitedNumberOfTimes,
                    response.stockHasToolTryPermission,
                    response.stockList,
                    response.totalCount
                )
            )
        }
    }

    /**
     * 扣减一次诊断次数
     */
    private fun reduceDiagnoseStockCount(toolKey: String, stock: Stock) {
        // The key is rebuilt from the stock id, so it matches the key of the helper that
        // showDiagnoseStockDialog has just updated.
        val originToolKey = buildQueryToolKey(toolKey, stock.stockid)
        RetrofitManager.model.reduceCountByType(
            originToolKey,
            stock.stockid
        ).filterApiError().subscribeBy({

        })
    }

    fun stockHasDiagnose(toolKey: String, stockId: String): Boolean {
        val originToolKey = buildQueryToolKey(toolKey, stockId)
        // Answers only from the cached helper and never triggers a query; with no helper for the
        // key it reports false.
        val helper = mQueryCountByTypeHelper[originToolKey]
        if (helper != null) {
            return helper.stockHasDiagnose(stockId)
        }
        return false
    }

    /**
     * @param toolKey 工具toolKey
     * @param stockId 股票ID 板块ID
     * @param callback 查询结果 可根据此结果 判断 股票可否显示 锁图标
     * true表示 当前股票有新版战法权限  无需显示锁图标
     * false表示 当前股票没有新版战法权限  需要显示锁图标
     */
    fun stockHasToolPermission(
        toolKey: String,
        stockId: String,
        callback: (stockHasToolPermission: StockHasToolPermission) -> Unit
    ) {
        // The checks run in a fixed order and the first match decides. An empty tool key allows
        // access, an empty stock id denies it, an opened tool allows it, and a tool with no trial
        // denies it while still passing the expiry flag.
        if (toolKey.isEmpty()) {
            //非法 错误了 上层不应该传入此参数 则有权限
            callback.invoke(StockHasToolPermission(true))
            return
        }
        if (stockId.isEmpty()) {
            //非法 错误了 上层不应该传入此参数 则没权限
            callback.invoke(StockHasToolPermission(false))
            return
        }
        if (toolIsOpened(toolKey)) {
            callback.invoke(StockHasToolPermission(true))
            return
        }
        if (!toolIsTrying(toolKey)) {
            callback.invoke(
                StockHasToolPermission(
                    false,
                    false,
                    trialHasExpired(toolKey),
                    stockHasToolTryPermission = false
                )
            )
            return
        }
        // A stock already in the cached diagnose list gets trial access right away, with no
        // network request.
        if (stockHasDiagnose(toolKey, stockId)) {
            callback.invoke(
                StockHasToolPermission(
                    false,
                    true,
                    false,
                    hasTimeless(toolKey),
                    unlimitedNumberOfTimes(toolKey, stockId),
                    true
                )
            )
        } else {
            // Cache miss: the helper is refreshed first, and the first field is then re-read from
            // the cache, so it becomes true if the refreshed list now holds this stock.
            queryDiagnoseStocks(toolKey, StockCodeTools.stockCodeIsStock(stockId)) { response ->
                callback.invoke(
                    StockHasToolPermission(
                        stockHasDiagnose(toolKey, stockId),
                        true,
                        trialHasExpired(toolKey),
                        hasTimeless(toolKey),
                        response.unlimitedNumberOfTimes,
                        false,
                        response.stockList,
                        response.totalCount
                    )
                )
            }
        }
    }

    fun canUserTools(toolKey: String): Boolean {
        // True for full permission or an active trial; ZLCM always passes through hasPermission.
        return hasPermission(toolKey) || toolIsTrying(toolKey)
    }

    fun userHasTools(toolKey: String): Boolean {
        // ZLCM is always treated as owned; any other key needs a matching entry whose own
        // hasPermission is true.
        if ("ZLCM" == toolKey) return true
        var index = 0
        val size = userTools.size
        if (size > 0) {
            while (true) {
                val item = userTools[index]
                if (item.toolKey == toolKey) {
                    return item.hasPermission()
                }
                if ((++index) >= size) break
            }
        }
        return false
    }

    fun gotoToolDetail(
        toolKey: String,
        immediatelyFinish: Boolean = false,
        jumpToMain: Boolean = false,
        query: String? = null
    ) {
        // An empty list is taken as data not yet loaded, so it is fetched first and the list is
        // filled before the lookup; if the key is still missing, nothing opens.
        if (userTools.isEmpty()) {
            //本地无权限数据 优先去请求数据
            QueryToolAuthHelper.queryToolAuth { response ->
                userTools.replace(response)
                val tool = getTool(toolKey)
                if (tool != null) {
                    openTool(tool, immediatelyFinish, jumpToMain, query)
                }
            }
        } else {
            //直接从本地权限数据中获取
            val tool = getTool(toolKey)
            if (tool != null) {
                openTool(tool, immediatelyFinish, jumpToMain, query)
            }
        }
    }

    fun showDiagnoseStockDialog(toolKey: String, category: Category, diagnoseCallback: () -> Unit) {
        // Does nothing without a foreground activity, because the dialog needs one to attach to.
        val activity = ActivityManager.getTopActivity() ?: return

        stockHasToolPermission(toolKey, category.id) { response ->
            if (response.hasToolPermission || response.stockHasToolTryPermission) {
                reportStockRecord(toolKey, category)
                diagnoseCallback.invoke()
                return@stockHasToolPermission
            }
            //有效天数超过3600按永久有效处理
            val hasTimeless =
                if (!response.timeless) getEffectDay(toolKey) > 3600 else response.timeless
            StockDiagnoseDialog(
                activity,
                toolKey,
                getTool(toolKey)?.toolName ?: "战法",
                response.trialHasExpired,
                hasTimeless,
                response.unlimitedNumberOfTimes,
                getEffectiveDate(toolKey),
                category,
                response.totalCount,
                response.stockList
            ).apply {
                setOnItemClickListener {
                    // Uses name when it is present and falls back to stockName otherwise; the same
                    // rule applies in reportStockRecord.
                    val stockName =
                        if (category.name.isNullOrEmpty()) category.stockName else category.name
                    val stock = Stock(category.id, stockName, 0)
                    val originToolKey = buildQueryToolKey(toolKey, category.id)
                    // The stock is added to the local helper first, so a later stockHasDiagnose
                    // for this id returns true without waiting for the server deduction.
                    mQueryCountByTypeHelper[originToolKey]?.addStock(stock)
                    reduceDiagnoseStockCount(toolKey, stock)
                    reportStockRecord(toolKey, category)
                    diagnoseCallback.invoke()
                }
            }.show()
        }
    }

    fun showTrialHasExpiredDialog(toolKey: String) {
        val activity = ActivityManager.getTopActivity() ?: return
        // Fixed arguments: expired is true, timeless and unlimited are false, with an empty
        // Category, an empty stock list and a count of 999.
        StockDiagnoseDialog(
            activity,
            toolKey,
            getTool(toolKey)?.toolName ?: "战法",
            true,
            false,
            false,
            getEffectiveDate(toolKey),
            Category(),
            999,
            emptyList()
        ).show()
    }

    fun reportStockRecord(toolKey: String, category: Category) {
        //上传个股浏览数据
        val stockName = if (category.name.isNullOrEmpty()) category.stockName else category.name
        val httpRequest = RetrofitManager.model.uploadStockRecord(
            HistoryStockRecord(
                toolKey,
                HistoryRecordData(category.id, stockName)
            )
        ).filterApiError()
        // Only a successful upload posts the two change events, so listeners refresh only after
        // the record is stored.
        httpRequest.subscribeBy(onNext = {
            EventBus.getDefault().post(StockStateChangeEvent())
            EventBus.getDefault().post(StockHistoryRecordChangeEvent())
        })
    }

    fun getTool(toolKey: String): ShortCutData? {
        userTools.forEach {
            if (it.toolKey == toolKey) {
                return it
            }
        }
        return null
    }

    fun isTool(toolKey: String): Boolean {
        var index = 0
        val size = userTools.size
        if (size > 0) {
            while (true) {
                val item = userTools[index]
                if (item.toolKey == toolKey) {
                    return true
                }
                if ((++index) >= size) break
            }
        }
        return false
    }

    fun toolIsOpened(toolKey: String): Boolean {
        // ZLCM bypasses the tool list here and in hasPermission, and trialHasExpired always
        // reports false for it; toolIsTrying has no such bypass.
        if ("ZLCM" == toolKey) return true
        val tool = getTool(toolKey) ?: return false
        return tool.toolIsOpened()
    }

    fun toolIsTrying(toolKey: String): Boolean {
        val tool = getTool(toolKey) ?: return false
        return tool.toolIsTrying()
    }

    fun trialHasExpired(toolKey: String): Boolean {
        if ("ZLCM" == toolKey) return false
        val tool = getTool(toolKey) ?: return false
        return tool.trialHasExpired()
    }

    fun hasPermission(toolKey: String): Boolean {
        if ("ZLCM" == toolKey) return true
        val tool = getTool(toolKey) ?: return false
        return tool.hasPermission()
    }

    fun hasTimeless(toolKey: String): Boolean {
        // A tool with no entry or a null effectDay counts as not timeless; for example, effectDay
        // 3600 returns true and 3599 returns false.
        val effectDay = getTool(toolKey)?.effectDay ?: return false
        return effectDay >= 3600
    }

    /**
     * 是否需要显示消耗次数
     */
    fun unlimitedNumberOfTimes(toolKey: String, stockId: String): Boolean {
        val originToolKey = buildQueryToolKey(toolKey, stockId)
        // Falls back to true when no helper exists yet for the derived key.
        return mQueryCountByTypeHelper[originToolKey]?.unlimitedNumberOfTimes ?: true
    }

    fun getEffectiveDate(toolKey: String): String {
        // Returns an empty string when the tool is unknown or has no timestamp.
        val timestamp = getTool(toolKey)?.timestamp ?: return ""
        return DateTools.toyyyy_MM_dd(timestamp)
    }

    fun getEffectDay(toolKey: String): Int {
        return getTool(toolKey)?.effectDay ?: 0
    }

    /**
     * After this every tool lookup misses until the list is refilled; gotoToolDetail refetches it
     * on its next call because the list is empty.
     */
    fun clean() {
        userTools.clear()
        mQueryCountByTypeHelper.clear()
    }

    fun getToolsState(toolKey: String): String {
        val tool = getTool(toolKey)
        // Tools in an active trial and unknown tools get no label; expired is compared with true
        // so that null counts as not expired.
        if (tool == null || tool.toolIsTrying()) return ""
        return if (tool.expired == true) {
            "已到期"
        } else if (tool.state == "n" && tool.trial?.authorityType == "try") {
            "试用"
        } else {
            ""
        }
    }

    fun getRecordCourseId(toolKey: String): Int {
        // Returns -1 when the tool or its course id is missing.
        return getTool(toolKey)?.recordCourseId ?: -1
    }

    fun gotoToolDetailByProductKey(productKey: String) {
        // The product key is mapped to a tool key through the "info" object of the fetched config,
        // and navigation happens only when the mapped value is non-empty.
        RetrofitManager.model.getConfigs(
            "permissions4", "app"
        ).filterApiError().subscribeBy(onNext = {
            val toolKey =
                it.optJSONObject("info").optString(productKey)
            if (!toolKey.isNullOrEmpty()) {
                ARouter.getInstance()
                    .build("/me/product-try")
                    .withString("productId", toolKey)
                    .navigation()
            }
        })
    }

    fun onUserPermissionChanged() {
        // The tool list is replaced before indicators are refreshed and the event is posted, so
        // subscribers to ToolPermissionChangeEvent read the new list.
        QueryToolAuthHelper.queryToolAuth { response ->
            userTools.replace(response)
            //更新指标权限数据
            ToolService.getIndicators()
            EventBus.getDefault().post(ToolPermissionChangeEvent())
        }
    }

    /**
     * @param immediatelyFinish 如果无试用资格 跳转到试用页面时 点击后立即退出当前页面
     * @param jumpToMain 如果无试用资格 跳转到试用页面时 点击后跳转到主页面
     * @param query 跳转到工具详情后展示此stockId条件下的数据
     */
    private fun openTool(
        shortCutData: ShortCutData,
        immediatelyFinish: Boolean = false,
        jumpToMain: Boolean = false,
        query: String? = null
    ) {
        // Two branches lead to the trial page, no permission or permission with an empty path, and
        // both send the "_marketing" tracking tag. The key is lowercased with the default locale,
        // so "ZLCM" becomes "tool_zlcm_marketing"; a null key gives "tool_null_marketing".
        if (shortCutData.hasPermission()) {
            val shortCutPath = shortCutData.getShortCutPath()
            if (shortCutPath.isEmpty()) {
                //没有路径 跳转到试用页面
                BuryService.bury("tool_${shortCutData.toolKey?.toLowerCase(Locale.getDefault())}_marketing")
                ARouter.getInstance()
                    .build("/me/product-try")
                    .withString("toolId", shortCutData.toolKey)
                    .withBoolean("immediatelyFinish", immediatelyFinish)
                    .withBoolean("jump_to_main", jumpToMain)
                    .withString("ToolsQueryParams", query)
                    .navigation()
            } else {
                BuryService.bury("tool_${shortCutData.toolKey?.toLowerCase(Locale.getDefault())}")
                ARouter.getInstance()
                    .build(shortCutPath)
                    .withString("toolId", shortCutData.toolKey)
                    .withBoolean("jump_to_main", jumpToMain)
                    .withBoolean("data", shortCutData.toolIsOpened())
                    .withString("ToolsQueryParams", query)
                    .navigation()
            }
        } else {
            //校验没成功 显示 我的-我的产品-试用界面
            BuryService.bury("tool_${shortCutData.toolKey?.toLowerCase(Locale.getDefault())}_marketing")
            ARouter.getInstance()
                .build("/me/product-try")
                .withString("toolId", shortCutData.toolKey)
                .withBoolean("immediatelyFinish", immediatelyFinish)
                .withBoolean("jump_to_main", jumpToMain)
                .withString("ToolsQueryParams", query)
                .navigation()
        }
    }
}
