/*
 * Keeps process-wide state for the chart's JGZF popups and dialogs: the selected mode and weak
 * references to the open popup windows and dialogs. The weak references let each show method reuse
 * or replace an existing instance without keeping it, or its activity, alive. Show calls wire user
 * choices into StockDragonAndTigerListDataUtils, then refresh the superposition view and redraw
 * the main chart.
 */
package com.zenvora.chart.jgzf

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView

import com.norroro.stock.chart.tools.dp2px
import com.zenvora.base.listener.CommonOnItemClickListener
import com.zenvora.base.utils.getDp
import com.zenvora.chart.chart.MainAndAuxiliaryChart
import com.zenvora.chart.tools.SuperpositionViewTools
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.SeatMonitorRecordsDataWrapper
import com.zenvora.http.bean.VnsStockSignsLeadingData

import java.lang.ref.WeakReference

object JGZFHelper {

    /**
     * Defaults to Analysis until setJGZFMode is called. Both is-mode checks compare against this
     * single value.
     */
    private var mSelectedJGZFMode: JGZFMode = JGZFMode.Analysis

    private var mJGZFInfoPopWindow: WeakReference<JGZFInfoPopWindow>? = null

    private var mJGZFInfoPopActivity: WeakReference<Activity>? = null

    private var mLHBPopSwitchPopWindow: WeakReference<LHBPopSwitchPopWindow>? = null

    private var mLargeCirculatingShareholdersDialog: WeakReference<LargeCirculatingShareholdersDialog>? = null

    fun setJGZFMode(jgzfMode: JGZFMode) {
        mSelectedJGZFMode = jgzfMode
    }

    fun isLDZFAnalysisMode(): Boolean {
        return mSelectedJGZFMode == JGZFMode.Analysis
    }

    fun isLDZFTransactionMode(): Boolean {
        return mSelectedJGZFMode == JGZFMode.Transaction
    }

    fun showLHBSwitchPop(activity: Activity, chartKLine: MainAndAuxiliaryChart, superpositionView: TextView) {
        // Reuses the cached popup while it has not been garbage-collected. Otherwise it builds a
        // new one and caches it.
        val lhbPopSwitchPopWindow = mLHBPopSwitchPopWindow?.get() ?: LHBPopSwitchPopWindow(activity).apply {
            mLHBPopSwitchPopWindow = WeakReference(this)
        }
        // Reassigned on every call, so toggles reach the chart and view passed most recently. The
        // superposition view counts as active when either LHB or Nzlyd is shown.
        lhbPopSwitchPopWindow.nzlydOnCheckedListener = { checked ->
            StockDragonAndTigerListDataUtils.setShowNzlyd(checked)
            SuperpositionViewTools.changeSuperpositionViewState(activity, superpositionView, StockDragonAndTigerListDataUtils.isShowLHB() || StockDragonAndTigerListDataUtils.isShowNzlyd())
            chartKLine.mainNotifyDataSetChanged()
        }
        lhbPopSwitchPopWindow.setOnItemClickListener(object : CommonOnItemClickListener<Boolean> {
            override fun onItemClick(which: Int, data: Boolean) {
                // Indexes 0 to 3 map to refreshData flag pairs (true,false), (false,true),
                // (true,true) and (false,false). Any other index changes no data but still
                // refreshes the view and the chart.
                when (which) {
                    0 -> {
                        StockDragonAndTigerListDataUtils.refreshData(true, false)
                    }
                    1 -> {
                        StockDragonAndTigerListDataUtils.refreshData(false, true)
                    }
                    2 -> {
                        StockDragonAndTigerListDataUtils.refreshData(true, true)
                    }
                    3 -> {
                        StockDragonAndTigerListDataUtils.refreshData(false, false)
                    }
                }
                SuperpositionViewTools.changeSuperpositionViewState(activity, superpositionView, StockDragonAndTigerListDataUtils.isShowLHB() || StockDragonAndTigerListDataUtils.isShowNzlyd())
                chartKLine.mainNotifyDataSetChanged()
            }

        })

        // Align the popup's right edge with the anchor view
        val contentView = lhbPopSwitchPopWindow.contentView
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural width before
        // the popup is shown. Example: content 200px wide and anchor 80px wide give an offsetX of
        // -120.
        contentView.measure(0, 0)
        val offsetX = -(contentView.measuredWidth - superpositionView.width)
        lhbPopSwitchPopWindow.showAsDropDown(superpositionView, offsetX, getDp(4).toInt())
    }

