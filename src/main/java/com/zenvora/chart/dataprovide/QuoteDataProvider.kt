/*
 * Holds process-wide chart state in a singleton: the current klines, stock, period, one tool
 * toggle event, CYC values keyed by date and a list of filters. Its predicates combine toolState
 * and currentPeriod with ToolsPermissionHelper to decide whether a tool or tab can be shown.
 * Callers must set currentPeriod and toolState before querying, since every answer reads them.
 * reset restores isStock, currentPeriod and toolState and empties the CYC map, but leaves klines,
 * currentStock, stockFilters and the change flags untouched.
 */
package com.zenvora.chart.dataprovide

import android.util.SparseArray
import com.zenvora.base.utils.DateTools
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.toMillisecond
import com.zenvora.chart.jgzf.JGZFHelper
import com.zenvora.chart.model.TabType
import com.zenvora.chart.model.ToolStateChangeEvent
import com.zenvora.chart.utils.PERIOD_KLINE_60
import com.zenvora.chart.utils.PERIOD_KLINE_DAY
import com.zenvora.chart.utils.isDayKline
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.ZLQLFilterInfo

/**
 * 行情图表共享的状态与数据
 */
object QuoteDataProvider {

    // 当前画面的K线数据
    var klines: ArrayList<KlineQuote>? = null
    var currentStock: Category? = null   //当前请求的股票

    // 股票/基金切换标志
    var stockTypeHasChanged = false
    // 工具栏变化标志
    var toolStateHasChange = false
    /**
     * Only one tool event is kept, so every tool predicate compares against this single toolKey.
     */
    var toolState: ToolStateChangeEvent? = null

    /**
     * Only read through isBxzjStock, which also requires isStock.
     */
    private var bxzjStock = false // 当前是否显示北向资金

    // 日期(yyyy-MM-dd)对应的CYC数值
    private val cycMap by lazy { HashMap<String, Float>() }
    /**
     * Filled through setStockFilters and not emptied by reset.
     */
    val stockFilters by lazy { arrayListOf<ZLQLFilterInfo>() }

    // 是股票还是基金
    var isStock = true

    // 当前周期，1440 为日K
    var currentPeriod = 1

    //是否是北向资金
    fun setBxzjStock(isBxzjStock: Boolean) {
        this.bxzjStock = isBxzjStock
    }

    // 返回 当前是不是北向资金的股票
    fun isBxzjStock(): Boolean {
        // A fund (isStock false) never counts as northbound, even if the flag was set.
        return isStock && bxzjStock
    }

    /**
     * 工具是否已打开且当前周期[currentPeriod]支持该工具
     */
    fun showOrCloseTools(toolState: ToolStateChangeEvent? = this.toolState): Boolean {
        // A null or closed state gives false. An open LDZF gives true on the day period or on
        // PERIOD_KLINE_60; JJZF, ZLCM and ZSZF need the day period; any other key gives false.
        return if (toolState == null || !toolState.isOpen) false
        else {
            when (toolState.toolKey) {
                "JJZF" -> isDayKPeroid()
                "ZLCM" -> isDayKPeroid()
                "LDZF" -> isDayKPeroid() || currentPeriod == PERIOD_KLINE_60
                "ZSZF" -> isDayKPeroid()
                else -> false
            }
        }
    }

    //是否启用ZLCM工具
    fun zlcmIsEnable() = toolState?.toolKey == "ZLCM" && toolState?.isOpen ?: false

    //是否启用JJZF或ZSZF工具
    fun jgzfIsEnable(): Boolean {
        // A null toolState gives false.
        val state = toolState ?: return false
        return (state.toolKey == "JJZF" || state.toolKey == "ZSZF") && state.isOpen
    }

    //是否是日K周期
    fun isDayKPeroid() = currentPeriod == PERIOD_KLINE_DAY

    //主图X坐标轴数据
    fun getAllXLabels(): SparseArray<String?> {
        // The keys are minute offsets from the first label, so 60 after 09:30 is 10:30. Key 120
        // carries both the morning close and the afternoon open.
        return SparseArray<String?>().apply {
            put(0, "09:30")
            put(60, "10:30")
            put(120, "11:30/13:00")
            put(180, "14:00")
            put(240, "15:00")
        }
    }

    //tabType对应的工具是否未开通
    fun isPermissionTabType(tabType: TabType): Boolean {
        // Returns true when the tool that owns the tab is not opened. Tabs not listed here need no
        // permission and give false.
        return when (tabType) {
            TabType.GSDZJ,
            TabType.ZLZJ,
            TabType.JGZJ,
            TabType.CMJKD,
            TabType.HYS,
            TabType.ZLXW -> !ToolsPermissionHelper.toolIsOpened("ZLCM")
            TabType.ZLQLZB,
            TabType.BYLD,
            TabType.HYLD,
            TabType.GGBY,
            TabType.GGHY,
            TabType.GGYZ
            -> !ToolsPermissionHelper.toolIsOpened("LDZF")

            TabType.CYC -> !ToolsPermissionHelper.toolIsOpened("CYC")
            TabType.JGCW,
            TabType.DJGCWHC,
            -> !ToolsPermissionHelper.toolIsOpened("JJZF")

            TabType.ZSZF_ZJCF,
            TabType.ZSZF_DKJC,
            TabType.ZSZF_CDHJD,
            TabType.ZSZF_CMJZD

            ->
                !ToolsPermissionHelper.toolIsOpened("ZSZF")
            else ->
                false
        }
    }

