/*
 * Keeps one process-wide LDZF chart state, the selected mode and the enabled superposition list,
 * and shows the mode picker, the superposition picker and the two info popups anchored to chart
 * views. Each popup is held in a weak reference and reused while it is still reachable, and
 * rebuilt from the given activity once it has been collected. The stored mode picks which info
 * popup showLDZFInfoPop opens. The stored list decides which tags getTopIcons and getBottomIcons
 * put into their comma-separated icon strings, so setSuperpositionList has to run before those
 * builders read it.
 */
package com.zenvora.chart.ldzf

import android.app.Activity
import android.view.View
import com.norroro.stock.chart.ChartRouterImpl
import com.norroro.stock.chart.tools.dp2px
import com.zenvora.chart.nzlyd.NzlydDialog
import com.zenvora.http.RotationTactics1dData
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.LDZFDataInfo
import com.zenvora.http.bean.LDZFSignal
import com.zenvora.http.bean.SeatMonitorRecordsDataWrapper
import java.lang.ref.WeakReference

object LDZFHelper {

    /**
     * Starts as DecisionMaking and changes only through setLDZFSignalMode. It is read by
     * isLDZFSignalMode, isLDZFDecisionMakingMode and showLDZFInfoPop.
     */
    private var mSelectedLDZFMode: LDZFMode = LDZFMode.DecisionMaking
    /**
     * When the Nzlyd permission is missing, setSuperpositionList writes this without Nzlyd. The
     * icon builders and isOpenSuperpositionTrend read it directly.
     */
    private var mSuperpositionList: List<LDZFSuperposition> = emptyList()

    /**
     * Weak references let a popup be garbage-collected once nothing else holds it, and the next
     * show call then builds a new one. Until that happens, listeners set only at construction stay
     * bound to the first caller's lambdas.
     */
    private var mLDZFSignalInfoPopupWindow: WeakReference<LDZFSignalInfoPopupWindow>? = null
    private var mLDZFDecisionMakingInfoPopupWindow: WeakReference<LDZFDecisionMakingInfoPopupWindow>? = null
    private var mLDZFSelectedModePopup: WeakReference<LDZFSelectedModePopup>? = null
    private var mLDZFSuperpositionPopup: WeakReference<LDZFSuperpositionPopup>? = null

    /**
     * Reuses the live picker or creates one for this activity, then opens it under the anchor with
     * the current mode marked.
     */
    fun showLDZFSelectedModePopup(
        activity: Activity,
        anchor: View,
        selected: LDZFMode,
        onSelectedListener: (LDZFMode) -> Unit
    ) {
        var ldzfSelectedModePopup = mLDZFSelectedModePopup?.get()
        if (ldzfSelectedModePopup == null) {
            ldzfSelectedModePopup = LDZFSelectedModePopup(activity)
            mLDZFSelectedModePopup = WeakReference(ldzfSelectedModePopup)
        }
        // The item listener is replaced on every call, so only the latest onSelectedListener
        // receives the picked mode from item.payloads. The listener does not store the mode; the
        // caller must pass it to setLDZFSignalMode.
        ldzfSelectedModePopup.setOnItemClickListener { item ->
            onSelectedListener(item.payloads)
        }

        ldzfSelectedModePopup.show(anchor, selected)
    }

    /**
     * Offers an option list that depends on the security type and passes superpositionList as the
     * set already checked. Index is tested before block, so an entry that is both gets the
     * three-item index list.
     */
    fun showLDZFSuperpositionPopup(
        activity: Activity,
        anchor: View,
        stockIsIndex: Boolean,
        stockIsBlock: Boolean,
        superpositionList: List<LDZFSuperposition>,
        onSelectedListener: (List<LDZFSuperposition>) -> Unit
    ) {
        var ldzfSuperpositionPopup = mLDZFSuperpositionPopup?.get()
        if (ldzfSuperpositionPopup == null) {
            ldzfSuperpositionPopup = LDZFSuperpositionPopup(activity)
            mLDZFSuperpositionPopup = WeakReference(ldzfSuperpositionPopup)
        }
        // Each check change hands the callback the whole checked list, not just the toggled item.
        ldzfSuperpositionPopup.setOnItemClickListener2 { _, listCheckedData ->
            onSelectedListener(listCheckedData)
        }

        // Without the Nzlyd permission the stock list is shown without its last entry (Nzlyd)
        ldzfSuperpositionPopup.show(
            anchor,
            if (stockIsIndex) indexSuperpositionList
            else if (stockIsBlock) blockSuperpositionList
            else if (ChartRouterImpl.hasLdNzlydPermission()) stockSuperpositionList
            else stockSuperpositionList.subList(0, 4),
            superpositionList
        )
    }

