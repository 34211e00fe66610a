/*
 * Shows the stocks that make up one block (sector), given by the bkId and bkName intent extras,
 * with a live quote header and a daily K-line chart for the block itself. onCreate wires the
 * header clicks and the sortable two-pane rank list, starts collecting the view model's list flow,
 * and only then asks the view model for data for the trade date and loads the chart. Each list
 * emission rebuilds the count label and both adapters from the same list. getKlineData registers
 * this activity with QuoteProvider, so onNewQuote receives pushes until onDestroy unregisters it.
 */
package com.norroro.quote.mtcsm.stock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString

import com.dornevan.color.QmxColorCompat
import com.dornevan.flow.collectWithActivity
import com.dornevan.span.appendBold
import com.dornevan.span.appendForegroundColor
import com.dornevan.tools.dp2pxInt
import com.dornevan.tools.formatStockCode
import com.dornevan.tools.toyyyy_MM_dd
import com.norroro.quote.MTCSMRouterImpl
import com.norroro.quote.R
import com.norroro.quote.databinding.QuoteActivityBlockStockListBinding
import com.norroro.quote.databinding.QuoteVhStockCategoryListViewBinding
import com.norroro.quote.databinding.QuoteVhStockStocksViewBinding
import com.norroro.quote.webservice.BkStrengthStockData
import com.norroro.widget.RankListTabData
import com.zenvora.base.BaseBindingActivity
import com.zenvora.base.BaseViewBindingQuickAdapterV2
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.chart.model.Config
import com.zenvora.chart.model.Type
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.common.service.StockService
import com.zenvora.common.tools.ToolsPermissionHelper
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF

import java.math.BigDecimal

class BlockStockListActivity : BaseBindingActivity<QuoteActivityBlockStockListBinding>(), OnQuoteListener {
    private val mViewModel: BlockStockListViewModel by viewModels()
    /**
     * Falls back to an empty string when the extra is missing; onCreate then skips every network
     * request.
     */
    private val bkId by lazy {
        intent.getStringExtra("bkId") ?: ""
    }
    private val bkName by lazy {
        intent.getStringExtra("bkName") ?: ""
    }

