/*
 * Shows the JSM stock-selection list. Rows are fetched from the server using filter values held by
 * XGBaseActivity and kept in jsmxgInfos, and the same list goes to both adapters of a
 * RankListView. Socket quotes arrive through onNewQuote, are stored on the row with the same code,
 * and redraw that row at its place in shownInfos. The latest price, change and change-percent tabs
 * sort locally, while other tabs re-request the list in server order. A StockChangeEvent from
 * EventBus triggers a fresh fetch, and the scroll state pauses quote redraws while the list moves.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle

import androidx.lifecycle.Lifecycle

import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.indexTimeFormat
import com.zenvora.base.utils.round
import com.zenvora.base.widget.TitleView
import com.zenvora.common.model.StockChangeEvent
import com.zenvora.common.service.QuoteService
import com.zenvora.common.service.StockService
import com.zenvora.common.widget.RankListView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.IndexBean
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.JSMXGAdapter
import com.zenvora.qmx.quote.adapter.XGAdapter
import com.zenvora.qmx.quote.widget.SelectStockHeadView
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity itself is the quote callback passed to both QuoteProvider.register and
 * QuoteService.registerQuote.
 */
class JSMXGActivity : XGBaseActivity(), OnQuoteListener {

    /**
     * Every setList call in this class gives both adapters the same row list.
     */
    private val mCategoryAdapter by lazy { XGAdapter() }

    private val mJsmxgAdapter by lazy { JSMXGAdapter() }

    private val rankList by lazy {
        arrayListOf(
            "最新价", "涨跌", "涨跌幅",
            "综合得分","上涨启动因子", "趋势因子",
            "强弱因子", "现金流因子", "市值因子"
        )
    }

    /**
     * Holds the rows in the order of the last non-empty response. Only getJsmList replaces its
     * contents, and incoming quotes are written into its items.
     */
    private val jsmxgInfos = arrayListOf<IndexBean>()

    /**
     * Holds one subscription key per row, rebuilt from each response. Its id is the row's code,
     * which is what onNewQuote matches quote.id against.
     */
    private val categories = arrayListOf<Category>()