    /**
     * Dispatches on the stored mode. In decision-making mode the Nzlyd details callback opens an
     * NzlydDialog only when the record list is non-empty, and an empty list does nothing.
     */
    fun showLDZFInfoPop(
        activity: Activity,
        anchorView: View,
        showInLeft: Boolean,
        isStock: Boolean,
        kLineQuote: KlineQuote,
        superpositionList: List<LDZFSuperposition>,
        onClickCloseListener: () -> Unit
    ) {
        if (isLDZFSignalMode()) {
            showLDZFSignalInfoPop(activity, anchorView, showInLeft, isStock, kLineQuote, onClickCloseListener)
        } else {
            showLDZFDecisionMakingInfoPop(activity, anchorView, showInLeft, kLineQuote, superpositionList, {
                if (it.isNotEmpty()) {
                    NzlydDialog(activity, it).show()
                }
            }, onClickCloseListener)
        }
    }

    /**
     * Shows, moves or hides the signal popup for one K-line quote. If the quote lacks data, the
     * popup is dismissed, so a popup left from an earlier quote never stays visible.
     */
    fun showLDZFSignalInfoPop(
        activity: Activity,
        anchorView: View,
        showInLeft: Boolean,
        isStock: Boolean,
        kLineQuote: KlineQuote,
        onClickCloseListener: () -> Unit
    ) {
        var ldzfSignalInfoPopupWindow = mLDZFSignalInfoPopupWindow?.get()
        if (ldzfSignalInfoPopupWindow == null) {
            ldzfSignalInfoPopupWindow = LDZFSignalInfoPopupWindow(activity)
            // Set only when the popup is built. A later call's onClickCloseListener is ignored
            // while this instance is still referenced.
            ldzfSignalInfoPopupWindow.setCloseClickListener {
                it.dismiss()
                onClickCloseListener.invoke()
            }
            mLDZFSignalInfoPopupWindow = WeakReference(ldzfSignalInfoPopupWindow)
        }

        val ldzfSignal = kLineQuote.ldzfDataInfo?.ldzfSignal
        if (ldzfSignal == null) {
            ldzfSignalInfoPopupWindow.dismiss()
            return
        }

        // A false result from showView dismisses the popup instead of showing it.
        val isShowView = ldzfSignalInfoPopupWindow.showView(ldzfSignal, isStock)
        if (!isShowView) {
            ldzfSignalInfoPopupWindow.dismiss()
            return
        }

        // On the left side, 4dp goes in as the horizontal offset with zero vertical offset. On the
        // right side, the x offset is the anchor width minus 156dp. For example, with a 1080px
        // anchor at density 3, 156dp is 468px, which gives an offset of 612px.
        if (showInLeft) {
            val offsetY = 4.dp2px(activity).toInt()
            // showAsDropDown does nothing on a window that is already showing, so update
            // repositions it. Passing -1 for width and height keeps the current size.
            if (ldzfSignalInfoPopupWindow.isShowing) {
                ldzfSignalInfoPopupWindow.update(anchorView, offsetY, 0, -1, -1)

            } else {
                ldzfSignalInfoPopupWindow.showAsDropDown(anchorView, offsetY, 0)
            }
        } else {
            val offsetX = (anchorView.width - 156f.dp2px(activity)).toInt()
            if (ldzfSignalInfoPopupWindow.isShowing) {
                ldzfSignalInfoPopupWindow.update(anchorView, offsetX, 0, -1, -1)

            } else {
                ldzfSignalInfoPopupWindow.showAsDropDown(anchorView, offsetX, 0)
            }
        }
    }

