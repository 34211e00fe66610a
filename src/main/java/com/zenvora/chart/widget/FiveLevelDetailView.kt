/*
 * Shows a quote's order book as separate sell and buy level lists plus a trade-tape list, with two
 * tab buttons switching between the level group and the tape. onNewQuote refreshes both level
 * lists in place and adds a tape entry worked out from the change in cumulative volume, while
 * setTradeDetailData replaces the whole tape. initView supplies the stock id that the "more"
 * button sends to its route. The hasLevel2 field is read when rows are sized and when the level
 * tab is tapped, and currentTab decides which route the "more" button opens.
 */
package com.zenvora.chart.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.widget.CustomRecyclerView
import com.zenvora.chart.R
import com.zenvora.chart.model.FiveLevelBean
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.TradeDetailData

class FiveLevelDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val buyAdapter: FiveLevelAdapter by lazy {
        FiveLevelAdapter()
    }

    private val sellAdapter: FiveLevelAdapter by lazy {
        FiveLevelAdapter()
    }

    private val detailAdapter: DetailAdapter by lazy {
        DetailAdapter()
    }

    /**
     * Both level lists are filled from the first quote that has levels and then changed in place,
     * so each adapter keeps receiving the same list instance.
     */
    private val sellLevelData: ArrayList<FiveLevelBean> by lazy {
        arrayListOf()
    }

    private val buyLevelData: ArrayList<FiveLevelBean> by lazy {
        arrayListOf()
    }

    private val checkColor: Int by lazy {
        ContextCompat.getColor(context, R.color.ds_nature)
    }

    private val uncheckColor: Int by lazy {
        ContextCompat.getColor(context, R.color.gray)
    }

    /**
     * Starts on the level tab, so the "more" button opens the thousand-level route until the
     * detail tab is tapped.
     */
    private var currentTab = FIVE_LEVEL


    /**
     * Height in dp of one extra header row that is added when a second level set is shown;
     * onSizeChanged subtracts it from the space given to rows.
     */
    private val fiveLevelItemHeight = 21f

    private var stockId = ""

    @JvmField
    var hasLevel2 = false

    init {
        View.inflate(context, R.layout.view_five_level_detail, this)
        val rvBuyLevel = findViewById<RecyclerView>(R.id.rcv_view_buy)
        rvBuyLevel.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvBuyLevel.adapter = buyAdapter
        val rvSellLevel = findViewById<RecyclerView>(R.id.rcv_view_sell)
        rvSellLevel.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvSellLevel.adapter = sellAdapter
        val rvDetail = findViewById<CustomRecyclerView>(R.id.rcv_view_detail)
        rvDetail.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvDetail.adapter = detailAdapter
        findViewById<TextView>(R.id.btn_five_level).setOnClickListener {
            currentTab = FIVE_LEVEL
            findViewById<TextView>(R.id.btn_five_level).setBackgroundColor(
                ContextCompat.getColor(context, R.color.white)
            )
            findViewById<TextView>(R.id.btn_detail).setBackgroundColor(
                ContextCompat.getColor(context, R.color.ds_split4)
            )
            findViewById<TextView>(R.id.btn_five_level).setTextColor(checkColor)
            findViewById<TextView>(R.id.btn_detail).setTextColor(uncheckColor)
            findViewById<Group>(R.id.group_five_level).show()
            findViewById<CustomRecyclerView>(R.id.rcv_view_detail).gone()
            // On the level tab the "more" button appears only when hasLevel2 is set, while the
            // detail tab always shows it.
            findViewById<FrameLayout>(R.id.fl_more).showElseGone { hasLevel2 }
            findViewById<TextView>(R.id.tv_more).text  = resources.getString(R.string.watch_thousand_level)
        }
        findViewById<TextView>(R.id.btn_detail).setOnClickListener {
            currentTab = DETAIL
            findViewById<TextView>(R.id.btn_five_level).setBackgroundColor(
                ContextCompat.getColor(context, R.color.ds_split4)
            )
            findViewById<TextView>(R.id.btn_detail).setBackgroundColor(
                ContextCompat.getColor(context, R.color.white)
            )
            findViewById<TextView>(R.id.btn_five_level).setTextColor(uncheckColor)
            findViewById<TextView>(R.id.btn_detail).setTextColor(checkColor)
            findViewById<Group>(R.id.group_five_level).gone()
            findViewById<CustomRecyclerView>(R.id.rcv_view_detail).show()
            findViewById<FrameLayout>(R.id.fl_more).show()
            findViewById<TextView>(R.id.tv_more).text  = resources.getString(R.string.watch_more)
        }

        // The route follows the tab last tapped; stockId stays empty until initView is called.
        findViewById<FrameLayout>(R.id.fl_more).setOnClickListener {
            if (currentTab == FIVE_LEVEL) {
                ARouter.getInstance().build("/stock/thousand-level")
                    .withString("stockId", stockId)
                    .navigation()
            } else {
                ARouter.getInstance().build("/stock/minute-detail")
                    .withString("stockId", stockId)
                    .navigation()
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Split the remaining height evenly across the buy and sell rows (10 per level set)
        val levelNumber = if (hasLevel2) 2 else 1
        // Example at density 2 with 400 px height: without level 2, (400 - 50) / 10 = 35 px per
        // row; with level 2, (400 - 92) / 20 = 15 px after integer division.
        val itemHeight = (h - ConvertUtils.dp2px((levelNumber - 1) * fiveLevelItemHeight + 25f)) / (levelNumber * 10)
        buyAdapter.setHeight(itemHeight, hasLevel2)
        sellAdapter.setHeight(itemHeight, hasLevel2)
    }

    /**
     * The hasLevel2 parameter only chooses the button labels and does not change the hasLevel2
     * field, which row sizing and the level tab read.
     */
    fun initView(stockId: String, hasLevel2: Boolean = false) {
        this.stockId = stockId
        findViewById<TextView>(R.id.btn_five_level).text =
            resources.getString(if (hasLevel2) R.string.ten_level else R.string.five_level)
        findViewById<TextView>(R.id.btn_detail).text =
        resources.getString(if (hasLevel2) R.string.specific_deal else R.string.details)
    }

    fun setTradeDetailData(data: List<TradeDetailData>) {
        detailAdapter.setList(data)
        // The empty check is needed because an empty list would ask to scroll to position -1.
        if (data.isNotEmpty()) {
            findViewById<CustomRecyclerView>(R.id.rcv_view_detail)?.smoothScrollToPosition(
                data.size - 1
            )
        }
    }

    fun onNewQuote(quote: GGQuote, lastTradeVol: String) {
        val sellLevels = toSellLevel(quote)
        val buyLevels = toBuyLevel(quote)
        // An empty string counts as no earlier volume; any other text must parse as a Long, or
        // toLong throws.
        val curTradeNumber = if (lastTradeVol.isEmpty()) 0 else lastTradeVol.toLong()
        // Cumulative volume minus the previous cumulative volume gives this tick's trade, for
        // example 12500 - 12000 = 500.
        val tradeVol = quote.getTradeVolumeVal().toLong() - curTradeNumber
        val newTrade = TradeDetailData(
            quote.latestPx,
            quote.redGreen,
            quote.dateTime?.toLong() ?: 0,
            tradeVol.toString()
        )
        sellAdapter.setList(sellLevels)
        buyAdapter.setList(buyLevels)
        detailAdapter.setPreClose(quote.getPrevClosePxVal())
        // A zero difference means nothing traded since the last quote, so no tape row is added,
        // although the level lists are still refreshed.
        if (tradeVol != 0L) {
            detailAdapter.addData(newTrade)
        }
        findViewById<CustomRecyclerView>(R.id.rcv_view_detail)?.smoothScrollToPosition(
            detailAdapter.itemCount
        )
    }

    /**
     * Reverses the quote's order so the deepest ask comes first: with five levels, size is 4 and
     * level 4 lands at index 0 and level 0 at index 4. When levels is null the earlier rows are
     * returned unchanged.
     */
    private fun toSellLevel(quote: GGQuote): ArrayList<FiveLevelBean> {
        quote.levels?.let {
            val size = it.size - 1
            if (sellLevelData.isEmpty()) {
                for (i in size downTo 0) {
                    sellLevelData.add(
                        FiveLevelBean(
                            isSell = true,
                            price = it[i].askPx?.toDouble(),
                            preClose = quote.getPrevClosePxVal(),
                            vol = it[i].askVolume,
                        )
                    )
                }
            } else {
                // Index size - i repeats the reversed layout of the first fill, so later quotes
                // are expected to carry the same number of levels, and preClose keeps the value
                // from the first quote.
                for (i in size downTo 0) {
                    sellLevelData[size - i].vol = it[i].askVolume
                    sellLevelData[size - i].price = it[i].askPx?.toDouble()
                }
            }
        }
        return sellLevelData
    }

    /**
     * Keeps the quote's order so the best bid (level 0) is at index 0; like the sell side, later
     * quotes update price and volume by index.
     */
    private fun toBuyLevel(quote: GGQuote): ArrayList<FiveLevelBean> {
        quote.levels?.let {
            if (buyLevelData.isEmpty()) {
                it.forEach { level ->
                    buyLevelData.add(
                        FiveLevelBean(
                            isSell = false,
                            price = level.bidPx?.toDouble(),
                            preClose = quote.getPrevClosePxVal(),
                            vol = level.bidVolume,
                        )
                    )
                }
            } else {
                it.forEachIndexed { index, level ->
                    buyLevelData[index].vol = level.bidVolume
                    buyLevelData[index].price = level.bidPx?.toDouble()
                }
            }
        }
        return buyLevelData
    }

    /**
     * Values for currentTab; only FIVE_LEVEL and DETAIL are assigned in this view.
     */
    companion object {
        const val FIVE_LEVEL = 1
        const val TEN_LEVEL = 2
        const val DETAIL = 3
    }

}
