/*
 * Shows a two-pane ranking of sector strength data, with block names on the left and their metrics
 * on the right. Callers start it through the companion launcher, which passes a title and a type.
 * The type picks which of the two plate lists is requested first. The plate tabs and the column
 * sort headers send requests to MtcsmMainViewModel. Each emission of its bkStrengthDataList flow
 * rebuilds both adapters, and its hideTop flow shows or hides the plate tab group. Tapping a row
 * in either pane opens BlockStockListActivity for that block.
 */
package com.norroro.quote.mtcsm.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.activity.viewModels
import com.dornevan.color.QmxColorCompat
import com.dornevan.flow.collectWithActivity
import com.dornevan.tools.dp2pxInt
import com.norroro.quote.R
import com.zenvora.base.listener.OnItemClickListener
import com.norroro.quote.databinding.QuoteActivityMtcsmMainBinding
import com.norroro.quote.databinding.QuoteVhBlockStocksViewBinding
import com.norroro.quote.databinding.QuoteVhCategoryListViewBinding
import com.norroro.quote.mtcsm.stock.BlockStockListActivity
import com.norroro.quote.webservice.BkStrengthData
import com.norroro.widget.RankListTabData
import com.zenvora.base.BaseBindingActivity
import com.zenvora.base.BaseViewBindingQuickAdapterV2
import com.zenvora.base.BaseViewBindingViewHolder
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.base.utils.setGoneOrVisible
import java.math.BigDecimal

class MtcsmMainActivity : BaseBindingActivity<QuoteActivityMtcsmMainBinding>() {
    companion object {
        private const val INTENT_KEYS_TYPE = "type"
        private const val INTENT_KEYS_TITLE = "title"
        /**
         * Only the type value "industryBkList" preselects the second plate tab. Any other value,
         * or none, loads the first list.
         */
        fun toMtcsmMainActivity(context: Context, title: String, type: String) {
            val intent = Intent(context, MtcsmMainActivity::class.java)
            intent.putExtra(INTENT_KEYS_TITLE, title)
            intent.putExtra(INTENT_KEYS_TYPE, type)
            context.startActivity(intent)
        }
    }

    private val mViewModel: MtcsmMainViewModel by viewModels()
    /**
     * The order matters: index 0 maps to "conceptBkList" and index 1 to "industryBkList", both in
     * the click handler and in setStateByPosition(1) below.
     */
    private val plateType: ArrayList<String> by lazy {
        ArrayList(listOf("概念板块", "行业板块"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This title from the intent only lasts until the first non-empty data emission, which
        // replaces it through showContentInfo.
        setTitle(intent.getStringExtra(INTENT_KEYS_TITLE))
        binding.groupPlate.setData(plateType)

        binding.groupPlate.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
            // Position 0 requests the concept list, and every other position requests the industry
            // list.
            if (which == 0) {
                mViewModel.getBkStrengthList("conceptBkList")
            } else {
                mViewModel.getBkStrengthList("industryBkList")
            }
        } })
        binding.rankListLoadMoreView.updateLeftContentWidth(120)
        binding.rankListLoadMoreView.updateLeftContent {
            gravity = Gravity.CENTER_VERTICAL
            // The 12 dp value is converted to pixels, then applied as both left and right padding
            // of the name column.
            val leftPadding = 12.dp2pxInt(context)
            setPadding(leftPadding, 0, leftPadding, 0)
        }
        binding.rankListLoadMoreView.setTabData(
            "板块名称",
            createRankListTabDataList(),
            R.layout.quote_view_rank_view_tab,
        ) {
            // The tab's payload is the field key from createRankListTabDataList. A tab that is
            // neither sort-up nor sort-down restores the default order.
            if (it.isSortUp) {
                mViewModel.sortBy(it.payload, true)
            } else if (it.isSortDown) {
                mViewModel.sortBy(it.payload, false)
            } else {
                mViewModel.sortByDefault()
            }
            true
        }