    /**
     * Follows the same show, move or hide flow as the signal popup, but for the enabled
     * superpositions. The right-side offset here is 144dp.
     */
    fun showLDZFDecisionMakingInfoPop(
        activity: Activity,
        anchorView: View,
        showInLeft: Boolean,
        kLineQuote: KlineQuote,
        superpositionList: List<LDZFSuperposition>,
        onShowNzlydDetailsClick:(List<SeatMonitorRecordsDataWrapper>) -> Unit,
        onClickCloseListener: () -> Unit
    ) {
        var ldzfDecisionMakingInfoPopupWindow = mLDZFDecisionMakingInfoPopupWindow?.get()
        if (ldzfDecisionMakingInfoPopupWindow == null) {
            // onShowNzlydDetailsClick is captured by the constructor, so, like the close listener,
            // it stays fixed for this instance's lifetime.
            ldzfDecisionMakingInfoPopupWindow = LDZFDecisionMakingInfoPopupWindow(activity, onShowNzlydDetailsClick)
            ldzfDecisionMakingInfoPopupWindow.setCloseClickListener {
                it.dismiss()
                onClickCloseListener.invoke()
            }
            mLDZFDecisionMakingInfoPopupWindow = WeakReference(ldzfDecisionMakingInfoPopupWindow)
        }
        // Without the permission, Nzlyd is removed at display time. For example, [Trend, Nzlyd]
        // becomes [Trend], and [Nzlyd] alone becomes empty, which dismisses the popup below.
        val cleanCheckedSuperpositions =
            if (!ChartRouterImpl.hasLdNzlydPermission() && superpositionList.contains(LDZFSuperposition.Nzlyd)) {
                superpositionList.filter { it != LDZFSuperposition.Nzlyd }
            } else superpositionList

        val ldzfDataInfo = kLineQuote.ldzfDataInfo
        // The popup needs both quote data and at least one enabled superposition. If either is
        // missing, any visible popup is dismissed.
        if (ldzfDataInfo == null || cleanCheckedSuperpositions.isEmpty()) {
            ldzfDecisionMakingInfoPopupWindow.dismiss()
            return
        }

        val isShowView = ldzfDecisionMakingInfoPopupWindow.showView(ldzfDataInfo, cleanCheckedSuperpositions)
        if (!isShowView) {
            ldzfDecisionMakingInfoPopupWindow.dismiss()
            return
        }

        if (showInLeft) {
            val offsetY = 4.dp2px(activity).toInt()
            if (ldzfDecisionMakingInfoPopupWindow.isShowing) {
                ldzfDecisionMakingInfoPopupWindow.update(anchorView, offsetY, 0, -1, -1)
            } else {
                ldzfDecisionMakingInfoPopupWindow.showAsDropDown(anchorView, offsetY, 0)
            }
        } else {
            val offsetX = (anchorView.width - 144.dp2px(activity)).toInt()
            if (ldzfDecisionMakingInfoPopupWindow.isShowing) {
                ldzfDecisionMakingInfoPopupWindow.update(anchorView, offsetX, 0, -1, -1)
            } else {
                ldzfDecisionMakingInfoPopupWindow.showAsDropDown(anchorView, offsetX, 0)
            }
        }
    }

    /**
     * Despite its name, this dismisses both info popups. It skips either one if it has already
     * been collected.
     */
    fun dismissLDZFSignalInfoPop() {
        mLDZFSignalInfoPopupWindow?.get()?.dismiss()
        mLDZFDecisionMakingInfoPopupWindow?.get()?.dismiss()
    }

    /**
     * Only records the mode. Already-open popups and icons are not refreshed here.
     */
    fun setLDZFSignalMode(ldzfMode: LDZFMode) {
        mSelectedLDZFMode = ldzfMode
    }

    fun isLDZFSignalMode(): Boolean {
        return mSelectedLDZFMode == LDZFMode.Signal
    }

    fun isLDZFDecisionMakingMode(): Boolean {
        return mSelectedLDZFMode == LDZFMode.DecisionMaking
    }

    /**
     * The permission is checked once, when the list is stored. If the permission changes later,
     * the stored list is not filtered again until this is called anew.
     */
    fun setSuperpositionList(superpositionList: List<LDZFSuperposition>) {
        mSuperpositionList =
            if (!ChartRouterImpl.hasLdNzlydPermission() && superpositionList.contains(LDZFSuperposition.Nzlyd)) {
                superpositionList.filter { it != LDZFSuperposition.Nzlyd }
            } else superpositionList
    }

