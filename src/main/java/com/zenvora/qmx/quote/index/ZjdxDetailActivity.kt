/*
 * Shows, for the block id passed in, a paged and sortable stock ranking from the
 * "main-force-stock" request, a 60-bar daily kline chart and a live quote header. onCreate injects
 * the extras, builds the views, then requests the interval bounds, the klines and the first page.
 * Every list request rebuilds its parameters from shared state: lastN or startTime/endTime,
 * currentRankType, stockFilterParams and page. Rows from each successful page go into mDatas and
 * are subscribed to QuoteProvider, and pushed quotes come back through onNewQuote to refresh the
 * header and matching rows. finish hands the interval choice back to the caller.
 */
package com.zenvora.qmx.quote.index

import android.os.Bundle
import android.util.ArrayMap
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.githang.statusbar.StatusBarCompat
import com.zenvora.base.BaseActivity
import com.zenvora.base.bean.ScrollTabEntity
import com.zenvora.base.ktx.getColors
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.activityFullScreen
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.widget.ScrollTabView
import com.zenvora.chart.chart.SimpleKlineChart
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.common.service.StockService
import com.zenvora.common.widget.RankListLoadMoreView
import com.zenvora.design.ColorService
import com.zenvora.http.HttpListInfoResp
import com.zenvora.http.HttpResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.LastNTime
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.ZLQLInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryListAdapter
import com.zenvora.qmx.quote.adapter.ZLQLStockAdapter
import com.zenvora.qmx.quote.dialog.ZLQLFilterDialog
import com.zenvora.qmx.quote.widget.TimeCheckView
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZD
import com.zenvora.socket.util.setZDF

class ZjdxDetailActivity : BaseActivity(), OnQuoteListener {

    /**
     * Block id from the extras, empty if none was passed. It is the quote subscription for the
     * header, the kline request id and the bkId request parameter.
     */
    @JvmField
    var bkid = ""

    @JvmField
    var name = ""


    /**
     * Both adapters get the same rows in loadData, through setList on refresh and addData on
     * load-more, so their positions stay aligned.
     */
    private val mAdapter by lazy {
        ZLQLStockAdapter()
    }

    private val mCategoryAdapter by lazy {
        CategoryListAdapter()
    }

    /**
     * One map is reused for every request; getZLQLInfoParams clears it first, so no key survives
     * from an earlier query.
     */
    private val stockParams by lazy {
        HashMap<String, String>()
    }

    /**
     * The 15 column headers handed to the rank list view, in this order.
     */
    private val rankList by lazy {
        arrayListOf("主力资金\n净流入", "主力资金\n增减仓", "主力资金\n净流入天数",
            "敢死队资金\n净流入", "敢死队资金\n增减仓", "敢死队资金\n净流入天数",
            "机构资金\n净流入", "机构资金\n增减仓", "机构资金\n净流入天数",
            "区间\n涨跌幅", "涨跌幅", "成交额",
            "区间\n日均成交额", "区间\n换手率", "流通市值")
    }
    private var stockDialog: ZLQLFilterDialog? = null
    /**
     * The stored filters seed stockFilterParams in initView and prefill the dialog when it is
     * first built.
     */
    private val stockFilters by lazy {
        QuoteDataProvider.stockFilters
    }

    /**
     * Null until initView runs, then replaced whole by each dialog confirm. Null or empty turns
     * the filter label gray with the unchecked icon.
     */
    private var stockFilterParams: ArrayMap<String, String>? = null


    private val tabTimeEntity by lazy {
        ArrayList<ScrollTabEntity>()
    }


    private val mCategories by lazy {
        ArrayList<Category>()
    }

    /**
     * Mirrors the rows shown, so an index here is the adapter position that onNewQuote refreshes.
     * Only a non-load-more call clears it.
     */
    private val mDatas by lazy {
        ArrayList<ZLQLInfo>()
    }
    private val klines by lazy {
        ArrayList<KlineQuote>()
    }