        // Title and update time come from the first item only. An empty list keeps the previous
        // title but still rebuilds the adapters empty. Load-more is then closed, because each
        // emission carries the whole list.
        mViewModel.bkStrengthDataList.collectWithActivity(this) {
            if (it.isNotEmpty()) {
                val bkStrengthData = it.first()
                showContentInfo(bkStrengthData.title, bkStrengthData.updateTime)
            }
            showDataList(it)
            binding.rankListLoadMoreView.finishLoadMoreWithNoMoreData()
        }
        mViewModel.hideTop.collectWithActivity(this) {
            binding.groupPlate.setGoneOrVisible(it)
        }
        // The initial request is made after both flows are collected, so its first result is
        // rendered.
        if ("industryBkList" == intent.getStringExtra(INTENT_KEYS_TYPE)) {
            binding.groupPlate.setStateByPosition(1)
            mViewModel.getBkStrengthList("industryBkList")
        } else {
            mViewModel.getBkStrengthList("conceptBkList")
        }
    }

    private fun showContentInfo(title: String, updateTime: String) {
        setTitle(title)
        // The update time is shown with a fixed suffix appended, for example "09:30" followed by
        // the suffix.
        binding.lastUpdateTime.text = "${updateTime}更新"
    }


    /**
     * Both adapters are created on every emission and backed by the same list, so row N on the
     * left and row N on the right describe the same block.
     */
    private fun showDataList(dataList: List<BkStrengthData>) {
        val leftAdapter = object : BaseViewBindingQuickAdapterV2<BkStrengthData, QuoteVhCategoryListViewBinding>(dataList) {
            override fun bindData(
                holder: BaseViewBindingViewHolder<BkStrengthData, QuoteVhCategoryListViewBinding>,
                binding: QuoteVhCategoryListViewBinding,
                data: BkStrengthData
            ) {
                binding.tvStockName.text = data.name
            }
        }
        // The left and right panes share this navigation, passing the block's id, name and trade
        // date.
        leftAdapter.setOnItemClickListener { position, data ->
            BlockStockListActivity.toBlockStockListActivity(
                this,
                data.id,
                data.name,
                data.tradeDate
            )
        }

        val rightAdapter = object : BaseViewBindingQuickAdapterV2<BkStrengthData, QuoteVhBlockStocksViewBinding>(dataList) {
            override fun bindData(
                holder: BaseViewBindingViewHolder<BkStrengthData, QuoteVhBlockStocksViewBinding>,
                binding: QuoteVhBlockStocksViewBinding,
                data: BkStrengthData
            ) {
                binding.zlzjqd.text = NumberFormatUtils.format(data.strength, 0)
                binding.zlzjjlr.setTextValueAndColor(data.netInflowValM_L_XL) { _num ->
                    NumberFormatUtils.numberFormat(_num)
                }
                binding.zlzjzjc.setTextValueAndColor(data.netInflowChgPctM_L_XL) { _num ->
                    NumberFormatUtils.numberToPercentage(_num)
                }
                binding.djjgzc.setTextValueAndColor(data.instHoldValChgPct) { _num ->
                    NumberFormatUtils.numberToPercentage(_num)
                }
                val ldzt = binding.ldzt
                // rotationStatus is a boolean, so it picks one of two fixed labels and colors
                // instead of going through setTextValueAndColor.
                if (data.rotationStatus) {
                    ldzt.text = "轮动中"
                    ldzt.setTextColor(holder.getColor(R.color._FFE6353A))
                } else {
                    ldzt.text = "轮空"
                    ldzt.setTextColor(holder.getColor(R.color._FF323232))
                }
                binding.ldzs.setTextValueAndColor(data.rotationIndex) { _num ->
                    NumberFormatUtils.format(_num)
                }
                binding.rzrqje.setTextValueAndColor(data.marginNetVal) { _num ->
                    NumberFormatUtils.numberFormat(_num)
                }
                // Turnover rate is shown without a plus sign and keeps its default color, unlike
                // the signed columns above.
                binding.hsl.text = NumberFormatUtils.numberToPercentage(data.turnoverRate, withPlusSign = false)
            }
        }
        rightAdapter.setOnItemClickListener { position, data ->
            BlockStockListActivity.toBlockStockListActivity(
                this,
                data.id,
                data.name,
                data.tradeDate
            )
        }
        binding.rankListLoadMoreView.setAdapter(leftAdapter, rightAdapter)
    }

    /**
     * Parses the string value and colors the text by its sign. A null or unparseable value shows
     * "--" in the color for 0. Otherwise compareTo gives -1, 0 or 1, which picks the color, and
     * compareTo ignores scale so "0.00" counts as zero. For example, "-3.5" yields -1 and is then
     * formatted by buildSource. Because the function is inline, the formatting lambdas create no
     * function objects.
     */
    private inline fun TextView.setTextValueAndColor(value: String?, buildSource: (BigDecimal) -> String) {
        val decimalValue = NumberFormatUtils.toBigDecimal(value)
        if (decimalValue == null) {
            setTextColor(QmxColorCompat.getValueColor(this@MtcsmMainActivity, 0))
            text = "--"
        } else {
            val compareResult = decimalValue.compareTo(BigDecimal.ZERO)
            setTextColor(QmxColorCompat.getValueColor(this@MtcsmMainActivity, compareResult))
            text = buildSource(decimalValue)
        }
    }

    /**
     * Each payload string names the BkStrengthData field that its column shows in bindData, and it
     * is the key that the sort callback passes to sortBy.
     */
    private fun createRankListTabDataList(): MutableList<RankListTabData> {
        return mutableListOf(
            RankListTabData(1, "强度", false, true, "strength", false, 2, itemWidth = 60f),
            RankListTabData(2, "主力资金\n净流入", false, false, "netInflowValM_L_XL", false, 2),
            RankListTabData(3, "主力资金\n增减仓", false, false, "netInflowChgPctM_L_XL", false, 2),
            RankListTabData(4, "当季机构增仓", false, payload = "instHoldValChgPct"),
            RankListTabData(5, "轮动状态", false, payload = "rotationStatus"),
            RankListTabData(6, "轮动指数", false, payload = "rotationIndex"),
            RankListTabData(9, "融资融券净额", false, payload = "marginNetVal"),
            RankListTabData(10, "换手率", false, payload = "turnoverRate"),
        )
    }
}
