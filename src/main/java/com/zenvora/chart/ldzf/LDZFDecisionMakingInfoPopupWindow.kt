/*
 * Builds and fills a small popup that explains chart signals for one data point, from an
 * LDZFDataInfo and the list of LDZFSuperposition overlays the user has switched on. showView is
 * the entry point. For each of the trend, turn, wheeling and cycle sections it either renders
 * styled text through that section's builder or hides the section, and then it does the same for
 * the Nzlyd record summary. Each section is an icon, a title and an info view, which the private
 * showView/hideView helpers toggle together. The record list kept from the last showView call is
 * what a tap on the Nzlyd row hands to the constructor callback.
 */
package com.zenvora.chart.ldzf

import android.content.Context
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.IdRes
import com.blankj.utilcode.util.ConvertUtils
import com.dornevan.span.appendBold
import com.dornevan.span.appendForegroundColor
import com.dornevan.span.SpannableStringUtils
import com.zenvora.base.NewBasePopupWindow
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.base.utils.setVisibleOrGone
import com.zenvora.chart.R
import com.zenvora.http.RotationTactics1dData
import com.zenvora.http.bean.LDZFDataInfo
import com.zenvora.http.bean.SeatMonitorRecordsDataWrapper

/**
 * onShowNzlydDetailsClick receives the record list saved by the most recent showView call, and it
 * is reached only through a tap on the Nzlyd info row.
 */
