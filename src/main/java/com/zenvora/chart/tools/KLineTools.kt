/*
 * Chooses the main-chart indicator and the four sub-chart slots of the K-line view from the tool
 * state held in QuoteDataProvider (toolKey plus isOpen), the current stock's category, the user's
 * role and per-feature permissions. getMainTab and getMainTabType map the active tool to a main
 * tab index or TabType. childChartNeedShow gives slot visibility and getChildChartType gives slot
 * contents; both read the same state, and both use getZSZFChildChartType, so they stay consistent.
 * Nothing is cached, so each call reflects the current QuoteDataProvider state.
 */
package com.zenvora.chart.tools

import com.zenvora.base.TYPE_BLOCK
import com.zenvora.base.TYPE_INDEX
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.chart.jgzf.JGZFHelper
import com.zenvora.chart.model.TabType
import com.zenvora.chart.utils.TAB_JGZF
import com.zenvora.chart.utils.TAB_MA
import com.zenvora.chart.utils.TAB_ZLQLZB
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.bean.Category
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get

object KLineTools {


    /**
     * 获取 主图 需要显示的index
     */
    fun getMainTab(currentIndex: Int): Int {
        // With no tool state the caller's index is kept. Otherwise an open JJZF or ZSZF tool gives
        // TAB_JGZF and an open LDZF gives TAB_ZLQLZB; either tool when closed gives TAB_MA, and
        // ZLCM gives TAB_MA whether or not it is open.
        val toolsDataBean = QuoteDataProvider.toolState ?: return currentIndex
        return when (toolsDataBean.toolKey) {
            "JJZF", "ZSZF" -> {
                if (toolsDataBean.isOpen) {
                    TAB_JGZF
                } else {
                    TAB_MA
                }
            }

            "LDZF" -> {
                if (toolsDataBean.isOpen) {
                    TAB_ZLQLZB
                } else {
                    TAB_MA
                }
            }

            "ZLCM" -> TAB_MA
            else -> {
                currentIndex
            }
        }
    }


    /**
     * 获取 主图 tabType
     */
    fun getMainTabType(): TabType {
        // A closed tool always yields MA before the key is looked at, so the key only matters when
        // isOpen is true; ZLCM and unknown keys also fall to MA.
        val toolsDataBean = QuoteDataProvider.toolState ?: return TabType.MA
        if (!toolsDataBean.isOpen) {
            return TabType.MA
        }
        return when (toolsDataBean.toolKey) {
            "" -> TabType.MA
            "JJZF" -> {
                TabType.JGZF
            }

            "LDZF" -> TabType.ZLQLZB
            "ZSZF" -> TabType.ZSZF
            else -> {
                TabType.MA
            }
        }
    }


    /**
     * 子图是否需要现实 顺序 四个子图 成交量、副图、左下角、右下角
     */
    fun childChartNeedShow(): ChildChartVisibilityInfo {
        val toolsDataBean = QuoteDataProvider.toolState
        val keyCode = toolsDataBean?.toolKey
        // A null or empty key shows the first three slots, and the fourth follows
        // showOrCloseTools.
        if (keyCode.isNullOrEmpty()) {
            return ChildChartVisibilityInfo(
                true,
                true,
                true,
                QuoteDataProvider.showOrCloseTools()
            )
        }
        if ("LDZF" == keyCode && toolsDataBean?.isOpen == true) {
            return ChildChartVisibilityInfo(true, true, true, false)
        }
        // One slot is shown per permitted ZSZF sub-chart; for example, with only ZLJC and CDXF
        // granted the list has size 2, giving (true, true, false, false).
        if ("ZSZF" == keyCode && toolsDataBean?.isOpen == true) {
            val zszfChildChartType = getZSZFChildChartType()
            return ChildChartVisibilityInfo(
                zszfChildChartType.isNotEmpty(),
                zszfChildChartType.size > 1,
                zszfChildChartType.size > 2,
                zszfChildChartType.size > 3
            )
        }
        if ("ZLCM" == keyCode && toolsDataBean?.isOpen == true) {
            // For a block the fourth slot is hidden, matching getChildChartType, which puts only
            // VOL there for blocks.
            return if (currentStockIsBlock()) ChildChartVisibilityInfo(
                true,
                true,
                true,
                false
            ) else ChildChartVisibilityInfo(true, true, true, true)
        }

        if ((("JJZF" == keyCode) || ("ZSZF" == keyCode))
            && toolsDataBean?.isOpen == true
            && JGZFHelper.isLDZFAnalysisMode()
            && UserService.get().isZHULI()
        ) {
            // The two lower slots follow the JGCW and JGCWH permissions, the same checks
            // getChildChartType uses to choose between JGCW, DJGCWHC and VOL.
            return ChildChartVisibilityInfo(
                true,
                true,
                ToolsPermissionHelper.hasPermission("JGCW"),
                ToolsPermissionHelper.hasPermission("JGCWH")
            )
        }
        return ChildChartVisibilityInfo(true, true, true, QuoteDataProvider.showOrCloseTools())
    }


