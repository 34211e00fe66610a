/*
 * Renders the header row above a K-line chart pane. The row holds a tappable indicator name,
 * optional second and third selector chips that ZJSelectedDaysHelper handles, a help icon, and one
 * line of coloured indicator values for the current bar. Callers pick the indicator with setTab
 * and then push each bar through setData. Both calls branch on currentTab, so setTab or a dialog
 * pick must come before setData for the values to match the label. setData first lets showLdIndex
 * claim the rotation tabs with their own two rows. Otherwise getLabelData fills the parallel datas
 * and colors lists, and these are joined into one spannable string.
 */
package com.zenvora.chart.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dornevan.span.SpannableStringUtils
import com.norroro.authorize.AuthorizeRouter
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.round
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.base.utils.unitTool
import com.zenvora.chart.R
import com.zenvora.chart.config.ThemeConfig
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.chart.jgzf.JGZFHelper
import com.zenvora.chart.jgzf.ZSZFHelper
import com.zenvora.chart.jgzf.ZSZFSuperposition
import com.zenvora.chart.model.TabType
import com.zenvora.chart.utils.PERIOD_KLINE_60
import com.zenvora.chart.utils.PERIOD_KLINE_DAY
import com.zenvora.chart.utils.PERIOD_KLINE_MONTH
import com.zenvora.chart.utils.PERIOD_KLINE_WEEK
import com.zenvora.chart.utils.TAB_CURRENT_VOL
import com.zenvora.chart.utils.TAB_GDCC
import com.zenvora.chart.utils.TAB_MUTUAL_FUND_NUMBER
import com.zenvora.chart.utils.isDayKline
import com.zenvora.common.dialog.showKnowDialog
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.design.ColorService
import com.zenvora.http.bean.CmfbEnergyHisData
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.VnsPrivFundsTradeRecordsData

/**
 * Inflated from view_chart_index_value. The tab_type XML attribute decides whether the indicator
 * label can open the picker at all, and whether the picker opens in primary mode.
 */
class ChartIndexValueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    companion object {
        private const val EMPTY_STR = "  "
        /**
         * 不设置指标
         */
        const val TYPE_NONE = 0

        /**
         * tab_type value that makes init pass true as isPrimary when it opens IndicatorDialog.
         */
        const val POP_TYPE_PRIMARY = 1

        const val POP_TYPE_SECOND_TAB = 3

