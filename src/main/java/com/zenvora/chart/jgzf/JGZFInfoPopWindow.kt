/*
 * Shows a fixed-width floating card with up to three sections for one K-line quote: a trading
 * record, an LHB one-day/three-day block, and an nzlyd record count. The caller passes each quote
 * to updateInfo. It refreshes every section from the quote and from the
 * StockDragonAndTigerListDataUtils switches, then reports whether any section is visible, so the
 * caller can decide whether to show the card. The last quote and its seat-monitor list are kept in
 * fields, so the click handlers set up at construction forward the data of the most recent update
 * rather than data from when the listeners were made.
 */
package com.zenvora.chart.jgzf

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import com.blankj.utilcode.util.ConvertUtils
import com.dornevan.span.SpannableStringUtils
import com.dornevan.span.appendBold
import com.dornevan.span.appendForegroundColor
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.base.utils.isGone
import com.zenvora.base.utils.isInvisible
import com.zenvora.base.utils.isVisible
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setInvisible
import com.zenvora.base.utils.setVisible
import com.zenvora.chart.R
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.SeatMonitorRecordsDataWrapper
import com.zenvora.http.bean.VnsPrivFundsTradeRecordsData

/**
 * The owner supplies the callbacks. The close callback runs after the popup has dismissed itself.
 * The other two receive data cached by the latest updateInfo call, so neither fires before a first
 * update has stored something.
 */