    fun getChildChartType(): ChildChartType {
        val toolsDataBean = QuoteDataProvider.toolState
        // A missing or closed tool gives the default layout VOL, MACD, KDJ, VOL.
        if (toolsDataBean == null || !toolsDataBean.isOpen) {
            return ChildChartType(TabType.VOL, TabType.MACD, TabType.KDJ, TabType.VOL)
        }

        return when (toolsDataBean.toolKey) {
            "JJZF", "ZSZF" -> {
                if (JGZFHelper.isLDZFAnalysisMode()) {
                    // Only ZHULI users have the lower slots gated by permission; other users in
                    // analysis mode get JGCW and DJGCWHC without any permission check.
                    if (UserService.get().isZHULI()) ChildChartType(
                        TabType.VOL,
                        TabType.GDCC,
                        if (ToolsPermissionHelper.hasPermission("JGCW")) TabType.JGCW else TabType.VOL,
                        if (ToolsPermissionHelper.hasPermission("JGCWH")) TabType.DJGCWHC else TabType.VOL
                    ) else ChildChartType(
                        TabType.VOL, TabType.GDCC, TabType.JGCW, TabType.DJGCWHC
                    )
                } else {
                    val zszfChildChartType = getZSZFChildChartType()
                    val mutableList = zszfChildChartType.toMutableList()
                    // Pads the permitted list with VOL up to four entries so indices 0 to 3 exist;
                    // for example, [ZSZF_ZJCF, ZSZF_CDHJD] becomes [ZSZF_ZJCF, ZSZF_CDHJD, VOL,
                    // VOL], and an empty list becomes four VOL entries.
                    if (mutableList.size < 4) {
                        val value = 4 - mutableList.size
                        repeat(value) {
                            mutableList.add(TabType.VOL)
                        }
                    }
                    ChildChartType(
                        mutableList[0],
                        mutableList[1],
                        mutableList[2],
                        mutableList[3]
                    )
                }
            }

            "ZLCM" -> {
                // The return exits getChildChartType directly rather than producing a value for
                // the when expression.
                if (currentStockIsBlock()) {
                    return ChildChartType(
                        TabType.GSDZJ,
                        TabType.JGZJ,
                        TabType.ZLZJ,
                        TabType.VOL
                    )
                }
                return ChildChartType(
                    TabType.GSDZJ,
                    TabType.JGZJ,
                    TabType.ZLZJ,
                    TabType.ZLXW
                )
            }

            "LDZF" -> {
                // A block gets two fund-flow charts followed by VOL, an index gets the default
                // layout, and any other stock gets HYLD, GGHY, ZLZJ, VOL.
                if (currentStockIsBlock()) {
                    ChildChartType(TabType.HYLD, TabType.ZLZJ, TabType.VOL, TabType.VOL)
                } else {
                    if (currentStockIsIndex()) {
                        ChildChartType(TabType.VOL, TabType.MACD, TabType.KDJ, TabType.VOL)
                    } else {
                        ChildChartType(TabType.HYLD, TabType.GGHY, TabType.ZLZJ, TabType.VOL)
                    }
                }
            }

            else -> {
                ChildChartType(
                    TabType.VOL, TabType.MACD, TabType.KDJ, TabType.VOL
                )
            }
        }
    }

    fun stockIsIndex(category: Category?): Boolean {
        // A null category counts as not an index; otherwise the result depends only on stockType.
        category ?: return false
        return category.stockType == TYPE_INDEX
    }

    fun stockIsBlock(category: Category?): Boolean {
        category ?: return false
        return category.stockType == TYPE_BLOCK
    }

    /**
     * True when the category's stockType is TYPE_BLOCK or TYPE_INDEX; a null category gives false.
     */
    fun stockIsBlockOrIndex(category: Category?): Boolean {
        return stockIsBlock(category) || stockIsIndex(category)
    }

    fun needLoadCYCData(): Boolean {
        // CYC data is loaded for stocks, blocks and indices, judged by QuoteDataProvider.isStock
        // and by CategoryTools on the current stock.
        return QuoteDataProvider.isStock || currentStockIsBlock() || CategoryTools.stockIsIndex(
            QuoteDataProvider.currentStock
        )
    }

    fun currentStockIsStock(): Boolean {
        return CategoryTools.stockIsStock(QuoteDataProvider.currentStock)
    }

    private fun currentStockIsBlock(): Boolean {
        return CategoryTools.stockIsBlock(QuoteDataProvider.currentStock)
    }

    private fun currentStockIsIndex(): Boolean {
        return CategoryTools.stockIsIndex(QuoteDataProvider.currentStock)
    }

    /**
     * 子图顺序
     * 1 筹码分布
     * 2 多空控盘
     * 3 筹码当前
     * 4 庄散筹码差
     */
    private fun getZSZFChildChartType(): List<TabType> {
        // Each granted permission adds exactly one entry, so the result holds between zero and
        // four TabTypes.
        val childChartTypes = mutableListOf<ZszfChildChartInfo>()
        if (ToolsPermissionHelper.hasPermission("ZLJC")) {
            childChartTypes.add(ZszfChildChartInfo.ZSZF_ZJCF)
        }
        if (ToolsPermissionHelper.hasPermission("CPJC")) {
            childChartTypes.add(ZszfChildChartInfo.ZSZF_DKJC)
        }
        if (ToolsPermissionHelper.hasPermission("CDXF")) {
            childChartTypes.add(ZszfChildChartInfo.ZSZF_CDHJD)
        }
        if (ToolsPermissionHelper.hasPermission("ZLNL")) {
            childChartTypes.add(ZszfChildChartInfo.ZSZF_CMJZD)
        }
        // Sorting by the sort key gives a fixed order no matter which permissions are missing:
        // ZSZF_ZJCF (-8), ZSZF_DKJC (-7), ZSZF_CDHJD (-6), ZSZF_CMJZD (-5).
        return childChartTypes.sortedBy { it.sort }.map { it.tabType }

    }
}