    // Rows in the order the list currently shows them.
    private var shownInfos: List<IndexBean> = jsmxgInfos

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select_stock_common)

        EventBus.getDefault().register(this)

        //返回
        findViewById<TitleView>(R.id.title_view)
            .setOnBackClickListener {
                finish()
            }

        // The three requests are subscribed one after another, and none of them reads another's
        // result.
        getIndexInfoConfig()

        getJsmIndustry()

        getJsmList()
    }

    override fun onInit() {
        super.onInit()

        findViewById<SelectStockHeadView>(R.id.view_head).setTitleAndIcon("JSM")


        findViewById<RankListView>(R.id.view_rank_list).apply {
            setAdapter(mJsmxgAdapter, mCategoryAdapter)
            setTabRankData(
                getString(R.string.sykt_stock_name), rankList,
                isBkRank = true
            )

            setOnTabClickListener(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    // Clicks with any other payload are ignored. The rule is passed on unchanged,
                    // and handleRankList treats every value except "desc" as ascending.
                    if (obj is BkRankTypeData) {
                        when (obj.orderBy) {
                            "chgPct", "lastPrice", "zd" -> {
                                //最新价、涨跌、涨跌幅在前端本地排序

                                handleRankList(obj.orderBy, obj.rule)
                            }
                            else -> {
                                //其余排序交给接口处理

                                getJsmList(obj.orderBy, obj.rule)
                            }
                        }
                    }
                }
            })
        }

        findViewById<RankListView>(R.id.view_rank_list)
            .addOnScrollListener { state, firstPos, lastPos ->
                when (state) {
                    // State 0 clears isScrolling and registers quotes for the visible range
                    // firstPos..lastPos. State 1 sets the flag so onNewQuote drops pushes. Any
                    // other state leaves the flag as it is.
                    0 -> {
                        isScrolling = false
                        QuoteService.registerQuote(this, firstPos, lastPos, this)
                    }
                    1 -> {
                        isScrolling = true
                    }
                }

            }

    }

    /**
     * 处理 行情排序中的 涨跌幅、涨跌、最新价，在前端手动排序
     */
    private fun handleRankList(type: String, rule: String) {

        // Each branch returns a new descending copy, and jsmxgInfos itself is not reordered.
        val result = when (type) {
            "chgPct" -> {
                jsmxgInfos.sortedWith { o1, o2 ->
                    val pre1 = o1.quote?.getPrevClosePxVal() ?: 0.0
                    // A missing quote or a previous close of 0 yields 0.0, so such rows sit among
                    // unchanged rows, above losers. Example: zd 0.5 on a close of 10 gives 0.5 ×
                    // 10 = 5.0, and zd 1 on a close of 50 gives 1 × 2 = 2.0, so the first row
                    // ranks higher.
                    val zdfO1 = if (pre1 == 0.0) 0.0 else (o1.quote?.getZd() ?: 0.0) * (100.0 / pre1)
                        .round(o1.quote?.getDecimalDigits() ?: 0).toDouble()

                    val pre2 = o2.quote?.getPrevClosePxVal() ?: 0.0
                    val zdfO2 = if (pre2 == 0.0) 0.0 else (o2.quote?.getZd() ?: 0.0) * (100.0 / pre2)
                        .round(o2.quote?.getDecimalDigits() ?: 0).toDouble()

                    zdfO2.compareTo(zdfO1)// 由此排序结果为 降序
                }
            }
            "zd" -> {
                // Missing quotes count as 0.0 change here, and in the latest-price branch below as
                // a price of 0.0.
                jsmxgInfos.sortedWith { o1, o2 ->
                    val zdfO1 = o1.quote?.getZd() ?: 0.0
                    val zdfO2 = o2.quote?.getZd() ?: 0.0

                    zdfO2.compareTo(zdfO1)
                }

            }
            "lastPrice" -> {
                jsmxgInfos.sortedWith { o1, o2 ->
                    val zdfO1 = o1.quote?.getLatestPxVal() ?: 0.0
                    val zdfO2 = o2.quote?.getLatestPxVal() ?: 0.0

                    zdfO2.compareTo(zdfO1)
                }
            }
            else -> {
                // The tab listener only calls with the three types above, so it never takes this
                // branch.
                jsmxgInfos
            }
        }

        // sortedWith is stable, so for any rule other than "desc" the reversed view gives
        // ascending order with tied rows also reversed.
        val data = when (rule) {
            "desc" -> {
                result
            }
            else -> {
                result.asReversed()
            }
        }

        // shownInfos must follow the displayed order so that onNewQuote can turn a row into its
        // adapter position.
        shownInfos = data
        mJsmxgAdapter.setList(data)
        mCategoryAdapter.setList(data)
    }

    /**
     * 获取json指数描述
     */
    private fun getIndexInfoConfig() {
        val observable = RetrofitManager.model.getIndexInfo("jsmxg")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()

        observable.subscribeBy(onNext = {
            val info = it.optJSONObject("info")

            val intro = info.optString("intro")
        })
    }


    /**
     * 获取行业数据
     */
    private fun getJsmIndustry() {
        val observable =
            RetrofitManager.model.getIndustry("sxlm-technical-industry")
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()

        observable.subscribeBy(onNext = {
            findViewById<SelectStockHeadView>(R.id.view_head).setIndustryData(it.info)
        })
    }

    /**
     * 获取JSM选股列表
     */
    fun getJsmList(orderBy: String? = null, rule: String? = null) {
        // Requesting page 1 with pageSize 999 loads the whole list in one page. Null orderBy and
        // rule leave the ordering to the server.
        val observable =
            RetrofitManager.model.getJsmStock(
                type = "sxlm-technical",
                isNotST = stStock,
                isNotNewStock = newStock,
                isNotDelist = stopStock,
                subordinateToTheIndustry = industry,
                orderBy = orderBy,
                rule = rule,
                pageNum = 1,
                pageSize = 999
            ).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()

        // An empty list leaves the previous rows, subscriptions and update time untouched.
        observable.subscribeBy(onNext = {

            val info = it.info

            val list = info.list

            if (list.isNotEmpty()) {

                //时间
                findViewById<SelectStockHeadView>(R.id.view_head).setTimeInfo(
                    indexTimeFormat(list.first().updateTime)
                )

                // Every non-empty response refills jsmxgInfos and categories and registers the
                // socket for them, carrying over quotes already received by themeId.
                //缓存行情
                list.forEach { info ->
                    jsmxgInfos.forEach { data ->
                        if (info.themeId == data.themeId) {
                            info.quote = data.quote
                        }
                    }
                }
                // Clearing must come after the carry-over above, because that loop reads the old
                // rows.
                jsmxgInfos.clear()
                jsmxgInfos.addAll(list)

                // Categories are rebuilt in the same order as the rows, with code, themeId and
                // market copied from each row.
                categories.clear()
                list.forEach { jsm ->
                    categories.add(Category().apply {
                        id = jsm.code
                        stockID = jsm.themeId
                        market = jsm.market
                    })
                }

                //注册socket
                QuoteProvider.getInstance().register(this, categories, this)
                // The response order is the displayed order here, so any earlier local sort is
                // dropped and shownInfos points back at the master list.
                shownInfos = jsmxgInfos
                mJsmxgAdapter.setList(list)
                mCategoryAdapter.setList(list)
            }

        })
    }

    /**
     * 默认自选股更新自选后
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockChange(event: StockChangeEvent) {
        // Reloads with no orderBy or rule, so the rows come back in the server's default order.
        getJsmList()
    }

    /**
     * 接收socket推送行情
     */
    override fun onNewQuote(quote: Quote?) {
        //滑动时不刷新数据
        if (isScrolling) return

        // isScrolling is read when the push arrives. The row scan and the redraw run inside
        // runOnUiThread.
        runOnUiThread {
            // Every row whose code equals quote.id is updated. Its position is looked up in
            // shownInfos, because a local sort may place it away from its index in jsmxgInfos.
            jsmxgInfos.forEachIndexed { index, gshqInfoBean ->

                if (quote != null && quote.id == gshqInfoBean.code) {
                    gshqInfoBean.quote = quote as GGQuote

                    findViewById<RankListView>(R.id.view_rank_list).notifyItemChanged(shownInfos.indexOf(gshqInfoBean))
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases this activity's QuoteService state, the same service the scroll listener
        // registers visible rows with, and then StockService.
        QuoteService.destory(this)

        StockService.destory()
    }
}