    fun getSuperpositionList(): List<LDZFSuperposition> {
        return mSuperpositionList
    }

    /**
     * True only when the mode is DecisionMaking and Trend is in the stored list. In Signal mode it
     * is false even if Trend is enabled.
     */
    fun isOpenSuperpositionTrend(): Boolean {
        return isLDZFDecisionMakingMode() && mSuperpositionList.contains(LDZFSuperposition.Trend)
    }

    val indexSuperpositionList: List<LDZFSuperposition> = listOf(
        LDZFSuperposition.Trend,
        LDZFSuperposition.Turn,
        LDZFSuperposition.Cycle
    )

    val blockSuperpositionList: List<LDZFSuperposition> = listOf(
        LDZFSuperposition.Trend,
        LDZFSuperposition.Turn,
        LDZFSuperposition.Wheeling,
        LDZFSuperposition.Cycle
    )

    /**
     * Same as blockSuperpositionList except that Wheeling is left out.
     */
    val blockDefaultSuperpositionList: List<LDZFSuperposition> = listOf(
        LDZFSuperposition.Trend,
        LDZFSuperposition.Turn,
        LDZFSuperposition.Cycle
    )

    /**
     * Nzlyd must remain the fifth and last entry, because showLDZFSuperpositionPopup drops it with
     * subList(0, 4).
     */
    val stockSuperpositionList: List<LDZFSuperposition> = listOf(
        LDZFSuperposition.Trend,
        LDZFSuperposition.Turn,
        LDZFSuperposition.Wheeling,
        LDZFSuperposition.Cycle,
        LDZFSuperposition.Nzlyd
    )

    /**
     * Leaves out Wheeling but keeps Nzlyd. setSuperpositionList still strips Nzlyd when the
     * permission is missing.
     */
    val stockDefaultSuperpositionList: List<LDZFSuperposition> = listOf(
        LDZFSuperposition.Trend,
        LDZFSuperposition.Turn,
        LDZFSuperposition.Cycle,
        LDZFSuperposition.Nzlyd
    )

    /**
     * Returns null only for a null signal. For a stock, every flag equal to 1 appends its tag
     * followed by a comma, in this fixed order. For example, chanceIn=1 and bkRotationIn=1 give
     * "LUN_IN,HANG_YELLOW,". Otherwise the result is "YUAN_RED" with no comma, or an empty string.
     */
    fun getSignalIcons(ldzfSignal: LDZFSignal?, isStock: Boolean): String? {
        return ldzfSignal?.run {
            if (isStock) buildString {
                if (chanceIn == 1) {
                    append("LUN_IN").append(",")
                }
                if (chanceOut == 1) {
                    append("LUN_OUT").append(",")
                }
                if (byRotationIn == 1) {
                    append("YU_GRAY").append(",")
                }
                if (bkRotationIn == 1) {
                    append("HANG_YELLOW").append(",")
                }
                if (stockMetaRotationIn == 1) {
                    append("YUAN_RED").append(",")
                }
                if (stockByRotationIn == 1) {
                    append("YU_RED").append(",")
                }
                if (stockBkRotationIn == 1) {
                    append("HANG_RED").append(",")
                }
                if (stockMetaRotationChanceIn == 1) {
                    append("YUAN_PURPLE").append(",")
                }
                if (stockByRotationChanceIn == 1) {
                    append("YU_PURPLE").append(",")
                }
                if (stockBkRotationChanceIn == 1) {
                    append("HANG_PURPLE").append(",")
                }
            } else buildString {
                if (bkRotationIn == 1) {
                    append("YUAN_RED")
                }
            }
        }
    }