        /**
         * Placeholder shown as the label for the NONE tab and in place of any indicator value that
         * is null or NaN.
         */
        private const val DEFAULT_STR = "--"

    }

    /**
     * Indicator currently shown. showLdIndex, getLabelData and checkPeriod all switch on it, and
     * it stays null until setTab or a dialog selection sets it.
     */
    private var currentTab: TabType? = null
    /**
     * Built on the first tap that opens the picker and reused after that; later taps refresh it
     * through setData.
     */
    private var indicatorDialog: IndicatorDialog? = null
    private var listener: OnItemClickListener? = null

    /**
     * Which chart pane this header belongs to. It is forwarded to the helper and passed to
     * KlineQuote to pick the ZLZJ, JGZJ and GSDZJ series.
     */
    private var chartIndex: Int = 0

    /**
     * Labels and their colours are parallel lists: entry i of colors paints entry i of datas in
     * setData. Every getLabelData branch therefore adds exactly one colour per label. Both lists
     * are cleared and refilled on each call, and the list returned is this same instance.
     */
    private val datas: ArrayList<String> by lazy { ArrayList<String>() }
    private val colors: ArrayList<Int> by lazy { ArrayList<Int>() }
    /**
     * Fixed palette, applied in the order yellow, blue, purple, green for multi-series indicators
     * such as MA, KDJ, RSI and BIAS.
     */
    private val yellow: Int by lazy { Color.parseColor("#F5A623") }
    private val blue: Int by lazy { Color.parseColor("#149EFF") }
    private val purple: Int by lazy { Color.parseColor("#B37FEB") }
    private val green: Int by lazy { Color.parseColor("#2CA93F") }
    private val red: Int by lazy { Color.parseColor("#FF4D4F") }
    private val zjSelectedDaysHelper by lazy { ZJSelectedDaysHelper() }
    /**
     * Mirrors the showArrow flag from the last setTab. The label opens the picker only while this
     * is true.
     */
    private var arrowVisible = true
    /**
     * Read once from the tab_type attribute in init; nothing else in this class assigns it.
     */
    private var indexTabType = TYPE_NONE

    init {
        inflate(context, R.layout.view_chart_index_value, this)
        val obtainStyledAttributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.ChartIndexValueView
        )
        indexTabType = obtainStyledAttributes.getInt(R.styleable.ChartIndexValueView_tab_type, TYPE_NONE)

        // Computed once here and captured by the click listener, so every later dialog opens in
        // the same mode.
        val isHalf = indexTabType == POP_TYPE_PRIMARY

        //点击指标按钮
        findViewById<TextView>(R.id.ll_index_tab).setOnClickListener {
            // Views declared without tab_type never open the picker.
            if (indexTabType == TYPE_NONE) {
                return@setOnClickListener
            }
            // 这些指标值对应的指标不弹出选择框
            if (currentTab?.value == TAB_CURRENT_VOL) {
                return@setOnClickListener
            }
            if (currentTab?.value == TAB_GDCC) {
                return@setOnClickListener
            }
            if (currentTab?.value == TAB_MUTUAL_FUND_NUMBER) {
                return@setOnClickListener
            }
            // These tabs also never open the picker; they are compared by enum identity rather
            // than by their value.
            if (currentTab == TabType.ZLQLZB || currentTab == TabType.JGZF||currentTab== TabType.ZSZF) {
                return@setOnClickListener
            }
            // A label set with showArrow = false has no drop-down icon, and taps on it are ignored
            // to match.
            if (arrowVisible) {
                showIndicatorDialog(isHalf)
            }
        }

        // 智金二级筛选弹框
        findViewById<TextView>(R.id.ll_index_tab2).setOnClickListener {
            // The helper receives the context and the chip view that was tapped.
            zjSelectedDaysHelper.showSelectedPop(context, findViewById<TextView>(R.id.ll_index_tab2))
        }

        // 智金二级秘笈弹框
        findViewById<TextView>(R.id.ll_index_tab3).setOnClickListener {
            zjSelectedDaysHelper.showSelectedThreePop(context, findViewById<TextView>(R.id.ll_index_tab3))
        }
        // The help dialog receives the label text and a key from getType. The key is empty for
        // every tab other than ZLZJ, GSDZJ and JGZJ.
        findViewById<ImageView>(R.id.iv_help).setOnClickListener {
            context.showKnowDialog(findViewById<TextView>(R.id.ll_index_tab).text.toString(), getType())
        }
        // Released after the listeners are attached; only tab_type was read from it, and that
        // happened earlier.
        obtainStyledAttributes.recycle()
    }

    fun setChartIndex(chartIndex: Int) {
        this.chartIndex = chartIndex
        zjSelectedDaysHelper.setChartIndex(chartIndex)
    }

    /**
     * 正常的主副图
     */
    fun setTab(tabType: TabType, showArrow: Boolean) {
        // NONE gets the "--" placeholder. Any other tab shows its desc, which is also the text
        // getType matches against.
        setTab(if (TabType.NONE == tabType) DEFAULT_STR else tabType.desc, tabType, showArrow)
    }

    /**
     * @param showArrow 是否显示右侧的浮层选择按钮
     */
    fun setTab(tabTypeName: String, tabType: TabType, showArrow: Boolean) {
        // An empty name hides the label entirely, but the empty text is still assigned.
        findViewById<TextView>(R.id.ll_index_tab).showElseGone { tabTypeName.isNotEmpty() }
        findViewById<TextView>(R.id.ll_index_tab).text = tabTypeName
        arrowVisible = showArrow
        if (!showArrow) {
            // Passing 0 for all four slots clears every compound drawable, not just the right-hand
            // arrow.
            findViewById<TextView>(R.id.ll_index_tab).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            findViewById<TextView>(R.id.ll_index_tab).setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_arrow_down,
                0
            )
        }
        // The tab must be stored before the helper and chip updates run, and before the next
        // setData, because each of them reads currentTab.
        currentTab = tabType
        zjSelectedDaysHelper.setCurrentTab(currentTab)
        showSecondTab(tabType)
        showThreeTab(tabType)
    }

    fun setData(klineQuote: KlineQuote?) {
        // Rotation tabs that have rank data use their dedicated rows instead, so the inline value
        // line is cleared.
        if (showLdIndex(klineQuote)) {
            findViewById<TextView>(R.id.ll_indexs).text = ""
            return
        }
        // A null quote renders an empty line. showLdIndex has already hidden the rotation rows in
        // that case.
        val labelDatas = if (klineQuote == null) {
            emptyList()
        } else {
            getLabelData(klineQuote)
        }
        // Each label is appended in its own colour followed by three spaces, and the last
        // separator is kept. For MA the result is "MA5:…   MA10:…   MA20:…   MA60:…   ". Indexing
        // colors[index] relies on the one-colour-per-label rule in getLabelData.
        findViewById<TextView>(R.id.ll_indexs).text =
            SpannableStringBuilder().apply {
                labelDatas.forEachIndexed { index, data ->
                    append(
                        SpannableStringUtils.buildForegroundColorSpanString(
                            data,
                            colors[index]
                        )
                    )
                    append("   ")
                }
            }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        // The same callback is handed to the helper, so chip selections and dialog picks reach one
        // listener.
        this.listener = listener
        this.zjSelectedDaysHelper.setListener(listener)
    }

    /**
     * 持仓量的指标title
     */
    fun getIndexTitle(vnsPrivFundsTradeRecordsData: VnsPrivFundsTradeRecordsData): String? {
        // Returns null when the action is null, close or ignore, which makes the GDCC branch skip
        // its holding and cost lines. For any other action, isReal == 1 selects the plain holding
        // label and every other value selects the upper-bound label.
        return when (vnsPrivFundsTradeRecordsData.action) {
            null -> {
                null
            }
            "close", "ignore" -> {
                null
            }
            else -> {
                if (vnsPrivFundsTradeRecordsData.isReal == 1) {
                    "持仓量"
                } else {
                    "持仓量不超过"
                }
            }
        }
    }

    /**
     * Fills the two rotation rows and returns true when the current tab has rotation data with a
     * count and at least one rank. Returning false hides both rows and lets setData fall back to
     * getLabelData.
     */
    private fun showLdIndex(klineQuote: KlineQuote?): Boolean {
        val ldIndex = klineQuote?.ldzfDataInfo?.ldIndex
        if (ldIndex == null) {
            findViewById<LinearLayout>(R.id.ldzs_root).setGone()
            findViewById<LinearLayout>(R.id.ldjsd_root).setGone()
            return false
        }
        var rotationRank: Int? = null
        var accelerationRank: Int? = null
        var count: Int? = null
        var rotationIndex: Float? = null
        var acceleration: Float? = null
        // Each tab reads its own field group: GGBY the stockBy fields, GGYZ the stockMeta fields,
        // GGHY the stockBk fields, HYLD the bk fields and BYLD the by fields. Only GGHY and HYLD
        // set an acceleration rank, and only those two are gated on checkPeriod here. Any other
        // tab leaves count null.
        when (currentTab) {
            TabType.GGBY -> {
                rotationRank = ldIndex.stockByRotationRank
                count = ldIndex.byStockCount
                rotationIndex = ldIndex.stockByRotationIndexRelative
                acceleration = ldIndex.stockByAccelerationRelative
            }
            TabType.GGHY -> {
                if (checkPeriod()) {
                    rotationRank = ldIndex.stockBkRotationRank
                    accelerationRank = ldIndex.stockBkRotationAccRank
                    count = ldIndex.bkStockCount
                    rotationIndex = ldIndex.stockBkRotationIndexRelative
                    acceleration = ldIndex.stockBkAccelerationRelative
                }
            }
            TabType.GGYZ -> {
                rotationRank = ldIndex.stockMetaRotationRank
                count = ldIndex.metaStockCount
                rotationIndex = ldIndex.stockMetaRotationIndexRelative
                acceleration = ldIndex.stockMetaAccelerationRelative
            }
            TabType.HYLD -> {
                if (checkPeriod()) {
                    rotationRank = ldIndex.bkRotationRank
                    count = ldIndex.bkCount
                    accelerationRank = ldIndex.bkRotationAccRank
                    rotationIndex = ldIndex.bkRotationIndexRelative
                    acceleration = ldIndex.bkAccelerationRelative
                }
            }
            TabType.BYLD -> {
                rotationRank = ldIndex.byRotationRank
                count = ldIndex.byCount
                rotationIndex = ldIndex.byRotationIndexRelative
                acceleration = ldIndex.byAccelerationRelative
            }
            else -> Unit
        }
        // Without a count there is no denominator for the rank text, so neither row is shown.
        if (count == null) {
            findViewById<LinearLayout>(R.id.ldzs_root).setGone()
            findViewById<LinearLayout>(R.id.ldjsd_root).setGone()
            return false
        }
        // Example: count 50, rotationRank 3 and accelerationRank null. Both rows become visible,
        // the index row shows "综合排名：3/50", and the acceleration row shows no rank.
        if (rotationRank == null && accelerationRank == null) {
            findViewById<LinearLayout>(R.id.ldzs_root).setGone()
            findViewById<LinearLayout>(R.id.ldjsd_root).setGone()
            return false
        } else {
            findViewById<LinearLayout>(R.id.ldzs_root).setVisible()
            findViewById<LinearLayout>(R.id.ldjsd_root).setVisible()
        }
        // The index and acceleration texts still appear, with "--" for null values, as long as at
        // least one rank exists.
        findViewById<TextView>(R.id.ldzs_value).text = buildString {
            append("轮动指数：")
            if (rotationIndex != null) {
                append(NumberFormatUtils.priceNumberFormat(rotationIndex))
            } else {
                append(DEFAULT_STR)
            }
        }
        // Each rank line is hidden on its own when its rank is null.
        if (rotationRank == null) {
            findViewById<TextView>(R.id.ldzs_value_zhpm).setGone()
        } else {
            findViewById<TextView>(R.id.ldzs_value_zhpm)
                .setVisible()
            findViewById<TextView>(R.id.ldzs_value_zhpm).text =
                "综合排名：${rotationRank}/${count}"
        }
        findViewById<TextView>(R.id.ldjsd_value).text = buildString {
            append("轮动加速度：")
            if (acceleration != null) {
                append(NumberFormatUtils.priceNumberFormat(acceleration))
            } else {
                append(DEFAULT_STR)
            }
        }
        if (accelerationRank == null) {
            findViewById<TextView>(R.id.ldjsd_value_zhpm).setGone()
        } else {
            findViewById<TextView>(R.id.ldjsd_value_zhpm)
                .setVisible()
            findViewById<TextView>(R.id.ldjsd_value_zhpm).text =
                "综合排名：${accelerationRank}/${count}"
        }
        return true
    }

    /**
     * isPrimary is the value init derived from tab_type.
     */
    private fun showIndicatorDialog(isPrimary: Boolean) {
        // One dialog per view: the first tap builds it, and later taps push the current mode and
        // tab into the existing instance.
        if (indicatorDialog == null) {
            indicatorDialog =
                IndicatorDialog(getContext(), isPrimary, currentTab)
        } else {
            indicatorDialog?.setData(isPrimary, currentTab)
        }
        // On dismiss, the picked tool key becomes the new currentTab and the label shows its desc.
        // The helper and both chips then follow the new tab. The listener receives the tab value
        // (0 if the key maps to no tab) plus the raw selection. arrowVisible and the arrow
        // drawable are left as they were.
        indicatorDialog?.onDismissListener {
            currentTab = QuoteDataProvider.getTabTypeByToolKey(it.toolKey)
            zjSelectedDaysHelper.setCurrentTab(currentTab)
            findViewById<TextView>(R.id.ll_index_tab).text = currentTab?.desc
            currentTab?.let {
                showSecondTab(it)
                showThreeTab(it)
            }
            listener?.click(currentTab?.value ?: 0, it)
        }
        indicatorDialog?.show()
    }


    private fun showSecondTab(tabType: TabType) {
        // The helper gets the help icon view along with the second chip.
        zjSelectedDaysHelper.showSecondTabText(tabType,findViewById(R.id.ll_index_tab2),
                findViewById(R.id.iv_help))
    }

    private fun showThreeTab(tabType: TabType) {
        zjSelectedDaysHelper.showThreeTabText(tabType, findViewById(R.id.ll_index_tab3))
    }

    /**
     * Matches on the displayed text rather than on currentTab. A custom name passed to setTab
     * therefore yields an empty key even for these three tabs.
     */
    private fun getType(): String {
        val tabContent = findViewById<TextView>(R.id.ll_index_tab)?.text.toString()
        return when {
            tabContent == TabType.ZLZJ.desc -> "zlzj"
            tabContent == TabType.GSDZJ.desc -> "gsdzj"
            tabContent == TabType.JGZJ.desc -> "jgzj"
            else -> ""
        }
    }

    /**
     * Rebuilds the label and colour lists for the current bar by switching on currentTab. NONE,
     * ZLQLZB and any tab not listed here produce an empty list.
     */
    private fun getLabelData(klineQuote: KlineQuote): ArrayList<String> {
        datas.clear()
        colors.clear()
        when (currentTab) {
            TabType.NONE -> Unit
            TabType.GGBY -> {
                // Reached only when showLdIndex returned false, for example because the ranks or
                // the count are missing. In that case the two rotation values are shown inline,
                // but here each rotation tab also needs checkPeriod to pass.
                if (checkPeriod()) {
                    klineQuote.ldzfDataInfo?.ldIndex?.let { ldStockRotation ->
                        datas.add("轮动指数: ${ldStockRotation.stockByRotationIndexRelative?.let { NumberFormatUtils.priceNumberFormat(it) } ?: DEFAULT_STR}  ")
                        datas.add("轮动加速度: ${ldStockRotation.stockByAccelerationRelative?.let { NumberFormatUtils.priceNumberFormat(it) } ?: DEFAULT_STR}")
                        colors.add(ColorService.natureColor)
                        colors.add(ColorService.natureColor)
                    }
                }
            }
            TabType.GGHY -> {
                if (checkPeriod()) {
                    klineQuote.ldzfDataInfo?.ldIndex?.let { ldStockRotation ->
                        datas.add("轮动指数: ${ldStockRotation.stockBkRotationIndexRelative?.let { NumberFormatUtils.priceNumberFormat(it) } ?: DEFAULT_STR}  ")
                        datas.add("轮动加速度: ${ldStockRotation.stockBkAccelerationRelative?.let { NumberFormatUtils.priceNumberFormat(it) } ?: DEFAULT_STR}")
                        colors.add(ColorService.natureColor)
                        colors.add(ColorService.natureColor)
                    }
                }
            }
            TabType.GGYZ -> {
                if (checkPeriod()) {
                    klineQuote.ldzfDataInfo?.ldIndex?.let { ldStockRotation ->
                        datas.add("轮动指数: ${ldStockRotation.stockMetaRotationIndexRelative?.let { NumberFormatUtils.priceNumberFormat(it) } ?: DEFAULT_STR}  ")
                        datas.add("轮动加速度: ${ldStockRotation.stockMetaAccelerationRelative?.let { NumberFormatUtils.priceNumberFormat(it) } ?: DEFAULT_STR}")
                        colors.add(ColorService.natureColor)
                        colors.add(ColorService.natureColor)
                    }
                }
            }
            TabType.HYLD -> {
                if (checkPeriod()) {
                    klineQuote.ldzfDataInfo?.ldIndex?.let { ldStockRotation ->
                        datas.add("轮动指数: ${ldStockRotation.bkRotationIndexRelative?.let { NumberFormatUtils.priceNumberFormat(it) } ?: DEFAULT_STR}")
                        datas.add("轮动加速度: ${ldStockRotation.bkAccelerationRelative?.let { NumberFormatUtils.priceNumberFormat(it) } ?: DEFAULT_STR}")
                        colors.add(ColorService.natureColor)
                        colors.add(ColorService.natureColor)
                    }
                }
            }
            TabType.BYLD -> {
                if (checkPeriod()) {
                    klineQuote.ldzfDataInfo?.ldIndex?.let { ldStockRotation ->
                        datas.add("轮动指数: ${ldStockRotation.byRotationIndexRelative?.let { NumberFormatUtils.priceNumberFormat(it) } ?: DEFAULT_STR}")
                        datas.add("轮动加速度:${ldStockRotation.byAccelerationRelative?.let { NumberFormatUtils.priceNumberFormat(it) } ?: DEFAULT_STR}")
                        colors.add(ColorService.natureColor)
                        colors.add(ColorService.natureColor)
                    }
                }
            }
            TabType.BXZJ -> {
                // Needs a stock that qualifies for BXZJ and the day period. The first line is
                // coloured by the sign of netBuyDayVol, with null counted as 0. partyPctFloat is
                // scaled by 100 before the percent helper, so 0.0532 becomes 5.32.
                if (QuoteDataProvider.isBxzjStock()&&checkPeriod()
                ) {
                    val bxzjData = klineQuote.bxzjData
                    bxzjData?.let { data ->
                        val netBuyDayVol = data.netBuyDayVol?.unitTool("股") ?: "--"
                        val netBuyDayVal = data.netBuyDayVal?.unitTool("元") ?: "--"
                        val partyPctFloat =
                            data.partyPctFloat?.let { (it * 100).addPercentWitoutFlag() } ?: "--"
                        val partyVol = data.partyVol?.unitTool("股") ?: "--"
                        datas.add("净买入量:${netBuyDayVol}（净买入额:$netBuyDayVal）")
                        datas.add("持股占流通A股比:$partyPctFloat（持股量:$partyVol）")
                        colors.add(ColorService.getProfitOrLossColor(data.netBuyDayVol ?: 0f))
                        colors.add(ColorService.natureColor)
                    }
                }
            }
            TabType.CMJKD -> {
                // NaN or a failed period check shows nothing. A value of exactly 0 also adds no
                // label and no colour.
                if (!klineQuote.chipsHealthShow.isNaN() && checkPeriod()) {
                    if (klineQuote.chipsHealthShow != 0f) {
                        datas.add(klineQuote.chipsHealthShow.round(2))
                        colors.add(blue)
                    }
                }
            }
            TabType.ZLZJ -> {
                // chartIndex selects which series the quote returns.
                val zlzj = klineQuote.getZLZJ(chartIndex)
                if (!zlzj.isNaN() && checkPeriod()) {
                    val text = zlzj.unitTool("")
                    // A value that formats to "0" is shown blank, but its colour is still added so
                    // the two lists stay aligned.
                    datas.add(if (text != "0") text else "")
                    colors.add(ColorService.getProfitOrLossColor(zlzj))
                }
            }
            TabType.JGZJ -> {
                val jgzj = klineQuote.getJGZJ(chartIndex)
                if (!jgzj.isNaN() && checkPeriod()) {
                    val text = jgzj.unitTool("")
                    datas.add(if (text != "0") text else "")
                    colors.add(ColorService.getProfitOrLossColor(jgzj))
                }
            }
            TabType.GSDZJ -> {
                val gsdzj = klineQuote.getGSDZJ(chartIndex)
                if (!gsdzj.isNaN() && checkPeriod()) {
                    val text = gsdzj.unitTool("")
                    datas.add(if (text != "0") text else "")
                    colors.add(ColorService.getProfitOrLossColor(gsdzj))
                }
            }
            TabType.VOL, TabType.CURRENT_VOL -> {
                // Volume is divided by 100 before formatting, so 123400 becomes 1234 before
                // unitTool, and a null volume shows blank. The three colours are added as natural,
                // yellow, blue to line up with volume, MA5 and MA10.
                datas.add(klineQuote.volume?.let { (it.toFloat() / 100).unitTool("") } ?: "")
                colors.add(ColorService.natureColor)
                if (klineQuote.volumeMAData?.MA5?.isNaN() != true) {
                    datas.add("MA5:${klineQuote.volumeMAData?.MA5?.unitTool("")}")
                } else {
                    datas.add("MA5:$DEFAULT_STR")
                }
                if (klineQuote.volumeMAData?.MA10?.isNaN() != true) {
                    datas.add("MA10:${klineQuote.volumeMAData?.MA10?.unitTool("")}")
                } else {
                    datas.add("MA10:$DEFAULT_STR")
                }
                colors.add(yellow)
                colors.add(blue)
            }
            TabType.MA -> {
                // Only a NaN average falls back to "--". The four lines take yellow, blue, purple
                // and green in that order.
                if (klineQuote.maData?.ma5?.isNaN() != true)
                    datas.add("MA5:${klineQuote.maData?.ma5?.round(2)}")
                else
                    datas.add("MA5:$DEFAULT_STR")
                if (klineQuote.maData?.ma10?.isNaN() != true)
                    datas.add("MA10:${klineQuote.maData?.ma10?.round(2)}")
                else
                    datas.add("MA10:$DEFAULT_STR")
                if (klineQuote.maData?.ma20?.isNaN() != true)
                    datas.add("MA20:${klineQuote.maData?.ma20?.round(2)}")
                else
                    datas.add("MA20:$DEFAULT_STR")
                if (klineQuote.maData?.ma60?.isNaN() != true)
                    datas.add("MA60:${klineQuote.maData?.ma60?.round(2)}")
                else
                    datas.add("MA60:$DEFAULT_STR")
                colors.add(yellow)
                colors.add(blue)
                colors.add(purple)
                colors.add(green)
            }
            TabType.CYC -> {
                // Nothing is shown unless the quote sets showCyc. The fourth line is added only on
                // the day period.
                if (klineQuote.showCyc) {
                    klineQuote.cycData?.let {
                        datas.add("5日:${if (it.short.isNaN()) DEFAULT_STR else it.short.round(2)}")
                        colors.add(yellow)
                        datas.add("13日:${if (it.mid.isNaN()) DEFAULT_STR else it.mid.round(2)}")
                        colors.add(blue)
                        datas.add("34日:${if (it.long.isNaN()) DEFAULT_STR else it.long.round(2)}")
                        colors.add(purple)
                        if (QuoteDataProvider.currentPeriod.isDayKline()) {
                            datas.add("无穷:${if (it.inifity.isNaN()) DEFAULT_STR else it.inifity.round(2)}")
                            colors.add(green)
                        }
                    }
                }
            }
            TabType.BOLL -> {
                // BOLL, KDJ, RSI, BIAS, CCI and WR format each value to two places and colour the
                // lines from the yellow, blue, purple palette in order.
                datas.add("UPPER:${klineQuote.bollData?.up?.round(2)}")
                datas.add("  BOLL:${klineQuote.bollData?.mid?.round(2)}  ")
                datas.add("LOWER:${klineQuote.bollData?.down?.round(2)}")
                colors.add(yellow)
                colors.add(blue)
                colors.add(purple)
            }
            TabType.SCYK -> {
                // A null or NaN profit-and-loss value adds neither a label nor a colour.
                klineQuote.marketProfitAndLossValue?.takeUnless {
                    it.isNaN()
                }?.let {
                    datas.add(NumberFormatUtils.numberFormat(it))
                    colors.add(ThemeConfig.themeConfig.kline.ma5_color)
                }
            }
            TabType.HYS -> {
                val stockActivityShow = klineQuote.stockActivityShow
                (if (!stockActivityShow.isNaN() && stockActivityShow != 0f) {
                    stockActivityShow.round(2)
                } else {
                    ""
                }).let {
                    datas.add(it)
                }
                colors.add(yellow)

            }
            TabType.ZLXW -> {
                // Missing data shows three fixed "0.00" lines, so the row keeps the same shape.
                klineQuote.cmfbDerHisData?.let {
                    datas.add("主力吸筹: ${NumberFormatUtils.priceNumberFormat(it.zlxc)}")
                    datas.add("主力拉升: ${NumberFormatUtils.priceNumberFormat(it.zlls)}")
                    datas.add("主力卖出: ${NumberFormatUtils.priceNumberFormat(it.zlmc)}")
                } ?: run {
                    datas.add("主力吸筹: 0.00")
                    datas.add("主力拉升: 0.00")
                    datas.add("主力卖出: 0.00")
                }
                colors.add(ColorService.profitColor)
                colors.add(Color.parseColor("#ED8BE3"))
                colors.add(ColorService.lossColor)
            }

            TabType.ZJS -> {
                // ZJS has no period gate; each line is the unitTool output of its field.
                datas.add("资金流向:${klineQuote.zjsData?.zjlx?.unitTool("")}")
                datas.add("主力资金:${klineQuote.zjsData?.zlzj?.unitTool("")}")
                datas.add("敢死队资金:${klineQuote.zjsData?.gsdzj?.unitTool("")}")
                colors.add(yellow)
                colors.add(blue)
                colors.add(purple)
            }
            TabType.MACD -> {
                datas.add("  DIF:${klineQuote.macdData?.dif?.round(2)}")
                datas.add("DEA:${klineQuote.macdData?.dea?.round(2)}")
                datas.add("  MACD:${klineQuote.macdData?.macd?.round(2)}")
                colors.add(yellow)
                colors.add(blue)
                // The histogram colour follows the sign of macd, with null counted as 0.
                colors.add(ColorService.getProfitOrLossColor(klineQuote.macdData?.macd ?: 0f))
            }
            TabType.LRCE -> {
                // Gated on chipsHealth rather than on lrceData, and on a day, week or month
                // period. The change line is coloured by the sign of dif.
                if (!klineQuote.chipsHealth.isNaN() && checkPeriod()) {
                    datas.add("两融差额:${klineQuote.lrceData?.value?.unitTool("")}")
                    datas.add("变化量:${klineQuote.lrceData?.dif?.unitTool("")}")
                    colors.add(yellow)
                    colors.add(ColorService.getProfitOrLossColor(klineQuote.lrceData?.dif ?: 0f))
                }
            }
            TabType.KDJ -> {
                datas.add("K:${klineQuote.kdjData?.k?.round(2)}")
                datas.add("  D:${klineQuote.kdjData?.d?.round(2)}")
                datas.add("  J:${klineQuote.kdjData?.j?.round(2)}")
                colors.add(yellow)
                colors.add(blue)
                colors.add(purple)
            }
            TabType.RSI -> {
                datas.add("RSI6:${klineQuote.rsiData?.rsi6?.round(2)}")
                datas.add("RSI12:${klineQuote.rsiData?.rsi12?.round(2)}")
                datas.add("RSI24:${klineQuote.rsiData?.rsi24?.round(2)}")
                colors.add(yellow)
                colors.add(blue)
                colors.add(purple)
            }
            TabType.BIAS -> {
                datas.add("BIAS6:${klineQuote.biasData?.bias6?.round(2)}")
                datas.add("BIAS12:${klineQuote.biasData?.bias12?.round(2)}")
                datas.add("BIAS24:${klineQuote.biasData?.bias24?.round(2)}")
                colors.add(yellow)
                colors.add(blue)
                colors.add(purple)
            }
            TabType.CCI -> {
                datas.add("CCI14:${klineQuote.cciData?.cci14?.round(2)}")
                colors.add(yellow)
            }
            TabType.WR -> {
                datas.add("WR1:${klineQuote.wrData?.w?.round(2)}")
                datas.add("WR2:${klineQuote.wrData?.r?.round(2)}")
                colors.add(yellow)
                colors.add(blue)
            }

            TabType.ZLQLZB->{

            }

            TabType.JGZF,TabType.ZSZF -> {
                // Shown only in transaction mode. A null transaction returns the still-empty list
                // at once.
                if (JGZFHelper.isLDZFTransactionMode()) {
                    val jgzfTransaction =
                        klineQuote.jgzfTransaction ?: return datas
                    // Each overlay adds its own lines. CCJCX adds the decision line. QSGD adds a
                    // header and then the peak and trough values, each skipped when it is infinite
                    // or NaN.
                    if (ZSZFHelper.superpositionList.contains(ZSZFSuperposition.CCJCX)) {
                        datas.add("持仓决策线: ${
                            NumberFormatUtils.format(
                                jgzfTransaction.ccjcx
                            )
                        }")
                        colors.add(Color.parseColor("#FF9C14"))
                    }
                    if (ZSZFHelper.superpositionList.contains(ZSZFSuperposition.QSGD)) {
                        // When the decision line comes first, the header starts with a newline, so
                        // the trend points begin on a second line.
                        if (ZSZFHelper.superpositionList.contains(ZSZFSuperposition.CCJCX)) {
                            datas.add("\n趋势拐点(5) ")
                        } else {
                            datas.add("趋势拐点(5) ")
                        }
                        colors.add(Color.parseColor("#323232"))
                        if (!jgzfTransaction.bf.isInfinite() && !jgzfTransaction.bf.isNaN()) {
                            datas.add("波峰: ${NumberFormatUtils.format(jgzfTransaction.bf)}")
                            colors.add(Color.parseColor("#FD28FC"))
                        }
                        if (!jgzfTransaction.bg.isInfinite() && !jgzfTransaction.bg.isNaN()) {
                            datas.add("波谷: ${NumberFormatUtils.format(jgzfTransaction.bg)}")
                            colors.add(Color.parseColor("#00EEFF"))
                        }
                    }
                }
            }
            TabType.ZSZF_CDHJD -> {
                // Each ZSZF sub-tab checks its own permission key; without the permission nothing
                // is shown.
                if (ToolsPermissionHelper.hasPermission("CDXF")) {
                    val cdhjd =
                        klineQuote.CDHJD ?: return datas


                    // The base line is always printed as the fixed text 0.00 and is not read from
                    // the quote.
                    datas.add("底线: 0.00")
                    datas.add("主力吸货: ${NumberFormatUtils.format(cdhjd.mainSuction)}")
                    datas.add("风险: ${NumberFormatUtils.format(cdhjd.risk)}")
                    datas.add("涨跌: ${NumberFormatUtils.format(cdhjd.upDown)}")
                    colors.add(Color.parseColor("#FF46A0"))
                    colors.add(Color.parseColor("#FF9C6E"))
                    colors.add(green)
                    colors.add(red)
                }
            }

            TabType.ZSZF_ZJCF -> {
                if (ToolsPermissionHelper.hasPermission("ZLJC")) {
                    val zjcf =
                        klineQuote.zjcf ?: return datas

                    // Each of the five lines appears only when its value is finite, so this row
                    // can show anywhere from zero to five entries.
                    if (!zjcf.zl.isInfinite() && !zjcf.zl.isNaN()) {
                        datas.add("主力: ${
                            NumberFormatUtils.format(
                                zjcf.zl
                            )
                        }")
                        colors.add(Color.parseColor("#F7A636"))
                    }
                    if (!zjcf.yz.isInfinite() && !zjcf.yz.isNaN()) {
                        datas.add("游资: ${
                            NumberFormatUtils.format(
                                zjcf.yz
                            )
                        }")
                        colors.add(Color.parseColor("#2CA93F"))
                    }
                    if (!zjcf.dh.isInfinite() && !zjcf.dh.isNaN()) {
                        datas.add("大户: ${
                            NumberFormatUtils.format(
                                zjcf.dh
                            )
                        }")
                        colors.add(red)
                    }
                    if (!zjcf.sh.isInfinite() && !zjcf.sh.isNaN()) {
                        datas.add("散户: ${
                            NumberFormatUtils.format(
                                zjcf.sh
                            )
                        }")
                        colors.add(Color.parseColor("#149EFF"))
                    }

                    if (!zjcf.jj.isInfinite() && !zjcf.jj.isNaN()) {
                        datas.add("警戒: ${
                            NumberFormatUtils.format(
                                zjcf.jj
                            )
                        }")
                        colors.add(Color.parseColor("#FF46A0"))
                    }
                }
            }
            TabType.ZSZF_DKJC -> {
                if (ToolsPermissionHelper.hasPermission("CPJC")) {
                    val dkjc =
                        klineQuote.DKJC ?: return datas


                    datas.add("获利回吐: ${NumberFormatUtils.format(dkjc.hlht)}")
                    datas.add("空头回补: ${NumberFormatUtils.format(dkjc.kthb)}")
                    datas.add("坚决做空: ${NumberFormatUtils.format(dkjc.jjzk)}")
                    datas.add("买入持股: ${NumberFormatUtils.format(dkjc.mrcg)}")
                    colors.add(Color.parseColor("#FF85C0"))
                    colors.add(Color.parseColor("#40B8BB"))
                    colors.add(Color.parseColor("#078588"))
                    colors.add(Color.parseColor("#FF2890"))
                }
            }

            TabType.ZSZF_CMJZD -> {
                if (ToolsPermissionHelper.hasPermission("ZLNL")) {
                    val cmjzd =
                        klineQuote.cmfbEnergyHisData
                            ?: CmfbEnergyHisData.DEFAULT

                    if (!cmjzd.V.isNaN()) {
                        datas.add("集中度: ${
                            NumberFormatUtils.format(
                                cmjzd.V
                            )
                        }")
                        colors.add(yellow)
                    }
                }
            }

            TabType.GDCC -> {
                // The holding and cost lines appear only when getIndexTitle returns a title.
                val vnsPrivFundsTradeRecordsData = klineQuote.vnsPrivFundsTradeRecordsData
                if (vnsPrivFundsTradeRecordsData != null) {
                    val hasIndexTitle = getIndexTitle(vnsPrivFundsTradeRecordsData)
                    if (hasIndexTitle != null) {
                        datas.add(hasIndexTitle + "：" + vnsPrivFundsTradeRecordsData.holdVol.unitTool(""))
                        datas.add("持仓价：" + vnsPrivFundsTradeRecordsData.costPrice.unitTool(""))
                        colors.add(ColorService.profitColor)
                        colors.add(ColorService.natureColor)
                    }
                }
                val vnsCirShareholderTenData = klineQuote.vnsCirShareholderTenData
                if (vnsCirShareholderTenData != null) {
                    // Inserting at index 0 in both lists puts the shareholder name first, giving
                    // name, holding, cost. Each colour stays paired with its label.
                    datas.add(0, vnsCirShareholderTenData.name)
                    colors.add(0, ColorService.natureColor)
                }
            }

            TabType.MUTUAL_FUND_NUMBER -> {
                val vnsStockInstsHoldSummary1qData =
                    klineQuote.vnsStockInstsHoldSummary1qData
                if (vnsStockInstsHoldSummary1qData != null) {
                    //持股机构数
                    datas.add("数量：" + vnsStockInstsHoldSummary1qData.holdFunds)
                    //持股机构变化
                    datas.add("增减数：" + vnsStockInstsHoldSummary1qData.holdFundsChg)
                    colors.add(ColorService.natureColor)
                    // The colour follows the change: a negative change uses the loss colour, and
                    // zero or a positive change uses the profit colour.
                    if (vnsStockInstsHoldSummary1qData.holdFundsChg < 0)
                        colors.add(ColorService.lossColor)
                    else
                        colors.add(ColorService.profitColor)
                }
            }
            TabType.JGCW -> {
                // Both institution tabs check a uKey permission and skip infinite or NaN values.
                // The number passes through its toString form into the formatter.
                if (AuthorizeRouter.hasUKeyPermission("JGCW")) {
                    klineQuote.zljjUkeyStockDegreeHisData?.manipulateDegree?.let { data ->
                        if (!data.isInfinite() && !data.isNaN()) {
                            datas.add("机构仓位: ${
                                NumberFormatUtils.format(
                                    data.toString()
                                )
                            }")
                            colors.add(yellow)
                        }
                    }
                }
            }
            TabType.DJGCWHC -> {
                if (AuthorizeRouter.hasUKeyPermission("JGCWH")) {
                    klineQuote.zljjUkeyStockDegreeHisData?.manipulateDegreeDynamic?.let { data ->
                        if (!data.isInfinite() && !data.isNaN()) {
                            datas.add("D机构仓位(活筹): ${
                                NumberFormatUtils.format(
                                    data.toString()
                                )
                            }")
                            colors.add(yellow)
                        }
                    }
                }
            }
            else -> Unit
        }
        // This is the same instance as datas, so a later call overwrites what an earlier caller
        // holds.
        return datas
    }

    // 周期单位为分钟：60 小时，1440 日，10080 周，43200 月
    private fun checkPeriod(): Boolean {
        // Reads the shared current period from QuoteDataProvider; the view keeps no period of its
        // own.
        val period = QuoteDataProvider.currentPeriod
        // LRCE accepts day, week or month. The rotation tabs and ZLQLZB accept day or 60. The
        // money-flow group, HYS and CMJKD accept day only. Any other tab returns false.
        return when (currentTab) {
            TabType.LRCE ->
                period == PERIOD_KLINE_DAY ||
                        period == PERIOD_KLINE_WEEK ||
                        period == PERIOD_KLINE_MONTH

            TabType.GGBY, TabType.GGHY, TabType.GGYZ, TabType.HYLD, TabType.BYLD, TabType.ZLQLZB ->
                period == PERIOD_KLINE_DAY || period == PERIOD_KLINE_60

            TabType.HYS, TabType.CMJKD, TabType.ZLZJ, TabType.JGZJ, TabType.GSDZJ, TabType.BXZJ ->
                period == PERIOD_KLINE_DAY

            else -> false
        }
    }
}
