/*
 * Shows a fundamentals-based stock-pick list with live prices. onCreate starts three requests:
 * index configuration, industry data for the header, and the stock list. Each non-empty list
 * response refills jbmxgInfos and categories, registers those stocks with QuoteProvider and resets
 * both adapters. onNewQuote writes pushed quotes into matching rows. Tab clicks either re-sort the
 * loaded rows locally or reload from the server with an order. shownInfos keeps the on-screen
 * order so that a quote update refreshes the correct row position.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.indexTimeFormat
import com.zenvora.base.widget.TitleView
import com.zenvora.common.model.StockChangeEvent
import com.zenvora.common.service.QuoteService
import com.zenvora.common.service.StockService
import com.zenvora.common.widget.RankListView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.IndexBean
import com.zenvora.http.bean.Quote
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.JBMXGAdapter
import com.zenvora.qmx.quote.adapter.XGAdapter
import com.zenvora.qmx.quote.widget.SelectStockHeadView
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.socket.util.computeZDF
import com.zenvora.socket.util.str2Double
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Function: 基本面选股
 */
class JBMXGActivity : XGBaseActivity(), OnQuoteListener {

    /**
     * Both adapters always receive the same list, so their rows stay aligned with shownInfos.
     */
    private val mCategoryAdapter: XGAdapter by lazy { XGAdapter() }

    private val mJbmxgAdapter: JBMXGAdapter by lazy { JBMXGAdapter() }

    /**
     * Tab labels passed to the rank list header alongside the stock-name column title.
     */
    private val rankList by lazy {
        arrayListOf(
            "最新价",
            "涨跌",
            "涨跌幅",
            "综合得分",
            "上涨启动因子",
            "盈利能力因子",
            "盈利效率因子",
            "风险控制因子",
            "股价稳定因子",
        )
    }

    /**
     * Rows in server order. A non-empty list response replaces the contents, but this list object
     * is never replaced.
     */
    private val jbmxgInfos = arrayListOf<IndexBean>()
    /**
     * Built one-to-one from the latest list, so its size equals the number of rows being
     * subscribed for quotes.
     */
    private val categories = arrayListOf<Category>()

    /**
     * False from the start of a drag until the list is idle again; onNewQuote writes nothing while
     * it is false.
     */
    private var rvCurType = true