internal class JGZFInfoPopWindow(
    private val context: Context,
    private val showLHBClickListener: (klineQuote: KlineQuote) -> Unit,
    private val onShowNzlydDetailsClick: (seatMonitorRecordsData: List<SeatMonitorRecordsDataWrapper?>) -> Unit,
    private val onClickCloseListener: () -> Unit,
) : PopupWindow(context) {

    /**
     * Set by every updateInfo call and read only when the LHB more view is tapped, so a tap before
     * any update does nothing.
     */
    private var mLastKLineQuote: KlineQuote? = null
    /**
     * Replaced on every update, including with null, so the nzlyd tap always reflects the latest
     * quote and never a previous one.
     */
    private var seatMonitorRecordsData: List<SeatMonitorRecordsDataWrapper?>? = null

    init {
        val contentView = LayoutInflater.from(context)
            .inflate(
                R.layout.pop_jgzf_info,
                null
            )
        this.contentView = contentView
        setBackgroundDrawable(ContextCompat.getDrawable(this.context, R.drawable.bg_pop_jgzf_info))

        // PopupWindow elevation exists only from API 21, hence the version check; older devices
        // show the card flat on its background drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            elevation = ConvertUtils.dp2px(10F).toFloat()
        }
        // Width is fixed at 142dp converted to pixels for the current screen density.
        width = ConvertUtils.dp2px(142f)
        // initView only attaches listeners; the section contents stay as inflated until the first
        // updateInfo call fills them.
        initView(contentView)
    }

    private fun initView(contentView: View) {
        // Dismisses first and then notifies the owner, so the callback runs with the popup already
        // closed.
        contentView.findViewById<View>(R.id.jgzf_info_close).setOnClickListener {
            dismiss()
            onClickCloseListener.invoke()
        }
        contentView.findViewById<TextView>(R.id.jgzf_info_lhb_more)
            .setOnClickListener {
                mLastKLineQuote?.let { showLHBClickListener(it) }
            }

        contentView.findViewById<TextView>(R.id.nzlyd_info).setOnClickListener {
            // Null means the last quote had no seat-monitor records, and the tap is dropped; the
            // view itself is hidden whenever the list is empty or the nzlyd switch is off.
            seatMonitorRecordsData?.let(onShowNzlydDetailsClick)
        }
    }


    /**
     * All three updaters run unconditionally rather than short-circuiting, so every section is
     * refreshed even when an earlier one already makes the card worth showing. The result is true
     * if at least one section ends visible; for example, no trading record, LHB hidden and two
     * nzlyd records gives true.
     */
    fun updateInfo(kLineQuote: KlineQuote): Boolean {
        this.mLastKLineQuote = kLineQuote

        // 组装 一个info
        var show = false

        val tradingRecordInfoShow = updateTradingRecord(kLineQuote)

        // 计算是否显示龙虎榜
        val dragonAndTigerListShow: Boolean = updateDragonAndTigerList(kLineQuote)

        // 计算是否显示 牛主力异动
        val nzlydShow = updateNzlyd(kLineQuote)

        if (tradingRecordInfoShow || dragonAndTigerListShow || nzlydShow) {
            show = true
        }
        return show
    }

    /**
     * The section shows only when the quote carries a fund trade record whose action
     * buildTradingRecordInfo recognises; an unknown action hides it the same way a missing record
     * does. The return value is read back from the group rather than tracked separately, so it
     * matches what is on screen.
     */
    private fun updateTradingRecord(klineQuote: KlineQuote): Boolean {
        val tradingRecordGroup = contentView.findViewById<Group>(R.id.trading_record_group)
        val smjyjlSignal = klineQuote.vnsPrivFundsTradeRecordsData
        if (smjyjlSignal == null) {
            tradingRecordGroup.setGone()
        } else {
            val tradingRecordInfo = buildTradingRecordInfo(smjyjlSignal)
            if (tradingRecordInfo == null) {
                tradingRecordGroup.setGone()
            } else {
                tradingRecordGroup.setVisible()
                val tvTradingRecord1 = contentView.findViewById<TextView>(R.id.start_text_view)
                val tvTradingRecord2 = contentView.findViewById<TextView>(R.id.end_text_view)
                // Labels go in the start column and values in the end column; both texts are
                // newline-separated, so row i of the labels lines up with row i of the values.
                tvTradingRecord1.text = tradingRecordInfo.first
                tvTradingRecord2.text = tradingRecordInfo.second
            }
        }
        return tradingRecordGroup.isVisible()
    }

    /**
     * Applies three layers of gating: the global LHB switch, a non-empty upListType on the quote's
     * leading-signs data, and whether that data has a one-day or three-day entry. Every path that
     * hides the section sets the group and both day views gone together.
     */
    private fun updateDragonAndTigerList(klineQuote: KlineQuote): Boolean {
        val dragonAndTigerListGroup: Group =
            contentView.findViewById(R.id.dragon_and_tiger_list_group) as Group

        val oneDays = contentView.findViewById<TextView>(R.id.one_day)
        val threeDays: TextView = contentView.findViewById(R.id.three_day)

        if (!StockDragonAndTigerListDataUtils.isShowLHB()) {
            dragonAndTigerListGroup.setGone()
            oneDays.setGone()
            threeDays.setGone()
        } else {
            val vnsStockSignalsData = klineQuote.vnsStockSignsLeadingData

            if (vnsStockSignalsData == null
                || vnsStockSignalsData.upListType.isNullOrEmpty()
            ) {
                dragonAndTigerListGroup.setGone()
                oneDays.setGone()
                threeDays.setGone()
            } else {
                val haveOneDays = StockDragonAndTigerListDataUtils.haveOneDays(vnsStockSignalsData)
                val haveThreeDays =
                    StockDragonAndTigerListDataUtils.haveThreeDays(vnsStockSignalsData)

                if (haveOneDays || haveThreeDays) {
                    dragonAndTigerListGroup.setVisible()

                    // Each day view also needs its own per-period switch, so having the data alone
                    // is not enough to show it.
                    if (StockDragonAndTigerListDataUtils.isShowOneDaysLHB() && haveOneDays) {
                        oneDays.setVisible()
                    } else {
                        oneDays.setGone()
                    }

                    if (StockDragonAndTigerListDataUtils.isShowThreeDaysLHB() && haveThreeDays) {
                        threeDays.setVisible()
                    } else {
                        // The three-day view is made invisible rather than gone, so it keeps its
                        // space in the layout while the one-day view is shown.
                        threeDays.setInvisible()
                    }


                    // Collapses the section when both per-period checks failed and it would
                    // otherwise show an empty block. Example: haveOneDays true with the one-day
                    // switch off, and haveThreeDays false, leaves oneDays gone and threeDays
                    // invisible. The group and threeDays are then set gone, and the method returns
                    // false.
                    if (oneDays.isGone() && threeDays.isInvisible()) {
                        dragonAndTigerListGroup.setGone()
                        threeDays.setGone()
                    }
                } else {
                    dragonAndTigerListGroup.setGone()
                    oneDays.setGone()
                    threeDays.setGone()
                }
            }
        }
        // True only when at least one day view survived both the data checks and the switches.
        return dragonAndTigerListGroup.isVisible()

    }

    /**
     * Maps the record's action to a pair of newline-joined label and value texts with equal row
     * counts. Most actions give three rows; decrease and reduce-out give four, adding an average
     * reduce price and a volume before the cost price. Price values get a 元 suffix. Colored
     * actions use a SpannableStringBuilder so the first value row keeps its color span. Any other
     * action returns null, which updateTradingRecord treats as no record.
     */
    private fun buildTradingRecordInfo(smjyjlSignal: VnsPrivFundsTradeRecordsData): Pair<CharSequence?,
            CharSequence?>? {
        return when (smjyjlSignal.action) {
            "no-change" -> {
                // The volume row uses holdVol here, as squeeze-out does, while the other actions
                // show vol.
                Pair(
                    StringBuilder()
                        .append("股东行为：")
                        .append("\n")
                        .append("持仓价：")
                        .append("\n")
                        .append("持仓股数：")
                    , StringBuilder()
                        .append("不变")
                        .append("\n")
                        .append(
                            NumberFormatUtils.priceNumberFormat(smjyjlSignal.costPrice) + "元"
                        )
                        .append("\n")
                        .append(
                            NumberFormatUtils.numberFormat(
                                smjyjlSignal.holdVol.toString()
                            )
                        )
                )
            }
            "decrease" -> {
                Pair(
                    StringBuilder()
                        .append("股东行为：")
                        .append("\n")
                        .append("减仓均价：")
                        .append("\n")
                        .append("减仓股数：")
                        .append("\n")
                        .append("持仓价：")
                    , SpannableStringBuilder()
                        .append(
                            SpannableStringUtils.buildForegroundColorSpanString(
                                "减仓",
                                Color.parseColor("#2CA93F")
                            )
                        )
                        .append("\n")
                        .append(
                            NumberFormatUtils.priceNumberFormat(smjyjlSignal.price) + "元"
                        )
                        .append("\n")
                        .append(
                            NumberFormatUtils.numberFormat(
                                smjyjlSignal.vol
                            )
                        )
                        .append("\n")
                        .append(
                            NumberFormatUtils.priceNumberFormat(smjyjlSignal.costPrice) + "元"
                        )
                )
            }
            "increase" -> {
                Pair(
                    StringBuilder()
                        .append("股东行为：")
                        .append("\n")
                        .append("持仓价：")
                        .append("\n")
                        .append("加仓股数：")
                    , SpannableStringBuilder()
                        .append(
                            SpannableStringUtils.buildForegroundColorSpanString(
                                "加仓",
                                Color.parseColor("#E6353A")
                            )
                        )
                        .append("\n")
                        .append(
                            NumberFormatUtils.priceNumberFormat(smjyjlSignal.costPrice) + "元"
                        )
                        .append("\n")
                        .append(
                            NumberFormatUtils.numberFormat(
                                smjyjlSignal.vol
                            )
                        )
                )
            }
            "adj-increase" -> {
                // Same rows as increase; only the action text differs.
                Pair(
                    StringBuilder()
                        .append("股东行为：")
                        .append("\n")
                        .append("持仓价：")
                        .append("\n")
                        .append("加仓股数：")
                    , SpannableStringBuilder()
                        .append(
                            SpannableStringUtils.buildForegroundColorSpanString(
                                "加仓(送转配)",
                                Color.parseColor("#E6353A")
                            )
                        )
                        .append("\n")
                        .append(
                            NumberFormatUtils.priceNumberFormat(smjyjlSignal.costPrice) + "元"
                        )
                        .append("\n")
                        .append(NumberFormatUtils.numberFormat(smjyjlSignal.vol))
                )
            }
            "squeeze-out" -> {
                Pair(
                    StringBuilder()
                        .append("股东行为：")
                        .append("\n")
                        .append("持仓价：")
                        .append("\n")
                        .append("持仓股数：")
                    , SpannableStringBuilder()
                        .append(
                            SpannableStringUtils.buildForegroundColorSpanString(
                                "挤出F10",
                                Color.parseColor("#4F92EC")
                            )
                        )
                        .append("\n")
                        .append(
                            NumberFormatUtils.priceNumberFormat(smjyjlSignal.costPrice) + "元"
                        )
                        .append("\n")
                        .append(
                            NumberFormatUtils.numberFormat(
                                smjyjlSignal.holdVol.toString()
                            )
                        )
                )
            }
            "open" -> {
                Pair(
                    StringBuilder()
                        .append("股东行为：")
                        .append("\n")
                        .append("持仓价：")
                        .append("\n")
                        .append("买入股数：")
                    , SpannableStringBuilder()
                        .append(
                            SpannableStringUtils.buildForegroundColorSpanString(
                                "新进入",
                                Color.parseColor("#F7A636")
                            )
                        )
                        .append("\n")
                        .append(
                            NumberFormatUtils.priceNumberFormat(smjyjlSignal.costPrice) + "元"
                        )
                        .append("\n")
                        .append(
                            NumberFormatUtils.numberFormat(
                                smjyjlSignal.vol
                            )
                        )
                )
            }
            "reduce-out" -> {
                // A plain StringBuilder, so the action row has no color; the volume is prefixed
                // with 至少.
                Pair(
                    StringBuilder()
                        .append("股东行为：")
                        .append("\n")
                        .append("减仓均价：")
                        .append("\n")
                        .append("减仓股数：")
                        .append("\n")
                        .append("持仓价：")
                    , StringBuilder()
                        .append("减仓退出")
                        .append("\n")
                        .append(
                            NumberFormatUtils.priceNumberFormat(smjyjlSignal.price) + "元"
                        )
                        .append("\n")
                        .append(
                            "至少" + NumberFormatUtils.numberFormat(
                                smjyjlSignal.vol
                            )
                        )
                        .append("\n")
                        .append(
                            NumberFormatUtils.priceNumberFormat(smjyjlSignal.costPrice) + "元"
                        )
                )
            }
            else -> null
        }
    }

    /**
     * Caches the list before any check, so the nzlyd click handler uses this quote's records even
     * when the section ends up hidden. The section is shown only when the list has items and the
     * nzlyd switch is on.
     */
    private fun updateNzlyd(klineQuote: KlineQuote): Boolean {
        val list = klineQuote.seatMonitorRecordsData
        this.seatMonitorRecordsData = list
        var nzlydShow = false
        if (list.isNullOrEmpty() || !StockDragonAndTigerListDataUtils.isShowNzlyd()) {
            contentView.findViewById<View>(R.id.nzlyd_line)?.setGone()
            contentView.findViewById<View>(R.id.nzlyd_info)?.setGone()
            contentView.findViewById<View>(R.id.nzlyd_more)?.setGone()
        } else {
            contentView.findViewById<View>(R.id.nzlyd_line)?.setVisible()
            contentView.findViewById<TextView>(R.id.nzlyd_info)?.let {
                it.setVisible()
                // Builds a bold title line, then the record count in a highlight color, then a
                // plain suffix; for example, three records render the title followed by a colored
                // 3条 and then 记录.
                it.text = buildSpannedString {
                    appendBold("牛主力异动\n")
                    appendForegroundColor(
                        "${list.size}条",
                        ContextCompat.getColor(context, R.color._FFF7A636)
                    )
                    append("记录")
                }
            }
            contentView.findViewById<View>(R.id.nzlyd_more)?.setVisible()
            nzlydShow = true
        }
        return nzlydShow
    }

}