    private val checkFilter by lazy {
        ContextCompat.getDrawable(this@ZjdxDetailActivity, R.drawable.ic_filter_checked)
    }
    private val uncheckFilter by lazy {
        ContextCompat.getDrawable(this@ZjdxDetailActivity, R.drawable.ic_filter_uncheck)
    }

    /**
     * One-based page number. A refresh resets it to 1, a load-more raises it, and a failed
     * load-more lowers it again so a retry asks for the same page.
     */
    private var page = 1
    /**
     * Null until a column header is picked. Until then no orderBy or direction is sent.
     */
    private var currentRankType: BkRankTypeData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zjdx_detail)
        // Must come before initView, which reads name, bkid, timeCheckPosition, startTime and
        // endTime.
        ARouter.getInstance().inject(this)
        activityFullScreen(this@ZjdxDetailActivity)
        StatusBarCompat.setStatusBarColor(this@ZjdxDetailActivity, ContextCompat.getColor(this@ZjdxDetailActivity, R.color.ds_bg_gray),
            true)
        initView()
        getLastN()
        getKlineData()
        // Does not wait for getLastN. A preset tab sends lastN itself, and the custom tab sends
        // the injected startTime and endTime.
        loadData()
    }


    /**
     * 区间 tab 下标：0 近1日，1 近3日，2 近5日，3 自定义
     */
    @JvmField
    var timeCheckPosition = 0

    /**
     * Interval bounds. They are filled from the extras, from getLastN's response or from the time
     * picker, and are returned in finish.
     */
    @JvmField
    var startTime = 0L

    @JvmField
    var endTime = 0L

    private fun initView() {
        //区间选择
        initTab()

        //k线图
        findViewById<SimpleKlineChart>(R.id.dayk_chart).initChart()

        //标题
        findViewById<TextView>(R.id.tv_stock_name).text = name
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Tapping the quote header opens the block's own quote detail.
        findViewById<Group>(R.id.group_quote).setOnClickListener {
            it.gotoQuoteDetail(bkid, name)
        }

        //行情
        QuoteProvider.getInstance()
            .register(this, Category(bkid), this)

        //过滤事件
        findViewById<TextView>(R.id.tv_filter).setOnClickListener {
            showDialog()
        }


        //时间选择
        findViewById<TimeCheckView>(R.id.view_time_check).setOnItemClickListener { startTime, endTime ->
            this@ZjdxDetailActivity.startTime = startTime
            this@ZjdxDetailActivity.endTime = endTime
            // A custom range reloads at once with lastN still 0, so the request sends start and
            // end.
            loadData()
        }

        val rankListView = findViewById<RankListLoadMoreView>(R.id.rank_list)
        findViewById<RankListLoadMoreView>(R.id.rank_list).setTabRankData(getString(R.string.category_code), rankList, true)
        rankListView.setAdapter(mAdapter, mCategoryAdapter)
        // which == 2 asks for the next page. Any other event carrying a BkRankTypeData becomes the
        // sort column and reloads from page 1.
        rankListView.setOnRankListListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                if (which == 2) {
                    loadData(true)
                } else {
                    if (obj is BkRankTypeData) {
                        currentRankType = obj
                        loadData()
                    }
                }
            }
        })

        // Only states 0 and 1 change isScrolling, and onNewQuote drops quotes while it is true.
        rankListView.addOnScrollListener { scrollState, _, _ ->
            when (scrollState) {
                0 -> {
                    this@ZjdxDetailActivity.isScrolling = false
                }
                1 -> {
                    this@ZjdxDetailActivity.isScrolling = true
                }
            }
        }

        // Each stored filter adds two entries, its operate key/value and its filter key/value.
        // With no stored filters the map stays empty and the label stays gray.
        stockFilterParams = ArrayMap()
        stockFilters.forEach { r ->
            stockFilterParams?.put(r.operateKey, r.operateValue)
            stockFilterParams?.put(r.filterKey, r.filterValue)
        }
        changeFilterColor()

    }

    private fun initTab() {
        // Each tab's data string is a day count, and "0" marks the custom range.
        tabTimeEntity.clear()
        tabTimeEntity.add(ScrollTabEntity("近1日", "1"))
        tabTimeEntity.add(ScrollTabEntity("近3日", "3"))
        tabTimeEntity.add(ScrollTabEntity("近5日", "5"))
        tabTimeEntity.add(ScrollTabEntity("自定义", "0"))
        findViewById<ScrollTabView>(R.id.tab_time).setTabEntiy(tabTimeEntity)
        // For example, timeCheckPosition 2 selects "5", so lastN is 5. A position outside 0..3
        // would throw here.
        lastN = tabTimeEntity[timeCheckPosition].data.toInt()
        if (lastN == 0) {
            findViewById<TimeCheckView>(R.id.view_time_check).setTime(startTime, endTime)
            findViewById<TimeCheckView>(R.id.view_time_check).show()
        }
        findViewById<ScrollTabView>(R.id.tab_time).setCurrentIndex(timeCheckPosition)
        findViewById<ScrollTabView>(R.id.tab_time).setOnItemClickListener { index, data ->
            timeCheckPosition = index
            lastN = data.data.toInt()
            // Preset tabs fetch the bounds and reload right away. The custom tab only shows the
            // prefilled picker, and the reload waits for a pick.
            if (lastN != 0) {
                getLastN()
                loadData()
            } else {
                findViewById<TimeCheckView>(R.id.view_time_check).setTime(startTime, endTime)
            }
            findViewById<TimeCheckView>(R.id.view_time_check).showElseGone { lastN == 0 }
        }
    }

    private fun showDialog() {
        // The dialog is built and prefilled once. Later opens keep whatever state it holds.
        if (stockDialog == null) {
            stockDialog = ZLQLFilterDialog(this@ZjdxDetailActivity, true)
            stockDialog?.showLastFilter(stockFilters)
        }
        // Set on every open, replacing the previous listener. A confirm swaps in the new params,
        // recolors the label and reloads from page 1.
        stockDialog?.setOnConfirmListener {
            stockFilterParams = it
            changeFilterColor()
            loadData()
        }
        stockDialog?.show()
    }

    private fun changeFilterColor() {
        findViewById<TextView>(R.id.tv_filter).setTextColor(if (stockFilterParams.isNullOrEmpty()) getColors(this@ZjdxDetailActivity, R.color.gray)
        else ColorService.profitColor)
        findViewById<TextView>(R.id.tv_filter).setCompoundDrawablesWithIntrinsicBounds(null, null,
            if (stockFilterParams.isNullOrEmpty()) uncheckFilter else checkFilter, null)
    }


    private fun getKlineData() {
        // 获取最新的k线
        StockService.getKlineData(bkid, false, 60) { data ->
            klines.replace(data)
            // klines is refilled from each response and handed to the chart whole.
            findViewById<SimpleKlineChart>(R.id.dayk_chart).setNewData(klines)
        }
    }

    // lastN 如果为0  取 start end ，否则取 lastN 数
    @JvmField
    var lastN = 1

    // 获取 区间选择的开始结束时间
    private fun getLastN() {
        // Only updates startTime and endTime for later prefill and for finish. It does not reload
        // the list, and no error callback is given.
        RetrofitManager.model.getLastNtime(lastN)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = { r: HttpResp<LastNTime> ->
                startTime = r.info.startTime
                endTime = r.info.endTime
            })
    }


    private fun loadData(isLoadMore: Boolean = false) {
        // For example, two load-mores after a refresh give pages 1, 2, 3, and any non-load-more
        // call goes back to 1.
        page = if (isLoadMore) page.inc() else 1
        // Cleared on every call, so the later register call gets only this page's codes.
        mCategories.clear()
        if (!isLoadMore) {
            mDatas.clear()
            findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(6)
        }


        RetrofitManager.model.getZLQLInfo("main-force-stock", getZLQLInfoParams())
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                {
                    // Rolls back the increment made above.
                    if (isLoadMore) page--
                    findViewById<RankListLoadMoreView>(R.id.rank_list).showError()
                }
            ) { resp: HttpListInfoResp<ZLQLInfo> ->
                    findViewById<RankListLoadMoreView>(R.id.rank_list).showSuccess()
                    val data = resp.info.list
                    // An empty first page shows the empty view, while an empty later page sets the
                    // same state that a short page sets.
                    if (data.isNullOrEmpty()) {
                        if (isLoadMore) {
                            findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(3)

                        } else {
                            findViewById<RankListLoadMoreView>(R.id.rank_list).showEmpty()
                        }
                    } else {
                        data.forEach {
                            mDatas.add(it)
                            mCategories.add(Category(it.code))
                        }
                        if (isLoadMore) {
                            mAdapter.addData(data)
                            mCategoryAdapter.addData(data)
                            findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(5)
                        } else {
                            mAdapter.setList(data)
                            mCategoryAdapter.setList(data)
                            findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(4)
                        }
                        // 订阅行情服务
                        QuoteProvider.getInstance()
                            .register(this@ZjdxDetailActivity, mCategories, this@ZjdxDetailActivity)
                        // A page shorter than the page size of 20 marks the end. For example, 45
                        // rows come back as 20, 20 and 5, and only the third sets state 3.
                        if (data.size < 20) {
                            findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(3)
                        }
                    }
                }


    }

    private fun getZLQLInfoParams(): HashMap<String, String> {
        stockParams.clear()
        // lastN 0 means a custom range, sent as start and end in place of lastN.
        if (lastN == 0) {
            stockParams.put("start", startTime.time2YearMonth())
            stockParams.put("end", endTime.time2YearMonth())
        } else {
            stockParams.put("lastN", lastN.toString())
        }
        stockParams.put("bkId", bkid)
        currentRankType?.let {
            var orderBy = it.orderBy
            // Two sort keys of the column data are sent under different names. For example,
            // "value" becomes "turnoverVal".
            if (orderBy == "value") {
                orderBy = "turnoverVal"
            } else if (orderBy == "circulationMarketValue") {
                orderBy = "circulationMarketVal"
            }
            stockParams.put("orderBy", orderBy)
            stockParams.put("direction", it.rule)
        }
        // Filters go in after the sort keys, and pageNum and pageSize are put last, so those two
        // keep this method's values even if a filter uses the same key.
        stockFilterParams?.let {
            stockParams.putAll(it)
        }
        stockParams.put("pageNum", page.toString())
        stockParams.put("pageSize", "20")
        return stockParams
    }


    override fun onNewQuote(quote: Quote?) {
        // Quotes that arrive while the list is scrolling are dropped, not queued.
        if (this@ZjdxDetailActivity.isScrolling) return
        // Views are touched only on the UI thread, whatever thread delivers the quote.
        runOnUiThread {
            quote?.let {
                // The header follows only the block's own id, while rows match on their stock
                // code.
                if (it.id == bkid) {
                    findViewById<TextView>(R.id.tv_price).setLatestPrice(it)
                    findViewById<TextView>(R.id.tv_zd).setZD(it)
                    findViewById<TextView>(R.id.tv_zdf).setZDF(it)
                }
                mDatas.forEachIndexed { index, zlqlInfo ->
                    if (zlqlInfo.code == it.id) {
                        // The row keeps the latest quote, so the adapter can bind it on the
                        // partial refresh below.
                        zlqlInfo.quote = it
                        mAdapter.notifyItemChanged(index, 100)
                        return@forEachIndexed
                    }
                }
            }
        }
    }

    override fun finish() {
        // The interval goes back under the same keys the injector reads. It is returned with
        // RESULT_OK on every finish, including the back button.
        intent.putExtra("timeCheckPosition", timeCheckPosition)
        intent.putExtra("startTime", startTime)
        intent.putExtra("endTime", endTime)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters this activity from quote pushes and releases the list view after the base
        // teardown.
        QuoteProvider.getInstance().destroy(this)
        findViewById<RankListLoadMoreView>(R.id.rank_list).destory()
    }
}