    fun showJGZFInfoPop(activity: Activity, anchorView: View, showInLeft: Boolean, kLineQuote: KlineQuote, showLHBClickListener: (KlineQuote) -> Unit, onShowNzlydDetailsClick: (List<SeatMonitorRecordsDataWrapper?>) -> Unit, onClickCloseListener: () -> Unit) {
        // Callbacks are passed only when the popup is built, so an instance is reused only for the
        // activity it was built for.
        val jgzfInfoPopWindow = mJGZFInfoPopWindow?.get()?.takeIf { mJGZFInfoPopActivity?.get() === activity } ?: JGZFInfoPopWindow(activity, showLHBClickListener, onShowNzlydDetailsClick, onClickCloseListener).apply {
            mJGZFInfoPopWindow = WeakReference(this)
            mJGZFInfoPopActivity = WeakReference(activity)
        }
        // When updateInfo returns false, the popup is not shown, and an open one is dismissed.
        if (jgzfInfoPopWindow.updateInfo(kLineQuote)) {
            if (showInLeft) {
                val offsetX = 4.dp2px(activity).toInt()
                if (jgzfInfoPopWindow.isShowing) {
                    // Passing -1 for width and height keeps the popup's current size, so only its
                    // position moves to follow the anchor.
                    jgzfInfoPopWindow.update(anchorView, offsetX, 12, -1, -1)
                } else {
                    jgzfInfoPopWindow.showAsDropDown(anchorView, offsetX, 12)
                }
            } else {
                // Shifts the popup so that a 146dp span ends at the anchor's right edge. At
                // density 3, a 1080px anchor gives 1080 − 438 = 642.
                val offsetX = (anchorView.width - 146f.dp2px(activity)).toInt()
                if (jgzfInfoPopWindow.isShowing) {
                    jgzfInfoPopWindow.update(anchorView, offsetX, 12, -1, -1)
                } else {
                    jgzfInfoPopWindow.showAsDropDown(anchorView, offsetX, 12)
                }
            }
        } else {
            if (jgzfInfoPopWindow.isShowing) {
                jgzfInfoPopWindow.dismiss()
            }
        }
    }

    fun isJGZFInfoPopShowing(): Boolean {
        return mJGZFInfoPopWindow?.get()?.isShowing ?: false
    }

    fun dismissJGZFInfoPop() {
        mJGZFInfoPopWindow?.get()?.dismiss()
    }

    fun showLargeCirculatingShareholdersDialog(context: Context, jgzfViewModel: JGZFViewModel) {
        // Any previous dialog is dismissed first, so at most one is tracked and
        // dismissLargeCirculatingShareholdersDialog reaches the latest.
        mLargeCirculatingShareholdersDialog?.get()?.dismiss()
        val largeCirculatingShareholdersDialog = LargeCirculatingShareholdersDialog(context, jgzfViewModel)
        mLargeCirculatingShareholdersDialog = WeakReference(largeCirculatingShareholdersDialog)
        largeCirculatingShareholdersDialog.show()
    }

    fun dismissLargeCirculatingShareholdersDialog() {
        mLargeCirculatingShareholdersDialog?.get()?.dismiss()
    }

    fun showStockDragonAndTigerListDialog(context: Context, vnsStockSignsLeadingData: VnsStockSignsLeadingData, viewModel: StockDragonAndTigerListViewModel) {
        // This dialog is not tracked, so no helper method can dismiss it later.
        StockDragonAndTigerListDialog(context, vnsStockSignsLeadingData, viewModel).show()
    }

    fun release() {
        // Applies the same flags as item 2 of the switch popup.
        StockDragonAndTigerListDataUtils.refreshData(true, true)
    }

}