    companion object {
        /**
         * Always puts all three extras; tradeDate is a millisecond timestamp that onCreate turns
         * into a yyyy-MM-dd string.
         */
        fun toBlockStockListActivity(context: Context, bkId: String, bkName: String, tradeDate: Long) {
            val intent = Intent(context, BlockStockListActivity::class.java)
            intent.putExtra("bkId", bkId)
            intent.putExtra("bkName", bkName)
            intent.putExtra("tradeDate", tradeDate)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(bkName)

        // One shared listener lets the price fields and the chart open the block's own detail
        // page, passing stockType = 2 rather than the default used for single stocks.
        val onclickListener = View.OnClickListener {
            gotoQuoteDetail(bkId, bkName, stockType = 2)
        }

        with(binding) {
            lastPrice.setOnClickListener(onclickListener)
            zd.setOnClickListener(onclickListener)
            zdf.setOnClickListener(onclickListener)
            daykChart.setOnClickListener(onclickListener)
            // This sets the width of the fixed left column that holds the name and code.
            rankListLoadMoreView.updateLeftContentWidth(width = 122)
            rankListLoadMoreView.updateLeftContent {
                gravity = Gravity.CENTER_VERTICAL
                val dp12 = 12.dp2pxInt(context)
                setPadding(dp12, 0, dp12, 0)
            }

            // The callback receives the tapped tab; its payload is the field key passed to sortBy.
            // The ascending flag is checked first, then descending, and when neither is set the
            // list goes back to default order. The lambda returns true.
            rankListLoadMoreView.setTabData("名称/代码", createRankListTabDataList()) {
                if (it.isSortUp) {
                    mViewModel.sortBy(it.payload, true)
                } else if (it.isSortDown) {
                    mViewModel.sortBy(it.payload, false)
                } else {
                    mViewModel.sortByDefault()
                }
                true
            }
        }

        // Collection starts before the bkId check below, so with an empty id the list is observed
        // but never loaded. The whole list arrives at once, so each emission also ends paging with
        // no more data.
        mViewModel.bkStrengthDataList.collectWithActivity(this) {
            showContentInfo(it)
            showDataList(it)
            binding.rankListLoadMoreView.finishLoadMoreWithNoMoreData()
        }

        if (bkId.isEmpty()) return
        // The current time is used only when the extra is absent; the companion starter always
        // supplies it.
        val tradeDate = intent.getLongExtra("tradeDate", System.currentTimeMillis())
        mViewModel.getBkStrengthList(bkId, date = tradeDate.toyyyy_MM_dd())
        getKlineData(bkId)
    }

    override fun onDestroy() {
        super.onDestroy()
        QuoteProvider.getInstance().destroy(this)
    }

    /**
     * Quote pushes may arrive off the main thread, so all view updates are posted with
     * runOnUiThread. Quotes for any id other than this block are ignored.
     */
    override fun onNewQuote(quote: Quote?) {
        runOnUiThread {
            quote ?: return@runOnUiThread
            if (quote.id != bkId) return@runOnUiThread
            binding.lastPrice.setLatestPrice(quote)
            // Only a positive value gets an explicit "+", so a change of 1.5 shows as "+" followed
            // by its formatted value. Zero and negative values are shown exactly as the formatter
            // returns them.
            binding.zd.text = if (quote.getZd() > 0) "+${NumberFormatUtils.priceNumberFormat(quote.getZd())}" else NumberFormatUtils.priceNumberFormat(quote.getZd())
            binding.zd.setTextColor(QmxColorCompat.getValueColor(this, quote.getZd()))
            binding.zdf.setZDF(quote)
        }
    }

    /**
     * 获取图表数据
     */
    private fun getKlineData(id: String) {
        // The chart must be configured before initChart.
        binding.daykChart.setConfig(Config(Type.DAY_KLINE, 1440, false))
        binding.daykChart.initChart()
        // This registration is what feeds onNewQuote; onDestroy removes it.
        QuoteProvider.getInstance().register(this, Category(id), this)
        // Requests 60 K-line bars; the callback replaces the chart data with the result.
        StockService.getKlineData(id, false, 60) {
            binding.daykChart.setNewData(it)
        }
    }

    private fun showContentInfo(dataList: List<BkStrengthStockData>) {
        // Builds the bold label followed by the item count in grey, so a list of 25 stocks shows
        // "(25)" after the label.
        binding.cfg.text = buildSpannedString {
            appendBold("成分股")
            appendForegroundColor("(${dataList.size})", ContextCompat.getColor(this@BlockStockListActivity, R.color._FF999999))
        }
    }

    private fun showDataList(dataList: List<BkStrengthStockData>) {
        // Both adapters are built from the same list instance, so row i on the left and row i on
        // the right describe the same stock. Each new emission creates new adapters instead of
        // updating the old ones.
        val leftAdapter = object : BaseViewBindingQuickAdapterV2<BkStrengthStockData, QuoteVhStockCategoryListViewBinding>(dataList) {
            override fun bindData(holder: BaseViewBindingViewHolder<BkStrengthStockData, QuoteVhStockCategoryListViewBinding>, binding: QuoteVhStockCategoryListViewBinding, data: BkStrengthStockData) {
                with(binding) {
                    tvStockName.text = data.stockName
                    tvStockId.text = data.stockCode.formatStockCode()
                }
            }
        }.apply {
            // The dialog acts only on the keys "ZLLD", "LDZF" and "ZLCM"; any other key does
            // nothing and leaves the dialog open.
            setOnItemClickListener { _, data ->
                SelectedTypeDialog(this@BlockStockListActivity, data) { dialog, toolsKey ->
                    when (toolsKey) {
                        "ZLLD", "LDZF", "ZLCM" -> {
                            dialog.dismiss()
                            ToolsPermissionHelper.showDiagnoseStockDialog(toolsKey, Category(data.stockCode).apply { stockName = data.stockName }) {
                                // Inside the permission callback, only "ZLLD" opens the F10
                                // detail. "LDZF" and "ZLCM" open the quote detail with the key
                                // passed as type.
                                if (toolsKey != "LDZF" && toolsKey != "ZLCM") {
                                    MTCSMRouterImpl.openF10Detail(data.stockCode, data.stockName)
                                    dialog.dismiss()
                                } else {
                                    gotoQuoteDetail(data.stockCode, data.stockName, type = toolsKey)
                                }
                            }
                        }

                        else -> {}
                    }
                }.show()
            }
        }
        val rightAdapter = object : BaseViewBindingQuickAdapterV2<BkStrengthStockData, QuoteVhStockStocksViewBinding>(dataList) {
            override fun bindData(holder: BaseViewBindingViewHolder<BkStrengthStockData, QuoteVhStockStocksViewBinding>, binding: QuoteVhStockStocksViewBinding, data: BkStrengthStockData) {
                with(binding) {
                    zlzjjlr.setTextValueAndColor(data.netInflowValM_L_XL) {
                        NumberFormatUtils.numberFormat(it)
                    }
                    zlzjzjc.setTextValueAndColor(data.netInflowChgPctM_L_XL) {
                        NumberFormatUtils.numberToPercentage(it)
                    }
                    djjgzc.setTextValueAndColor(data.instHoldValChgPct) {
                        NumberFormatUtils.numberToPercentage(it)
                    }
                    // rotationStatus picks both the label and its colour: red when true, dark grey
                    // when false.
                    dhyld.setText(if (data.rotationStatus) "轮动中" else "轮空")
                    dhyld.setTextColor(holder.getColor(if (data.rotationStatus) R.color._FFE6353A else R.color._FF323232))
                    dhyldzs.setTextValueAndColor(data.rotationIndex) {
                        NumberFormatUtils.format(it)
                    }
                    dhyldjsd.setTextValueAndColor(data.rotationAcceleration) {
                        NumberFormatUtils.format(it)
                    }
                    rzrqje.setTextValueAndColor(data.marginNetVal) {
                        NumberFormatUtils.numberFormat(it)
                    }
                    // Only "up" and "down" map to labels; null or any other value shows "--" in
                    // the neutral colour.
                    ldqszt.setText(
                        when (data.rotationTrend) {
                            "up" -> "上升"
                            "down" -> "下跌"
                            else -> "--"
                        }
                    )
                    ldqszt.setTextColor(
                        holder.getColor(
                            when (data.rotationTrend) {
                                "up" -> R.color._FFE6353A
                                "down" -> R.color._FF2CA93F
                                else -> R.color._FF323232
                            }
                        )
                    )
                    // Unlike the other numeric columns, this one is neither coloured nor
                    // null-checked here, and it has no plus sign.
                    hsl.text = NumberFormatUtils.numberToPercentage(data.turnoverRate, withPlusSign = false)
                }
            }
        }.apply {
            setOnItemClickListener { _, data ->
                gotoQuoteDetail(data.stockCode, data.stockName)
            }
        }

        binding.rankListLoadMoreView.setAdapter(leftAdapter, rightAdapter)
    }

    /**
     * 按数值正负着色显示，无法解析时显示 "--"
     */
    private inline fun TextView.setTextValueAndColor(value: String?, buildSource: (BigDecimal) -> String) {
        // Parses the raw string and colours the result by sign. For example, "-3.2" gives
        // compareTo = -1 and so the negative colour, with the text from buildSource. A value that
        // cannot be parsed gets the colour for 0 and the text "--".
        val decimal = NumberFormatUtils.toBigDecimal(value)
        if (null == decimal) {
            setTextColor(QmxColorCompat.getValueColor(this@BlockStockListActivity, 0))
            text = "--"
        } else {
            setTextColor(QmxColorCompat.getValueColor(this@BlockStockListActivity, decimal.compareTo(BigDecimal.ZERO)))
            text = buildSource(decimal)
        }
    }

    private fun createRankListTabDataList(): MutableList<RankListTabData> {
        // Each payload equals the data-class field name that sortBy receives. The first tab is
        // created with isSortDown set, so it starts in the descending state. Headers that contain
        // "\n" allow two lines.
        return mutableListOf(
            RankListTabData(sortType = 1, content = "主力资金\n净流入",
                isSortDown = true, payload = "netInflowValM_L_XL", maxLines = 2),
            RankListTabData(sortType = 2, content = "主力资金\n增减仓", payload = "netInflowChgPctM_L_XL", maxLines = 2),
            RankListTabData(sortType = 3, content = "当季机构增仓", payload = "instHoldValChgPct", maxLines = 2),
            RankListTabData(sortType = 5, content = "对行业\n轮动", payload = "rotationStatus", maxLines = 2),
            RankListTabData(sortType = 6, content = "对行业\n轮动指数", payload = "rotationIndex", maxLines = 2),
            RankListTabData(sortType = 7, content = "对行业\n轮动加速度", payload = "rotationAcceleration", maxLines = 2),
            RankListTabData(sortType = 91, content = "融资融券净额", payload = "marginNetVal"),
            RankListTabData(sortType = 92, content = "轮动趋势状态", payload = "rotationTrend"),
            RankListTabData(sortType = 10, content = "换手率", payload = "turnoverRate"),
        )
    }

    /**
     * Returns false for the base activity's title-bottom-line hook.
     */
    override fun isNeedTitleBottomLine(): Boolean = false
}
