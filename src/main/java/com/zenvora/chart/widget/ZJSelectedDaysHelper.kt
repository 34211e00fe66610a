/*
 * Manages the two extra selector tabs shown for the JGZJ, GSDZJ and ZLZJ chart tabs: a day-range
 * choice and a ZJViewType choice. For those three tabs, day choices are stored as plain day
 * numbers through the ZJChartTools picked by setChartIndex, and are read back by mapping the
 * number to a TabType. Any other current tab keeps its choice only in memory. Each popup and the
 * dialog is created once and reused, but its click handler is replaced on every show, so the
 * handler always writes to the TextView passed most recently. Set the current tab and chart index
 * before showing a popup, because both decide where a choice is saved.
 */
package com.zenvora.chart.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.chart.R
import com.zenvora.chart.model.TabType
import com.zenvora.chart.popup.ListSelectedData
import com.zenvora.chart.zj.ZJChartTools
import com.zenvora.chart.zj.ZJDaysPopup
import com.zenvora.chart.zj.ZJViewType
import com.zenvora.chart.zj.ZJViewTypePopup
import com.zenvora.common.dialog.SetDayDialog

class ZJSelectedDaysHelper {
    /**
     * Assumed height of either popup in pixels, used to decide whether the popup fits below its
     * anchor tab.
     */
    private val popHeight by lazy {
        ConvertUtils.dp2px(192f)
    }
    private val screenHeight by lazy {
        ScreenUtils.getScreenHeight()
    }

    /**
     * Created on first use and reused afterwards, so the context of later calls is not used to
     * rebuild them.
     */
    private var mZjDaysPopup: ZJDaysPopup? = null
    private var mZJViewTypePopup: ZJViewTypePopup? = null
    private var dayDialog: SetDayDialog? = null
    private var currentTab: TabType? = null
    private var currentSecondTab: TabType? = null
    private var listener: OnItemClickListener? = null
    /**
     * Day count entered in the custom dialog; it stays 0 until the dialog returns a non-empty
     * value, and getDay reports it for DAY_CUSTOM.
     */
    private var customDay: Int = 0
    /**
     * Holds the stored day values; setChartIndex replaces it so each chart index reads and writes
     * its own settings.
     */
    private var mZJChartTools: ZJChartTools = ZJChartTools.getDefaultZJChartTools()
    private var mZJViewType=ZJViewType.VIEW_TYPE_RECT
    fun setChartIndex(chartIndex: Int) {
        mZJChartTools = ZJChartTools.getToolsByChartIndex(chartIndex)
    }

    fun setCurrentTab(tabType: TabType?) {
        this.currentTab = tabType
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener

    }

    /**
     * The second tab and help icon are shown only for the three ZJ tabs; other tabs hide both and
     * leave the text unchanged. A stored count that matches no preset, such as 7, maps to
     * DAY_CUSTOM, and the label then includes that count.
     */
    fun showSecondTabText(tabType: TabType, secondTab: TextView, ivHelp: View) {
        when (tabType) {
            TabType.JGZJ, TabType.GSDZJ, TabType.ZLZJ -> {
                secondTab.setVisible()
                ivHelp.setVisible()
            }
            else -> {
                secondTab.setGone()
                ivHelp.setGone()
                return
            }
        }

        val day = mZJChartTools.getDayByTabType(tabType)
        val type = getLastSecondTabSelectDay()
        secondTab.text = if (type == TabType.DAY_CUSTOM) {
            "自定义($day)日"
        } else {
            type?.desc
        }
    }

    fun showThreeTabText(tabType: TabType, threeTab: TextView) {
        when (tabType) {
            TabType.JGZJ, TabType.GSDZJ, TabType.ZLZJ -> {
                threeTab.setVisible()
            }
            else -> {
                threeTab.setGone()
                return
            }
        }
        threeTab.text = mZJViewType.viewName
    }

    fun showSelectedPop(context: Context, secondTab: TextView) {
        if (mZjDaysPopup == null) {
            mZjDaysPopup = ZJDaysPopup(context)
        }
        mZjDaysPopup?.setOnItemClickListener { data: ListSelectedData<TabType> ->
            val payloads = data.payloads
            // DAY_CUSTOM opens the input dialog instead, so nothing is saved or reported until the
            // dialog returns a value.
            if (payloads == TabType.DAY_CUSTOM) {
                showDialog(context, secondTab)
            } else {
                setLastSecondTabSelectDay(payloads)
                secondTab.text = payloads.desc
                // Reports the current tab's value, or 0 when no tab is set.
                listener?.click(currentTab?.value ?: 0, currentTab)
            }
        }
        val lastSecondTabSelectDay = getLastSecondTabSelectDay()
        // With nothing chosen yet, DAY_10 is marked as selected.
        mZjDaysPopup?.setData(lastSecondTabSelectDay ?: TabType.DAY_10)
        val array = IntArray(2)
        secondTab.getLocationOnScreen(array)
        // Index 1 is the tab's top edge on screen. If less than popHeight remains below it, the
        // popup opens above: the offset -(popHeight + height) - 4 moves it from the tab's bottom
        // edge to 4 px above its top; for example, popHeight 576 and height 120 give -700.
        if (screenHeight - array[1] < popHeight) {
            mZjDaysPopup?.animationStyle = R.style.scale_left_bottom
            mZjDaysPopup?.showAsDropDown(secondTab, 0, -(popHeight + secondTab.height) - 4)
        } else {
            mZjDaysPopup?.animationStyle = R.style.scale_left_top
            mZjDaysPopup?.showAsDropDown(secondTab, 0, 4)
        }
    }

