/*
 * Shows one bkid's ranked list of either stock rows or institution rows, with a quarter picker and
 * a live quote header. onCreate injects the route extras, then initView wires the views and
 * subscribes to quotes, getSeason fetches quarters for the picker, and loadData requests the first
 * page. The fields page, currentSeason and currentRankType are shared by every request. Tab,
 * load-more and quarter callbacks change them and call loadData again. isOrg decides which
 * adapters and which query are used, both in initView and in loadData.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.zenvora.base.BaseActivity
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.time2Season
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.widget.TitleView
import com.zenvora.common.widget.RankListLoadMoreView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quarter
import com.zenvora.http.bean.Quote
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryListAdapter
import com.zenvora.qmx.quote.adapter.CategoryNameListAdapter
import com.zenvora.qmx.quote.adapter.JGDXOrgAdapter
import com.zenvora.qmx.quote.adapter.JGDXStockAdapter
import com.zenvora.qmx.quote.popup.SeasonSelectPopWindow
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF

class JGDXDetailActivity : BaseActivity(), OnQuoteListener {
    @JvmField
    var season: Long = 0

    /**
     * Passed unchanged as the type argument of both list queries.
     */
    @JvmField
    var type: String = "all"

    /**
     * Used to register for quotes, to filter onNewQuote, and as the first argument of both list
     * queries.
     */
    @JvmField
    var bkid = ""

    @JvmField
    var name: String = ""

    //是否是机构持仓
    @JvmField
    var isOrg = false
    private val mAdapter: JGDXStockAdapter by lazy { JGDXStockAdapter() }
    private val mOrgAdapter: JGDXOrgAdapter by lazy { JGDXOrgAdapter() }
    private val mCategoryAdapter: CategoryListAdapter by lazy { CategoryListAdapter() }
    private val mOrgCategoryAdapter: CategoryNameListAdapter by lazy { CategoryNameListAdapter() }

    /**
     * Tab titles for stock mode, passed to setTabRankData together with the category code header.
     */
    private val rankList: ArrayList<String> by lazy {
        arrayListOf(
            "涨跌幅",
            "季度涨幅",
            "增仓金额",
            "增仓占比",
            "总持仓金额",
            "增仓数量",
            "持仓数量",
            "流通市值",
            "总市值",
        )
    }

    /**
     * Tab titles for institution mode, shown with a "机构名称" header.
     */
    private val rankOrgList: ArrayList<String> by lazy {
        arrayListOf(
            "增仓金额",
            "总持仓金额",
            "持股量",
            "占总股本",
            "变动情况",
        )
    }
    /**
     * Empty until initView sets it. It becomes empty again if a picked quarter has no endDate.
     */
    private var currentSeason: String = ""
    /**
     * Stays null until a tab callback delivers a BkRankTypeData, so the first requests use each
     * query's fallback order and rule.
     */
    private var currentRankType: BkRankTypeData? = null
    private val seasons: ArrayList<Quarter> by lazy { arrayListOf() }
    private var popWindow: SeasonSelectPopWindow? = null
    /**
     * Page is 1-based. It resets to 1 on a fresh load, goes up on load-more, and goes back down if
     * that load-more fails.
     */
    private var page = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jgdx_bk)
        // Must run before initView, which reads name, bkid, season and isOrg.
        ARouter.getInstance().inject(this)
        initView()
        // Both calls are asynchronous, and the first loadData does not wait for the quarter list.
        getSeason()
        loadData()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_stock_name).text = name
        // This registration is released in onDestroy through QuoteProvider destroy.
        QuoteProvider.getInstance()
            .register(this, Category(bkid), this)
        currentSeason = season.time2YearMonth()
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener { onBackPressed() }
        findViewById<ShapeButton>(R.id.tv_season).text = season.time2Season()
        findViewById<ShapeButton>(R.id.tv_season).setOnClickListener {
            showSeasonPop()
        }
        // The adapter pair chosen here must match the query that loadData picks from the same
        // isOrg flag.
        if (isOrg) {
            //机构持仓
            findViewById<RankListLoadMoreView>(R.id.rank_list).setAdapter(mOrgAdapter, mOrgCategoryAdapter)
            findViewById<RankListLoadMoreView>(R.id.rank_list).setTabRankData("机构名称", rankOrgList, true)
        } else {
            findViewById<RankListLoadMoreView>(R.id.rank_list).setAdapter(mAdapter, mCategoryAdapter)
            findViewById<RankListLoadMoreView>(R.id.rank_list).setTabRankData(getString(R.string.category_code), rankList, true)
            findViewById<RankListLoadMoreView>(R.id.rank_list).setCurrentSelectPosition(2)
        }
        findViewById<RankListLoadMoreView>(R.id.rank_list).setOnRankListListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // which == 2 requests the next page. Any other callback carrying a BkRankTypeData
                // changes the sort and reloads from page 1.
                if (which == 2) {
                    loadData(true)
                } else if (obj is BkRankTypeData) {
                    currentRankType = obj
                    loadData()
                }
            }
        })
    }

    private fun showSeasonPop() {
        // The popup is built once on the seasons list, but its listener is set again on every
        // show.
        if (popWindow == null) {
            popWindow = SeasonSelectPopWindow(this, seasons)
        }
        popWindow?.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // A null item still reloads, with an empty currentSeason and null button text.
                val pair = obj as Quarter?
                currentSeason = pair?.endDate?.let { it.time2YearMonth() } ?: ""
                findViewById<ShapeButton>(R.id.tv_season).text = pair?.endDate?.let { it.time2Season() }
                loadData()
            }
        })
        popWindow?.showAsDropDown(findViewById<ShapeButton>(R.id.tv_season))
    }

    private fun getSeason() {
        RetrofitManager.model
            .getQuarter()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                var info = it.info
                // Keeps at most the first five quarters; for example, 8 returned become 5.
                if (info.size > 5) {
                    info = info.subList(0, 5)
                }
                seasons.replace(info)
                // Marks as checked only the quarter whose endDate equals the injected season.
                info.forEach { quarter ->
                    quarter.isCheck = quarter.endDate == season
                }
            }
    }

    private fun loadData(isLoadMore: Boolean = false) {
        // For example, a load-more from page 3 requests page 4, and any other load requests page
        // 1.
        page = if (isLoadMore) {
            page + 1
        } else {
            1
        }
        if (isOrg) {
            loadOrgData(isLoadMore)
        } else {
            loadStockData(isLoadMore)
        }
    }

    private fun loadOrgData(isLoadMore: Boolean) {
        // Two cumulative sort keys are renamed for the institution query, and other keys pass
        // through unchanged. With no tab chosen, orderBy and rule are both "". Stock mode instead
        // falls back to changeLastPeriodCumulative and desc.
        val orderBy = when (currentRankType?.orderBy) {
            "changeLastPeriodCumulative" -> "changeLastPeriodAddVal"
            "holdMarketValueCumulative" -> "holdMarketValue"
            else -> currentRankType?.orderBy
        } ?: ""
        RetrofitManager.model
            .queryJGZCJGList(
                bkid,
                orderBy,
                currentRankType?.rule ?: "",
                type,
                currentSeason,
                page,
            )
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                findViewById<RankListLoadMoreView>(R.id.rank_list).showError()
                if (isLoadMore) page--
            }) {
                findViewById<RankListLoadMoreView>(R.id.rank_list).showSuccess()
                val list = it.info.list
                // An empty load-more sets state 3 and keeps the rows already shown. An empty fresh
                // load shows the empty view instead.
                if (list.isNullOrEmpty()) {
                    if (isLoadMore) {
                        findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(3)
                        return@subscribeBy
                    }
                    findViewById<RankListLoadMoreView>(R.id.rank_list).showEmpty()
                } else {
                    if (isLoadMore) {
                        // The main adapter and the name-column adapter get the same rows, so their
                        // rows stay aligned.
                        mOrgAdapter.addData(list)
                        mOrgCategoryAdapter.addData(list)
                        findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(5)
                    } else {
                        mOrgAdapter.setList(list)
                        mOrgCategoryAdapter.setList(list)
                    }
                    findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(4)
                    // A page with fewer than 20 rows is treated as the last one; for example, 13
                    // rows set state 4 and then state 3.
                    if (list.size < 20) {
                        findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(3)
                    }
                }
            }
    }

    private fun loadStockData(isLoadMore: Boolean) {
        RetrofitManager.model
            .queryJGZCStockList(
                bkid,
                currentRankType?.orderBy ?: "changeLastPeriodCumulative",
                currentRankType?.rule ?: "desc",
                type,
                currentSeason,
                page,
            )
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                findViewById<RankListLoadMoreView>(R.id.rank_list).showError()
                if (isLoadMore) page--
            }) {
                findViewById<RankListLoadMoreView>(R.id.rank_list).showSuccess()
                val list = it.info.list
                // Handles an empty page the same way as loadOrgData, but with the stock adapters.
                if (list.isNullOrEmpty()) {
                    if (isLoadMore) {
                        findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(3)
                        return@subscribeBy
                    }
                    findViewById<RankListLoadMoreView>(R.id.rank_list).showEmpty()
                } else {
                    if (isLoadMore) {
                        // Both stock adapters get the page together, so the code column and the
                        // data rows stay in step.
                        mAdapter.addData(list)
                        mCategoryAdapter.addData(list)
                        findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(5)
                    } else {
                        mAdapter.setList(list)
                        mCategoryAdapter.setList(list)
                    }
                    findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(4)
                    // Same end-of-list rule as institution mode: fewer than 20 rows sets state 3
                    // after state 4.
                    if (list.size < 20) {
                        findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(3)
                    }
                }
            }
    }

    override fun onNewQuote(quote: Quote?) {
        // View updates are posted to the UI thread, and quotes for any id other than bkid are
        // ignored.
        runOnUiThread {
            if (quote != null && quote.id == bkid) {
                val tvStockId = findViewById<TextView>(R.id.tv_stock_id)
                tvStockId.text = "(${quote.stockID})"
                val tvPrice = findViewById<TextView>(R.id.tv_price)
                tvPrice.setLatestPrice(quote)
                val tvZDF = findViewById<TextView>(R.id.tv_zdf)
                tvZDF.setZDF(quote)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the list view and the quote registration made in initView.
        findViewById<RankListLoadMoreView>(R.id.rank_list).destory()
        QuoteProvider.getInstance().destroy(this)
    }
}