    //当前周期是否支持该tabType (ZLQLZB 仅日K和60分钟)
    fun isPrimaryTabPeriod(tabType: TabType): Boolean {
        // Only ZLQLZB is limited; every other tab is allowed on any period.
        return when (tabType) {
            TabType.ZLQLZB -> isDayKPeroid() || currentPeriod == PERIOD_KLINE_60
            else -> true
        }
    }

    //当前股票是否已经被诊断
    fun stockHasDiagnosed(toolKey: String) = !ToolsPermissionHelper.trialHasExpired(toolKey) && ToolsPermissionHelper.stockHasDiagnose(
            toolKey,
            currentStock?.id ?: ""
        )

    /**
     * Several keys map to differently named tabs, such as "GGOZ" to GGYZ and "RZRQ" to LRCE. Any
     * unknown key gives TabType.NONE.
     */
    fun getTabTypeByToolKey(toolKey: String): TabType {
        return when (toolKey) {
            "MUTUAL_FUND_NUMBER" -> TabType.MUTUAL_FUND_NUMBER
            "ZLQLZB" -> TabType.ZLQLZB
            "MA" -> TabType.MA
            "WR" -> TabType.WR
            "ZL" -> TabType.ZLZJ
            "CCI" -> TabType.CCI
            "CYC" -> TabType.CYC
            "DMI" -> TabType.DMI
            "GSD" -> TabType.GSDZJ
            "KDJ" -> TabType.KDJ
            "OBV" -> TabType.OBV
            "RSI" -> TabType.RSI
            "VOL" -> TabType.VOL
            "BIAS" -> TabType.BIAS
            "BOLL" -> TabType.BOLL
            "BRAR" -> TabType.BRAR
            "GDCC" -> TabType.GDCC
            "GGBY" -> TabType.GGBY
            "GGHY" -> TabType.GGHY
            "GGOZ" -> TabType.GGYZ
            "GJHY" -> TabType.HYS
            "HJJZ" -> TabType.HJJZ
            "HJTD" -> TabType.HJTD
            "JGCW" -> TabType.JGCW
            "MACD" -> TabType.MACD
            "RZRQ" -> TabType.LRCE
            "SCYK" -> TabType.SCYK
            "ZLXC" -> TabType.ZLXW
            "CMJKD" -> TabType.CMJKD
            "DKZJ1" -> TabType.JGZJ
            "JGCWH" -> TabType.DJGCWHC
            "NORTH" -> TabType.BXZJ
            "BYLDZS" -> TabType.BYLD
            "HYLDZS" -> TabType.HYLD
            else -> TabType.NONE
        }
    }

    /**
     * Period 1 is the default value, matching the initializer of currentPeriod.
     */
    fun reset() {
        cycMap.clear()
        isStock = true
        currentPeriod = 1
        toolState = null
    }

    //设置CYC数值
    fun setCycData(cycData: Map<String, Float>) {
        // The map is cleared first so that dates missing from the new map do not keep old values.
        cycMap.clear()
        cycMap.putAll(cycData)
    }

    fun clearCycData() {
        cycMap.clear()
    }

    /**
     * Returns NaN when the map is empty, the period is not a day kline, time is null or the date
     * has no entry. A non-numeric time makes toLong throw; otherwise the value is converted with
     * toMillisecond and looked up as yyyy-MM-dd.
     */
    fun getCycDataByTime(time: String?): Float {
        //仅日K类周期有CYC数据
        return if (cycMap.isEmpty() || !currentPeriod.isDayKline()) {
            Float.NaN
        } else {
            val millisecond = time?.toLong()?.toMillisecond() ?: return Float.NaN
            cycMap[DateTools.toyyyy_MM_dd(millisecond)] ?: Float.NaN
        }
    }

    fun setStockFilters(filters: ArrayList<ZLQLFilterInfo>) {
        stockFilters.replace(filters)
    }

    //是否可以显示cmfb
    fun canShowCmfb(): Boolean {
        // A null toolState gives true. Only an open JJZF or ZSZF hides cmfb, and even then it is
        // shown in LDZF transaction mode.
        val state = toolState ?: return true
        return if (state.toolKey == "JJZF" || state.toolKey == "ZSZF") {
            when {
                !state.isOpen -> true
                JGZFHelper.isLDZFTransactionMode() -> true
                else -> false
            }
        } else true
    }

    //指定的工具是否已打开
    fun toolsIsOpen(toolKey: String): Boolean {
        // Gives true only when toolKey is the tracked tool and that tool is open.
        val state = toolState ?: return false
        return if (state.toolKey == toolKey) state.isOpen else false
    }

}