    /**
     * Returns null only for null data. Cycle maps higherLabel "1" to a green tag and "2" through
     * "5" to purple tags, and any other label adds nothing. Turn adds the down-arrow tag if either
     * green flag is set, plus the circle tag. For example, with Cycle and Turn enabled, label "3"
     * and circle true give "LDZF_PURPLE_3,LDZF_CIRCLE,".
     */
    fun getTopIcons(rotationTactics1dData: RotationTactics1dData?): String? {
        return rotationTactics1dData?.run {
            buildString {
                if (mSuperpositionList.contains(LDZFSuperposition.Cycle)) {
                    when (higherLabel) {
                        "1" -> {
                            append("LDZF_GREEN_1").append(",")
                        }

                        "2" -> {
                            append("LDZF_PURPLE_2").append(",")
                        }

                        "3" -> {
                            append("LDZF_PURPLE_3").append(",")
                        }

                        "4" -> {
                            append("LDZF_PURPLE_4").append(",")
                        }

                        "5" -> {
                            append("LDZF_PURPLE_5").append(",")
                        }
                    }
                }
                if (mSuperpositionList.contains(LDZFSuperposition.Turn)) {
                    if (greenArrowDownBox || greenArrowDownCircle) {
                        append("LDZF_GREEN_DOWN").append(",")
                    }
                    // circle is compared with true, so a null value adds no tag.
                    if (circle == true) {
                        append("LDZF_CIRCLE").append(",")
                    }
                }
            }
        }
    }

    /**
     * Tags follow the order Cycle, Wheeling, Turn, Nzlyd, each gated by the stored list. When
     * rotationTactics1dData is null, the fallback after the elvis operator returns just
     * "LDZF_LDNZLYD" if Nzlyd is enabled and seat records exist, and null otherwise.
     */
    fun getBottomIcons(ldzfDataInfo: LDZFDataInfo?): String? {
        return ldzfDataInfo?.rotationTactics1dData?.run {
            buildString {
                if (mSuperpositionList.contains(LDZFSuperposition.Cycle)) {
                    // Same as the top label mapping, except that label "1" maps to the red tag
                    // instead of the green one.
                    when (lowerLabel) {
                        "1" -> {
                            append("LDZF_RED_1").append(",")
                        }

                        "2" -> {
                            append("LDZF_PURPLE_2").append(",")
                        }

                        "3" -> {
                            append("LDZF_PURPLE_3").append(",")
                        }

                        "4" -> {
                            append("LDZF_PURPLE_4").append(",")
                        }

                        "5" -> {
                            append("LDZF_PURPLE_5").append(",")
                        }
                    }
                }
                if (mSuperpositionList.contains(LDZFSuperposition.Wheeling)) {
                    if (bkRotationIn) {
                        append("HANG_YELLOW").append(",")
                    }
                    if (bkMetaRotationIn) {
                        append("YUAN_RED").append(",")
                    }
                    // Each stock flag adds its own icon. If bkMetaRotationIn is also set,
                    // "YUAN_RED" appears twice in the result.
                    if (stockMetaRotationIn) {
                        append("YUAN_RED").append(",")
                    }
                    if (stockByRotationIn) {
                        append("YU_RED").append(",")
                    }
                    if (stockBkRotationIn) {
                        append("HANG_RED").append(",")
                    }
                }
                if (mSuperpositionList.contains(LDZFSuperposition.Turn)) {
                    // box is compared with true, so null adds nothing. The up-arrow tag appears
                    // once even if both red flags are set.
                    if (box == true) {
                        append("LDZF_BOX").append(",")
                    }
                    if (redArrowUpBox || redArrowUpCircle) {
                        append("LDZF_RED_UP").append(",")
                    }
                }
                if (mSuperpositionList.contains(LDZFSuperposition.Nzlyd)) {
                    // This is the only tag added without a trailing comma. Because it is always
                    // appended last, the string ends without a comma when this tag is present.
                    if (ldzfDataInfo?.seatMonitorRecordsData != null) {
                        append("LDZF_LDNZLYD")
                    }
                }
            }
        } ?: if (mSuperpositionList.contains(LDZFSuperposition.Nzlyd) && ldzfDataInfo?.seatMonitorRecordsData != null) {
            "LDZF_LDNZLYD"
        } else null
    }

    /**
     * Builds a new instance on every call, with 0 as the first argument and null for the other
     * four. This gives callers a non-null LDZFDataInfo.
     */
    fun createEmptyLDZFDataInfo(): LDZFDataInfo {
        return LDZFDataInfo(0, null, null, null, null)
    }

    /**
     * Builds a new instance on every call: 0, two NaN floats, an empty string, eleven false flags
     * and two nulls.
     */
    fun createEmptyRotationTactics1dData(): RotationTactics1dData {
        return RotationTactics1dData(
            0,
            Float.NaN,
            Float.NaN,
            "",
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            null,
            null
        )
    }
}
