/*
 * Keeps shared switches for the one-day and three-day leaderboard markers and the seat-monitor
 * marker, and turns a data record into a comma-separated icon string. getIcons builds that string
 * from the record's upListType tokens and seat-monitor records, filtered by the switches.
 * getIconNameByIconName filters an already built string again against the switches as they are
 * now, so a later refreshData call also changes strings built earlier.
 */
package com.zenvora.chart.jgzf

import com.zenvora.http.bean.JGZFDataInfo
import com.zenvora.http.bean.VnsStockSignsLeadingData

object StockDragonAndTigerListDataUtils {

    /**
     * The switches start as true, so every marker is allowed until refreshData or setShowNzlyd is
     * called.
     */
    private var showOneDays = true
    private var showThreeDays = true
    private var mShowNzlyd = true

    /**
     * 更新上榜数据bar的图标显示条件
     * @param showOneDays 是否展示龙虎榜一日
     * @param showThreeDays 是否展示龙虎榜三日
     */
    fun refreshData(showOneDays: Boolean, showThreeDays: Boolean) {
        this.showOneDays = showOneDays
        this.showThreeDays = showThreeDays
    }

    /**
     * 更新内圈异动显示条件
     * @param showNzlyd 是否展示内圈异动
     */
    fun setShowNzlyd(showNzlyd: Boolean) {
        mShowNzlyd = showNzlyd
    }

    fun isShowLHB() = isShowOneDaysLHB() || isShowThreeDaysLHB()

    fun isShowOneDaysLHB() = showOneDays

    fun isShowThreeDaysLHB() = showThreeDays

    fun isShowNzlyd() = mShowNzlyd

    fun getIcons(jgzfDataInfo: JGZFDataInfo): String {

        // For example, "1,3" splits into "1" and "3", which gives "LHB_ONE,LHB_THREE," when both
        // switches are on; null data adds no LHB tokens.
        val upListType = jgzfDataInfo.vnsStockSignsLeadingData?.upListType?.split(",")

        val trueIcons = StringBuilder()

        upListType?.forEach {
            // Each LHB token ends with a comma, but the seat token does not, and the exact
            // comparisons in getIconNameByIconName rely on this.
            if (showOneDays && "1" == it) {
                trueIcons.append("LHB_ONE").append(",")
            } else if (showThreeDays && "3" == it) {
                trueIcons.append("LHB_THREE").append(",")
            }

        }

        // mShowNzlyd is not checked here, so the seat token is added whenever records exist.
        if (!jgzfDataInfo.seatMonitorRecordsData.isNullOrEmpty()) {
            trueIcons.append("LDZF_LDNZLYD")
        }

        return trueIcons.toString()
    }

    fun haveOneDays(vnsStockSignsLeadingData: VnsStockSignsLeadingData): Boolean {
        // Tests the raw upListType string instead of the split tokens that getIcons uses.
        return vnsStockSignsLeadingData.upListType.contains("1")
    }

    fun haveThreeDays(vnsStockSignsLeadingData: VnsStockSignsLeadingData): Boolean {
        return vnsStockSignsLeadingData.upListType.contains("3")
    }

    /**
     * 通过icons得到真正能显示的icons
     */
    fun getIconNameByIconName(iconName: String): String {
        if (iconName.isEmpty()) {
            return ""
        }

        // Strings with no LHB token, such as "LDZF_LDNZLYD", are returned unchanged.
        if (!(iconName.contains("LHB_ONE") || iconName.contains("LHB_THREE"))) {
            return iconName
        }

        val showOneDaysLHB = isShowOneDaysLHB();
        val showThreeDaysLHB = isShowThreeDaysLHB();

        if (showOneDaysLHB && showThreeDaysLHB) {
            return iconName
        }


        // Only a string that is exactly one token arrives here; "LHB_ONE,LDZF_LDNZLYD" goes to the
        // else branch.
        if ("LHB_ONE" + "," == iconName) {

            return if (showOneDaysLHB) {
                iconName
            } else {
                ""
            }

        } else if ("LHB_THREE" + "," == iconName) {

            return if (showThreeDaysLHB) {
                iconName
            } else {
                ""
            }

        } else {

            // A string with several tokens, e.g. "LHB_ONE,LHB_THREE,", keeps the enabled LHB token it
            // holds, followed by any seat-monitor token.
            val seat = if (iconName.contains("LDZF_LDNZLYD")) "LDZF_LDNZLYD" else ""
            // Keeps at most one LHB token, checking one-day first;
            // "LHB_ONE,LHB_THREE,LDZF_LDNZLYD" with only three-day on gives
            // "LHB_THREE,LDZF_LDNZLYD".
            if (showOneDaysLHB && iconName.contains("LHB_ONE")) {
                return "LHB_ONE" + "," + seat
            }

            if (showThreeDaysLHB && iconName.contains("LHB_THREE")) {
                return "LHB_THREE" + "," + seat
            }

            if (seat.isNotEmpty()) {
                return seat
            }

        }

        return ""
    }
}