class LDZFDecisionMakingInfoPopupWindow(context: Context,
    private val onShowNzlydDetailsClick: (List<SeatMonitorRecordsDataWrapper>) -> Unit)
    : NewBasePopupWindow(context) {

    /**
     * Sets the popup's look and wires its two click targets. Both listeners read
     * mCloseClickListener and seatMonitorRecordsData at tap time, so values assigned after this
     * method still take effect.
     */
    override fun onCreateView(context: Context) {
        super.onCreateView(context)
        //设置弹窗背景
        setBackgroundDrawable(getDrawable(R.drawable.shape_white_oval_4))
        //设置布局
        setContentView(R.layout.pop_ldzf_decision_making_info)
        //设置宽度
        width = ConvertUtils.dp2px(140f)

        //设置阴影
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Elevation is given in pixels, so 10dp is converted first. The version guard skips it
            // below Lollipop, where PopupWindow has no elevation setter.
            elevation = ConvertUtils.dp2px(10f).toFloat()
        }

        // The close view only forwards to the registered listener, passing this popup. Nothing in
        // this class dismisses the popup, so without setCloseClickListener a tap does nothing.
        findViewById<View>(R.id.ldzf_decision_making_close)?.setOnClickListener {
            mCloseClickListener?.invoke(this)
        }

        findViewById<TextView>(R.id.nzlyd_info)?.setOnClickListener {
            // Before any showView call the field is null and the tap is ignored. The row itself is
            // made visible only when the stored list is non-empty.
            seatMonitorRecordsData?.let(onShowNzlydDetailsClick)
        }
    }

    /**
     * Assigned only through setCloseClickListener and null until then.
     */
    private var mCloseClickListener: ((PopupWindow) -> Unit)? = null

    fun setCloseClickListener(closeClickListener: ((PopupWindow) -> Unit)) {
        mCloseClickListener = closeClickListener
    }

    /**
     * Replaced on every showView call, even when the Nzlyd section ends up hidden, so it reflects
     * the data of the last call.
     */
    private var seatMonitorRecordsData: List<SeatMonitorRecordsDataWrapper>? = null

    /**
     * Fills every section for one data point and returns true when at least one section became
     * visible. A section that is missing from superpositionList, or whose data has no matching
     * flag, is hidden rather than left with earlier text, so the same popup can be refilled across
     * calls. Example: Trend and Nzlyd are selected, the rotation data is neither up nor down, and
     * there are two records. Trend is hidden, top_line is gone, the Nzlyd row shows and the result
     * is true.
     */
    fun showView(ldzfDataInfo: LDZFDataInfo, superpositionList: List<LDZFSuperposition>): Boolean {
        val rotationTactics1dData = ldzfDataInfo.rotationTactics1dData
        val seatMonitorRecordsData = ldzfDataInfo.seatMonitorRecordsData
        // Stored before any section is built, so a later tap on the Nzlyd row uses this call's
        // records.
        this.seatMonitorRecordsData = seatMonitorRecordsData
        // Tracks whether any rotation section is shown. top_line reads this value before the Nzlyd
        // block can raise it.
        var hasView = false

        if (rotationTactics1dData != null) {
            if (superpositionList.contains(LDZFSuperposition.Trend)) {
                // Plain assignment is enough because trend is the first section. Later sections
                // only ever set the flag to true, so a hidden later section cannot clear an
                // earlier visible one.
                hasView = showTrendView(rotationTactics1dData)
            } else {
                hideView(R.id.trend_icon, R.id.trend, R.id.trend_info)
            }

            if (superpositionList.contains(LDZFSuperposition.Turn)) {
                if (showTurnView(rotationTactics1dData)) {
                    hasView = true
                }
            } else {
                hideView(R.id.turn_icon, R.id.turn, R.id.turn_info)
            }

            if (superpositionList.contains(LDZFSuperposition.Wheeling)) {
                if (showWheelingView(rotationTactics1dData)) {
                    hasView = true
                }
            } else {
                hideView(R.id.wheeling_icon, R.id.wheeling, R.id.wheeling_info)
            }

            if (superpositionList.contains(LDZFSuperposition.Cycle)) {
                if (showCycleView(rotationTactics1dData)) {
                    hasView = true
                }
            } else {
                hideView(R.id.cycle_icon, R.id.cycle, R.id.cycle_info)
            }
        } else {
            // Without rotation data all four sections are hidden, so hasView stays false here and
            // top_line is gone.
            hideView(R.id.trend_icon, R.id.trend, R.id.trend_info)
            hideView(R.id.turn_icon, R.id.turn, R.id.turn_info)
            hideView(R.id.wheeling_icon, R.id.wheeling, R.id.wheeling_info)
            hideView(R.id.cycle_icon, R.id.cycle, R.id.cycle_info)
        }

        // top_line follows only the four rotation sections. The Nzlyd block toggles its own
        // nzlyd_line separator.
        findViewById<View>(R.id.top_line)?.setVisibleOrGone(hasView)

        // Both conditions are required: records must be present and the Nzlyd overlay must be
        // selected. The isNullOrEmpty contract also lets the compiler treat seatMonitorRecordsData
        // as non-null inside the block, which is why size is read without a safe call.
        if (!seatMonitorRecordsData.isNullOrEmpty() && superpositionList.contains(LDZFSuperposition.Nzlyd)) {
            hasView = true
            findViewById<View>(R.id.nzlyd_line)?.setVisible()
            findViewById<TextView>(R.id.nzlyd_info)?.let {
                it.setVisible()
                val spannableStringBuilder = SpannableStringBuilder()
                spannableStringBuilder.appendBold("牛主力异动\n")
                // Example: with three records the row reads "牛主力异动" in bold, then a line break,
                // then "3条" in the _FFF7A636 colour, then "记录".
                spannableStringBuilder.appendForegroundColor("${seatMonitorRecordsData.size}条", getColor(R.color._FFF7A636))
                spannableStringBuilder.append("记录")
                val spannedString = SpannedString(spannableStringBuilder)
                it.text = spannedString
            }
            // nzlyd_more is shown and hidden together with nzlyd_line and nzlyd_info in both
            // branches.
            findViewById<View>(R.id.nzlyd_more)?.setVisible()
        } else {
            findViewById<View>(R.id.nzlyd_line)?.setGone()
            findViewById<View>(R.id.nzlyd_info)?.setGone()
            findViewById<View>(R.id.nzlyd_more)?.setGone()
        }

        return hasView
    }

    /**
     * Up is checked before down, so the up text wins if both flags are true. With neither flag set
     * the section is hidden and false is returned.
     */
    private fun showTrendView(rotationTactics1dData: RotationTactics1dData): Boolean {
        if (rotationTactics1dData.isUp) {
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append("价格处于")
            spannableStringBuilder.append(SpannableStringUtils.buildForegroundColorSpanString("上升趋势", getColor(R.color._FFE6353A)))
            val spannedString = SpannedString(spannableStringBuilder)
            showView(R.id.trend_icon, R.id.trend, R.id.trend_info, spannedString)
            return true
        }
        if (rotationTactics1dData.isDown) {
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append("价格处于")
            spannableStringBuilder.append(SpannableStringUtils.buildForegroundColorSpanString("下跌趋势", getColor(R.color._FF2CA93F)))
            val spannedString = SpannedString(spannableStringBuilder)
            showView(R.id.trend_icon, R.id.trend, R.id.trend_info, spannedString)
            return true
        }

        hideView(R.id.trend_icon, R.id.trend, R.id.trend_info)
        return false
    }

    /**
     * The flags are tried in a fixed order (box, redArrowUpBox, greenArrowDownBox, circle,
     * greenArrowDownCircle, redArrowUpCircle), and the first true one alone decides the text. box
     * and circle are compared with == true, so a null value counts as false. Example: box is null,
     * both arrow-box flags are false and circle is true. The method skips the first three checks
     * and shows the 准备减仓 text in the _FF2CA93F colour.
     */
    private fun showTurnView(rotationTactics1dData: RotationTactics1dData): Boolean {
        if (rotationTactics1dData.box == true) {
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append("近期即将出现转折点，")
            spannableStringBuilder.append(SpannableStringUtils.buildForegroundColorSpanString("准备加仓", getColor(R.color._FFE6353A)))
            val spannedString = SpannedString(spannableStringBuilder)
            showView(R.id.turn_icon, R.id.turn, R.id.turn_info, spannedString)
            return true
        }
        if (rotationTactics1dData.redArrowUpBox) {
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append("已经出现转折点，系统")
            spannableStringBuilder.append(SpannableStringUtils.buildForegroundColorSpanString("建议加仓", getColor(R.color._FFE6353A)))
            val spannedString = SpannedString(spannableStringBuilder)
            showView(R.id.turn_icon, R.id.turn, R.id.turn_info, spannedString)
            return true
        }

        if (rotationTactics1dData.greenArrowDownBox) {
            // This case and the redArrowUpCircle case set a plain string with no coloured span.
            showView(R.id.turn_icon, R.id.turn, R.id.turn_info, "转折点机会消失")
            return true
        }
        if (rotationTactics1dData.circle == true) {
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append("近期即将出现转折点，")
            spannableStringBuilder.append(SpannableStringUtils.buildForegroundColorSpanString("准备减仓", getColor(R.color._FF2CA93F)))
            val spannedString = SpannedString(spannableStringBuilder)
            showView(R.id.turn_icon, R.id.turn, R.id.turn_info, spannedString)
            return true
        }

        if (rotationTactics1dData.greenArrowDownCircle) {
            val spannableStringBuilder = SpannableStringBuilder()
            spannableStringBuilder.append("已出现转折点，系统")
            spannableStringBuilder.append(SpannableStringUtils.buildForegroundColorSpanString("建议减仓", getColor(R.color._FF2CA93F)))
            val spannedString = SpannedString(spannableStringBuilder)
            showView(R.id.turn_icon, R.id.turn, R.id.turn_info, spannedString)
            return true
        }
        if (rotationTactics1dData.redArrowUpCircle) {
            showView(R.id.turn_icon, R.id.turn, R.id.turn_info, "转折点风险解除")
            return true
        }
        hideView(R.id.turn_icon, R.id.turn, R.id.turn_info)
        return false
    }

    /**
     * Unlike the turn and cycle sections, every true flag adds its own line. The order is
     * bkRotationIn, bkMetaRotationIn, stockMetaRotationIn, stockByRotationIn, stockBkRotationIn.
     * Each line is built in a temporary builder with "开始轮动" in the _FFE6353A colour, then appended
     * to the shared builder followed by a line break.
     */
    private fun showWheelingView(rotationTactics1dData: RotationTactics1dData): Boolean {
        val spannableStringBuilder = SpannableStringBuilder()

        if (rotationTactics1dData.bkRotationIn) {
            var spannableStringBuilderTemp = SpannableStringBuilder()
            spannableStringBuilderTemp.append("个股所属行业")
            spannableStringBuilderTemp.append(SpannableStringUtils.buildForegroundColorSpanString("开始轮动", getColor(R.color._FFE6353A)))
            var spannedStringTemp = SpannedString(spannableStringBuilderTemp)
            spannableStringBuilder.append(spannedStringTemp)
            spannableStringBuilder.append("\n")
        }

        if (rotationTactics1dData.bkMetaRotationIn) {
            val spannableStringBuilderTemp = SpannableStringBuilder()
            spannableStringBuilderTemp.append("板块对元指数")
            spannableStringBuilderTemp.append(SpannableStringUtils.buildForegroundColorSpanString("开始轮动", getColor(R.color._FFE6353A)))
            val spannedStringTemp = SpannedString(spannableStringBuilderTemp)
            spannableStringBuilder.append(spannedStringTemp)
            spannableStringBuilder.append("\n")
        }
        // Each stock flag adds its own stock line when it is true.
        if (rotationTactics1dData.stockMetaRotationIn) {
            var spannableStringBuilderTemp = SpannableStringBuilder()
            spannableStringBuilderTemp.append("个股对元指数")
            spannableStringBuilderTemp.append(SpannableStringUtils.buildForegroundColorSpanString("开始轮动", getColor(R.color._FFE6353A)))
            var spannedStringTemp = SpannedString(spannableStringBuilderTemp)
            spannableStringBuilder.append(spannedStringTemp)
            spannableStringBuilder.append("\n")

        }
        if (rotationTactics1dData.stockByRotationIn) {
            val spannableStringBuilderTemp = SpannableStringBuilder()
            spannableStringBuilderTemp.append("个股对板域")
            spannableStringBuilderTemp.append(SpannableStringUtils.buildForegroundColorSpanString("开始轮动", getColor(R.color._FFE6353A)))
            val spannedStringTemp = SpannedString(spannableStringBuilderTemp)
            spannableStringBuilder.append(spannedStringTemp)
            spannableStringBuilder.append("\n")

        }
        if (rotationTactics1dData.stockBkRotationIn) {
            val spannableStringBuilderTemp = SpannableStringBuilder()
            spannableStringBuilderTemp.append("个股对行业")
            spannableStringBuilderTemp.append(SpannableStringUtils.buildForegroundColorSpanString("开始轮动", getColor(R.color._FFE6353A)))
            val spannedStringTemp = SpannedString(spannableStringBuilderTemp)
            spannableStringBuilder.append(spannedStringTemp)
            spannableStringBuilder.append("\n")
        }

        // An empty builder means no flag was true, so the section is hidden and false is returned.
        return if (spannableStringBuilder.isEmpty()) {
            hideView(R.id.wheeling_icon, R.id.wheeling, R.id.wheeling_info)
            false
        } else {
            // Drop the trailing line break
            val lastIndexOf = spannableStringBuilder.lastIndexOf("\n")
            // Example: bkRotationIn and stockBkRotationIn are true, so the builder holds two lines
            // that each end in "\n". lastIndexOf finds the second break, and subSequence keeps
            // both lines with their colour spans.
            showView(R.id.wheeling_icon, R.id.wheeling, R.id.wheeling_info, spannableStringBuilder.subSequence(0, lastIndexOf))
            true
        }
    }

    /**
     * higherLabel is checked first, and any value from "1" to "5" returns at once, so lowerLabel
     * is read only when higherLabel matches none of those strings. The labels are compared as
     * exact strings, so a value such as "6" or " 1" matches nothing. Each text holds a line break,
     * so the info view shows two lines. Example: higherLabel "0" and lowerLabel "3" show 低【3】 in
     * the _FFE6353A colour.
     */
    private fun showCycleView(rotationTactics1dData: RotationTactics1dData): Boolean {
        when (rotationTactics1dData.higherLabel) {
            "1" -> {
                val spannableStringBuilder = SpannableStringBuilder()
                spannableStringBuilder.append("周期数字")
                spannableStringBuilder.append(SpannableStringUtils.buildForegroundColorSpanString("高【1】", getColor(R.color._FF2CA93F)))
                spannableStringBuilder.append("出现\n注意本周期容易出现高点")
                val spannedString = SpannedString(spannableStringBuilder)
                showView(R.id.cycle_icon, R.id.cycle, R.id.cycle_info, spannedString)
                return true
            }
            "2" -> {
                val spannableStringBuilder = SpannableStringBuilder()
                spannableStringBuilder.append("周期数字")
                spannableStringBuilder.append(SpannableStringUtils.buildForegroundColorSpanString("高【2】", getColor(R.color._FF2CA93F)))
                spannableStringBuilder.append("出现\n注意下个周期容易出现高点")
                val spannedString = SpannedString(spannableStringBuilder)
                showView(R.id.cycle_icon, R.id.cycle, R.id.cycle_info, spannedString)
                return true
            }
            "3" -> {
                val spannableStringBuilder = SpannableStringBuilder()
                spannableStringBuilder.append("周期数字")
                spannableStringBuilder.append(SpannableStringUtils.buildForegroundColorSpanString("高【3】", getColor(R.color._FF2CA93F)))
                spannableStringBuilder.append("出现\n注意本周期之后第2个周期容易出现高点")
                val spannedString = SpannedString(spannableStringBuilder)
                showView(R.id.cycle_icon, R.id.cycle, R.id.cycle_info, spannedString)
                return true
            }
            "4" -> {
                val spannableStringBuilder = SpannableStringBuilder()
                spannableStringBuilder.append("周期数字")
                spannableStringBuilder.append(SpannableStringUtils.buildForegroundColorSpanString("高【4】", getColor(R.color._FF2CA93F)))
                spannableStringBuilder.append("出现\n注意本周期之后第3个周期容易出现高点")
                val spannedString = SpannedString(spannableStringBuilder)
                showView(R.id.cycle_icon, R.id.cycle, R.id.cycle_info, spannedString)
                return true
            }
            "5" -> {
                val spannableStringBuilder = SpannableStringBuilder()
                spannableStringBuilder.append("周期数字")
                spannableStringBuilder.append(SpannableStringUtils.buildForegroundColorSpanString("高【5】", getColor(R.color._FF2CA93F)))
                spannableStringBuilder.append("出现\n注意本周期之后第4个周期容易出现高点")
                val spannedString = SpannedString(spannableStringBuilder)
                showView(R.id.cycle_icon, R.id.cycle, R.id.cycle_info, spannedString)
                return true
            }
            else -> {}
        }
        // The low cases mirror the high cases. They use 低 and 低点 instead of 高 and 高点, and the
        // _FFE6353A colour instead of _FF2CA93F.
        when (rotationTactics1dData.lowerLabel) {
            "1" -> {
                val spannableStringBuilder = SpannableStringBuilder()
                spannableStringBuilder.append("周期数字")
                spannableStringBuilder.append(SpannableStringUtils.buildForegroundColorSpanString("低【1】", getColor(R.color._FFE6353A)))
                spannableStringBuilder.append("出现\n注意本周期容易出现低点")
                val spannedString = SpannedString(spannableStringBuilder)
                showView(R.id.cycle_icon, R.id.cycle, R.id.cycle_info, spannedString)
                return true
            }
            "2" -> {
                val spannableStringBuilder = SpannableStringBuilder()
                spannableStringBuilder.append("周期数字")
                spannableStringBuilder.append(SpannableStringUtils.buildForegroundColorSpanString("低【2】", getColor(R.color._FFE6353A)))
                spannableStringBuilder.append("出现\n注意下个周期容易出现低点")
                val spannedString = SpannedString(spannableStringBuilder)
                showView(R.id.cycle_icon, R.id.cycle, R.id.cycle_info, spannedString)
                return true
            }
            "3" -> {
                val spannableStringBuilder = SpannableStringBuilder()
                spannableStringBuilder.append("周期数字")
                spannableStringBuilder.append(SpannableStringUtils.buildForegroundColorSpanString("低【3】", getColor(R.color._FFE6353A)))
                spannableStringBuilder.append("出现\n注意本周期之后第2个周期容易出现低点")
                val spannedString = SpannedString(spannableStringBuilder)
                showView(R.id.cycle_icon, R.id.cycle, R.id.cycle_info, spannedString)
                return true
            }
            "4" -> {
                val spannableStringBuilder = SpannableStringBuilder()
                spannableStringBuilder.append("周期数字")
                spannableStringBuilder.append(SpannableStringUtils.buildForegroundColorSpanString("低【4】", getColor(R.color._FFE6353A)))
                spannableStringBuilder.append("出现\n注意本周期之后第3个周期容易出现低点")
                val spannedString = SpannedString(spannableStringBuilder)
                showView(R.id.cycle_icon, R.id.cycle, R.id.cycle_info, spannedString)
                return true
            }
            "5" -> {
                val spannableStringBuilder = SpannableStringBuilder()
                spannableStringBuilder.append("周期数字")
                spannableStringBuilder.append(SpannableStringUtils.buildForegroundColorSpanString("低【5】", getColor(R.color._FFE6353A)))
                spannableStringBuilder.append("出现\n注意本周期之后第4个周期容易出现低点")
                val spannedString = SpannedString(spannableStringBuilder)
                showView(R.id.cycle_icon, R.id.cycle, R.id.cycle_info, spannedString)
                return true
            }
            else -> {}
        }
        // Neither label matched, so the cycle views are hidden. The false result leaves the
        // caller's hasView as it was.
        hideView(R.id.cycle_icon, R.id.cycle, R.id.cycle_info)
        return false
    }

    /**
     * Shows the three views of one section and sets the info text. Each lookup is null-safe, so a
     * layout without one of the ids simply skips that view.
     */
    private fun showView(@IdRes iconViewId: Int, @IdRes titleViewId: Int, @IdRes infoViewId: Int, info: CharSequence) {
        findViewById<View>(iconViewId)?.setVisible()
        findViewById<View>(titleViewId)?.setVisible()
        findViewById<TextView>(infoViewId)?.let {
            it.setVisible()
            it.text = info
        }
    }

    /**
     * Counterpart of the showView helper for one section. Missing ids are skipped in the same
     * null-safe way.
     */
    private fun hideView(@IdRes iconViewId: Int, @IdRes titleViewId: Int, @IdRes infoViewId: Int) {
        findViewById<View>(iconViewId)?.setGone()
        findViewById<View>(titleViewId)?.setGone()
        findViewById<TextView>(infoViewId)?.setGone()
    }
}