    fun showSelectedThreePop(context: Context, threeTab: TextView) {
        if (mZJViewTypePopup == null) {
            mZJViewTypePopup = ZJViewTypePopup(context)
        }
        mZJViewTypePopup?.setOnItemClickListener { data: ListSelectedData<ZJViewType> ->
            mZJViewType=data.payloads
            threeTab.text = mZJViewType.viewName
            // Passes Int.MAX_VALUE in place of a tab value, unlike the day selections, which pass
            // the current tab's value.
            listener?.click(Int.MAX_VALUE, mZJViewType)
        }
        mZJViewTypePopup?.setData(mZJViewType)
        val array = IntArray(2)
        threeTab.getLocationOnScreen(array)
        if (screenHeight - array[1] < popHeight) {
            mZJViewTypePopup?.animationStyle = R.style.scale_left_bottom
            mZJViewTypePopup?.showAsDropDown(threeTab, 0, -(popHeight + threeTab.height) - 4)
        } else {
            mZJViewTypePopup?.animationStyle = R.style.scale_left_top
            mZJViewTypePopup?.showAsDropDown(threeTab, 0, 4)
        }
    }

    /**
     * The three ZJ tabs persist a day number; any other tab only keeps the TabType in
     * currentSecondTab.
     */
    private fun setLastSecondTabSelectDay(tabType: TabType) {
        when (currentTab) {
            TabType.JGZJ -> {
                mZJChartTools.saveJGDay(getDay(tabType))
            }
            TabType.ZLZJ -> {
                mZJChartTools.saveZLDay(getDay(tabType))
            }
            TabType.GSDZJ -> {
                mZJChartTools.saveGSDDay(getDay(tabType))
            }
            else -> {
                currentSecondTab = tabType
            }
        }
    }

    /**
     * Unknown types fall back to 1 day; DAY_CUSTOM resolves to whatever customDay holds at call
     * time.
     */
    private fun getDay(tabType: TabType): Int {
        return when (tabType) {
            TabType.DAY_1 -> 1
            TabType.DAY_3 -> 3
            TabType.DAY_5 -> 5
            TabType.DAY_10 -> 10
            TabType.DAY_13 -> 13
            TabType.DAY_15 -> 15
            TabType.DAY_CUSTOM -> customDay
            else -> 1
        }
    }

    private fun showDialog(context: Context, secondTab: TextView) {
        if (dayDialog == null) {
            dayDialog = SetDayDialog(context)
        }
        dayDialog?.setOnItemClickListener { it: String ->
            val type = getLastSecondTabSelectDay()
            // An empty result restores the label of the previous choice without saving or
            // notifying.
            if (it.isEmpty()) {
                secondTab.text = type?.desc
            } else {
                // customDay must be set before the save below, since getDay reads it for
                // DAY_CUSTOM.
                customDay = it.toInt()
                secondTab.text = "自定义(${it}日)"
                setLastSecondTabSelectDay(TabType.DAY_CUSTOM)
                listener?.click(currentTab?.value ?: 0, currentTab)
            }
        }
        dayDialog?.show()

    }

    private fun getLastSecondTabSelectDay(): TabType? {
        return when (currentTab) {
            TabType.JGZJ -> {
                getSaveDay(TabType.JGZJ)
            }
            TabType.ZLZJ -> {
                getSaveDay(TabType.ZLZJ)
            }
            TabType.GSDZJ -> {
                getSaveDay(TabType.GSDZJ)
            }
            else -> {
                currentSecondTab
            }
        }
    }

    /**
     * Reverse of getDay. Any stored number outside the presets comes back as DAY_CUSTOM, so a
     * custom count is recognised only by matching no preset.
     */
    private fun getSaveDay(dayType: TabType): TabType {
        return when (mZJChartTools.getDayByTabType(dayType)) {
            1 -> TabType.DAY_1
            3 -> TabType.DAY_3
            5 -> TabType.DAY_5
            10 -> TabType.DAY_10
            13 -> TabType.DAY_13
            15 -> TabType.DAY_15
            else -> TabType.DAY_CUSTOM
        }
    }

}