    // Rows in the order the list currently shows them.
    private var shownInfos: List<IndexBean> = jbmxgInfos

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_stock_common)
        EventBus.getDefault().register(this)
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            finish()
        }
        // The three requests are independent and may complete in any order. Each is tied to
        // ON_DESTROY of this activity.
        getIndexInfoConfig()
        getJbmIndustry()
        getJbmList()
    }

    override fun onInit() {
        super.onInit()
        findViewById<SelectStockHeadView>(R.id.view_head).setTitleAndIcon("JBM")
        findViewById<RankListView>(R.id.view_rank_list).apply {
            setAdapter(mJbmxgAdapter, mCategoryAdapter)
            setTabRankData(getString(R.string.sykt_stock_name), rankList, true)
            setOnTabClickListener(object : OnItemClickListener { override fun click(which: Int, obj: Any?) {
                if (obj is BkRankTypeData) {
                    // Price, change and change-percent tabs sort the rows already loaded, using
                    // their current quotes. Every other tab asks the server for a freshly ordered
                    // list.
                    when (obj.orderBy) {
                        "zd" -> {
                            handleRankList(obj.orderBy, obj.rule)
                        }

                        "chgPct" -> {
                            handleRankList(obj.orderBy, obj.rule)
                        }

                        "lastPrice" -> {
                            handleRankList(obj.orderBy, obj.rule)
                        }

                        else -> {
                            getJbmList(obj.orderBy, obj.rule)
                        }
                    }

                }
            } })
            // The first lambda parameter is compared against RecyclerView scroll-state constants,
            // so it carries the scroll state despite its name. On idle, quotes are registered
            // again for the visible position range.
            addOnScrollListener { firstVisibleItem, firstVisibleItemPosition, lastVisibleItemPosition ->
                when (firstVisibleItem) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        rvCurType = true
                        isScrolling = false
                        QuoteService.registerQuote(this@JBMXGActivity, firstVisibleItemPosition, lastVisibleItemPosition, this@JBMXGActivity)
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        rvCurType = false
                        isScrolling = true
                    }

                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Sorts descending by the chosen key, then reverses the result for any rule other than "desc".
     * A row without a quote counts as 0. For example, zd values 1.2, none and -0.5 give 1.2, none,
     * -0.5 for desc and the reverse order otherwise.
     */
    private fun handleRankList(orderBy: String, rule: String) {
        val arrays = when (orderBy) {
            "zd" -> {
                jbmxgInfos.sortedWith(compareByDescending { it.quote?.getZd() ?: 0.00 })
            }

            "chgPct" -> {
                // The change-percent text has "%" and "+" removed before parsing, so "+3.25%" is
                // sorted as 3.25.
                jbmxgInfos.sortedByDescending { it.quote?.let { quote -> str2Double(quote.computeZDF().replace("%", "").replace("+", "")) } ?: 0.0 }
            }

            "lastPrice" -> {
                jbmxgInfos.sortedByDescending { it.quote?.getLatestPxVal() ?: 0.00  }
            }
            else -> jbmxgInfos
        }
        val sortedList = if (rule == "desc") arrays else arrays.asReversed()
        // Must be updated before the adapters are refreshed so that later quote pushes find each
        // row at its displayed index.
        shownInfos = sortedList
        mJbmxgAdapter.apply {
            setList(sortedList)
        }
        mCategoryAdapter.apply {
            setList(sortedList)
        }
    }

    /**
     * 获取指数详情配置项
     */
    private fun getIndexInfoConfig() {
        // Requests the index configuration entry keyed "jbmxg".
        RetrofitManager.model.getIndexInfo("jbmxg")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                val info = it.optJSONObject("info")
                val intro = info.optString("intro")// 指数介绍
            })
    }

    /**
     * 指数行业
     */
    private fun getJbmIndustry() {
        // Passes the industry info from the response straight to the header view.
        RetrofitManager.model.getIndustry("sxlm-fundamentals-industry")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                findViewById<SelectStockHeadView>(R.id.view_head).setIndustryData(it.info)
            })
    }

    /**
     * 基本面指数集合
     */
    fun getJbmList(orderBy: String? = null, rule: String? = null) {
        // The filter flags and industry value come from the base activity. A page size of 999 on
        // page 1 fetches the list in one request. Null orderBy and rule leave the order to the
        // server.
        RetrofitManager.model.getJsmStock(
            type = "sxlm-fundamentals",
            isNotST = stStock,
            isNotNewStock = newStock,
            isNotDelist = stopStock,
            subordinateToTheIndustry = industry,
            orderBy = orderBy,
            rule = rule,
            pageNum = 1,
            pageSize = 999
        )
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                val list = it.info.list
                if (list.isNotEmpty()) {
                    findViewById<SelectStockHeadView>(R.id.view_head).setTimeInfo(indexTimeFormat(list.first().updateTime))
                    // Every non-empty response refills jbmxgInfos and subscribes to quotes.
                    // Reloads, from a filter change or a server-sorted tab, carry over
                    // quotes already received by matching themeId, so rows keep prices until the
                    // next push.
                    for (indexBean in list) {
                        // Runs old-list size times new-list size comparisons. A stock missing from
                        // the old list keeps whatever quote the response gave it.
                        for (jzmxgInfo in jbmxgInfos) {
                            if (indexBean.themeId == jzmxgInfo.themeId) {
                                indexBean.quote = jzmxgInfo.quote
                            }
                        }
                    }
                    // Clearing must happen after the carry-over loop, because that loop reads
                    // quotes from the old rows.
                    jbmxgInfos.clear()
                    jbmxgInfos.addAll(list)
                    categories.clear()
                    for (indexBean in list) {
                        val category = Category()
                        category.id = indexBean.code
                        category.stockID = indexBean.themeId
                        category.market = indexBean.market
                        categories.add(category)
                    }
                    // The quote subscription covers exactly the stocks built into categories
                    // from the latest list.
                    QuoteProvider.getInstance().register(this, categories, this)
                    // A fresh list is shown in server order, so any local sort applied earlier is
                    // dropped.
                    shownInfos = jbmxgInfos
                    mJbmxgAdapter.setList(list)
                    mCategoryAdapter.setList(list)
                }

            })
    }

    /**
     * Any StockChangeEvent reloads the list with default order, which discards the active tab's
     * ordering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockChange(event: StockChangeEvent) {
        getJbmList()
    }

    /**
     * Pushes that arrive while scrolling are dropped, not queued, so a row stays stale until its
     * next push. The update itself is posted to the UI thread.
     */
    override fun onNewQuote(quote: Quote?) {
        if (isScrolling) return
        runOnUiThread {// 切换到主线程更新列表
            if (rvCurType) {
                // Matches the pushed quote id against each row's code and stores it cast to
                // GGQuote. The refreshed position is looked up in shownInfos because the display
                // may be locally sorted.
                jbmxgInfos.forEachIndexed { index, indexBean ->
                    if (quote != null && quote.id == indexBean.code) {
                        indexBean.quote = quote as GGQuote//更新数据
                        findViewById<RankListView>(R.id.view_rank_list).notifyItemChanged(shownInfos.indexOf(indexBean))
                    }
                }
            }
        }
    }

    /**
     * Releases the quote and stock services after the base teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        QuoteService.destory(this)
        StockService.destory()
    }
}
