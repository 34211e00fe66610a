/*
 * Shows northbound fund data for either a sector or a single stock, depending on whether stockId
 * starts with "BK". onCreate must inject the intent extras before initView and loadData, because
 * both read stockId to choose which views appear and which requests run. The sector path loads a
 * fund-history chart and a paged, sortable list of member stocks. The stock path loads a summary,
 * flow and holding charts, and a paged, sortable organization list. Both lists share the page
 * counter and rankTypeData, and live quotes for stockId arrive through onNewQuote until onDestroy
 * unregisters.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.unitTool
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.design.ColorService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.FundNorthHistory
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.BkStockFundInAdapter
import com.zenvora.qmx.quote.adapter.OrganizationListAdapter
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import kotlinx.android.synthetic.main.activity_bxzj_detail.*
import unnamed.createVerticalDividerItemDecoration

class BxzjStockDetailActivity : BaseActivity(), OnQuoteListener {

    /**
     * stockId 板块为 BK 开头
     */
    @JvmField
    var stockId: String = ""

    @JvmField
    var stockName: String = ""

    val mAdapter: OrganizationListAdapter by lazy { OrganizationListAdapter() }
    val mStockAdapter: BkStockFundInAdapter by lazy { BkStockFundInAdapter() }
    /**
     * Holds the sort field and direction from the header tapped last. It stays null until a header
     * is tapped, so each list falls back to its own default sort.
     */
    private var rankTypeData: BkRankTypeData? = null

    private val plateType: ArrayList<String> by lazy { arrayListOf("最近1日", "最近5日", "最近10日", "最近20日") }
    /**
     * Suffixes added to the sector sort field, indexed by the period picked in group_stock in the
     * same order as plateType. For example, period index 2 with the default field sends
     * "fundNetBuy10", while index 0 leaves the field bare.
     */
    private val rankUnit: ArrayList<String> by lazy { arrayListOf("", "5", "10", "20") }

    /**
     * The page of the paged list this screen shows: 1 after every fresh load, and one higher after
     * each load-more.
     */
    private var page: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bxzj_detail)
        // Must run before initView and loadData, which read stockId and stockName; without it both
        // stay empty strings.
        ARouter.getInstance().inject(this)
        title_view.setOnBackClickListener { onBackPressed() }
        initView()
        loadData()
    }

    private fun loadData() {
        // The "BK" prefix chooses the sector requests; any other id gets the single-stock
        // requests.
        if (stockId.startsWith("BK")) {
            getThemeFundHistory()
            getThemeStockList()
        } else {
            getStockDetail()
            getFundFlowList()
            getOrganizatonList()
        }
    }

    private fun initView() {
        tv_stock_name.text = stockName
        title_view.setTitle("$stockName - 沪深港通")
        // Drops the first three characters for display, so a nine-character id shows its last six.
        // stockId needs at least three characters or substring throws.
        tv_code.text = "(${stockId.substring(3, stockId.length)})"
        // Pairs with destroy in onDestroy, which ends quote delivery to onNewQuote.
        QuoteProvider.getInstance().register(this, Category(stockId), this)
        // Only one of the two layouts is visible, so sector screens hide the stock-only sections
        // and stock screens hide ll_bk.
        cl_fund.goneElseShow { stockId.startsWith("BK") }
        ll_stock.goneElseShow { stockId.startsWith("BK") }
        ll_bk.showElseGone { stockId.startsWith("BK") }
        if (stockId.startsWith("BK")) showBkView() else showStockView()
    }

    private fun showBkView() {
        group_stock.setData(plateType)
        group_stock.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, any: Any?) {
                // getThemeStockList reads this index to pick the rankUnit suffix, so it must be
                // set before the reload.
                mStockAdapter.type = which
                // Re-enables load-more that an earlier exhausted list had turned off, since the
                // new period starts again from page 1.
                refresh_view_bk.resetNoMoreData()
                getThemeStockList()
            }
        })
        rcv_view_bk.layoutManager = LinearLayoutManager(this)
        rcv_view_bk.adapter = mStockAdapter
        rcv_view_bk.addItemDecoration(
            createVerticalDividerItemDecoration(
                this,
                ColorDrawable(ContextCompat.getColor(this, R.color.ds_split4))
            )
        )
        // Load-more asks for the next page with the same sort and period; the list is appended,
        // not replaced.
        refresh_view_bk.setOnLoadMoreListener { getThemeStockList(true) }
        cl_stock.setOnClickListener {
            it.gotoQuoteDetail(
                stockId,
                stockName
            )
        }
        rank_zl.setContent("净流入", true)
        rank_zdf.setContent("涨跌幅", true)
        rank_zl.setOnItemClickListner(object : OnItemClickListener {
            override fun click(which: Int, any: Any?) {
                rankTypeData = any as BkRankTypeData
                // Clearing the other header leaves one active sort indicator, matching
                // rankTypeData, which keeps only the latest choice.
                rank_zdf.reset()
                refresh_view_bk.resetNoMoreData()
                getThemeStockList()
            }
        })
        rank_zdf.setOnItemClickListner(object : OnItemClickListener {
            override fun click(which: Int, any: Any?) {
                rankTypeData = any as BkRankTypeData
                rank_zl.reset()
                refresh_view_bk.resetNoMoreData()
                getThemeStockList()
            }
        })
    }

    private fun showStockView() {
        rcv_view.layoutManager = LinearLayoutManager(this)
        rcv_view.adapter = mAdapter
        rcv_view.addItemDecoration(
            createVerticalDividerItemDecoration(
                this,
                ColorDrawable(ContextCompat.getColor(this, R.color.ds_split))
            )
        )
        // Pages through organizations with whatever sort rankTypeData currently holds.
        refresh_view.setOnLoadMoreListener { getOrganizatonList(true) }
        cl_stock.setOnClickListener {
            it.gotoQuoteDetail(
                stockId,
                stockName
            )
        }
        tv_market.setContent("持仓市值", true)
        tv_profit_loss.setContent("盈亏比", true)
        tv_market.setOnItemClickListner(object : OnItemClickListener {
            override fun click(which: Int, any: Any?) {
                rankTypeData = any as BkRankTypeData
                // Resets the competing header and reopens load-more before getOrganizatonList
                // restarts from page 1.
                tv_profit_loss.reset()
                refresh_view.resetNoMoreData()
                getOrganizatonList()
            }
        })
        tv_profit_loss.setOnItemClickListner(object : OnItemClickListener {
            override fun click(which: Int, any: Any?) {
                rankTypeData = any as BkRankTypeData
                tv_market.reset()
                refresh_view.resetNoMoreData()
                getOrganizatonList()
            }
        })
    }

    /**
     * 获取机构详细
     */
    private fun getOrganizatonList(isLoadMore: Boolean = false) {
        // Load-more pre-increments before storing, so page goes 1, 2, 3; any other call restarts
        // at 1. The counter moves before the request is sent.
        page = if (isLoadMore) ++page else 1
        // Without a tapped header, the list is sorted by market value, descending.
        val orderBy = rankTypeData?.orderBy ?: "marketValue"
        val rule = rankTypeData?.rule ?: "desc"
        RetrofitManager.model.getStockOrangizationList(stockId, orderBy, rule, page)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                val data = it.info.list
                // An empty first page shows the empty label, while an empty later page ends
                // load-more for this list until a header resets it.
                if (data.isNullOrEmpty()) {
                    if (isLoadMore) {
                        refresh_view.finishLoadMoreWithNoMoreData()
                    } else {
                        tv_empty_stock.show()
                    }
                } else {
                    if (isLoadMore) {
                        mAdapter.addData(data)
                        refresh_view.finishLoadMore()
                    } else {
                        // A fresh load replaces the adapter's items, so switching sort never mixes
                        // old and new order.
                        mAdapter.setList(data)
                        refresh_view.finishRefresh()
                    }
                }
            }
    }

    /**
     * 获取北向资金流入流入情况
     */
    private fun getFundFlowList() {
        RetrofitManager.model.getFundNorthHistory(stockId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                val data = it.info
                if (data.isNotEmpty()) {
                    // Both charts get the entries in reverse of the response order; asReversed
                    // gives a reversed view of the same list.
                    chart_fund.setData(data.asReversed())
                    chart_hold.setData(data.asReversed())
                }
                // Empty labels and charts swap, so exactly one of each pair is visible whatever
                // the response size.
                tv_empty_fund.showElseGone { data.isEmpty() }
                tv_empty_hold.showElseGone { data.isEmpty() }
                chart_fund.showElseGone { data.isNotEmpty() }
                fl_hold.showElseGone { data.isNotEmpty() }
            }
    }

    /**
     * 获取股票详细数据
     */
    private fun getStockDetail() {
        RetrofitManager.model.getFundNorthDetail(stockId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                val data = it.info
                // Each missing value shows "--", and its color is computed as if it were 0.
                tv_hold_num.text = data.marketValue?.unitTool("") ?: "--"
                tv_fund.text = data.netBuyDayVal?.unitTool("") ?: "--"
                tv_fund.setTextColor(ColorService.getProfitOrLossColor(data.netBuyDayVal ?: 0f))
                tv_industry.text = data.industryName ?: "--"
                tv_five.text = data.netBuyDayVal5?.unitTool("") ?: "--"
                tv_five.setTextColor(ColorService.getProfitOrLossColor(data.netBuyDayVal5 ?: 0f))
                tv_twenty.text = data.netBuyDayVal10?.unitTool("") ?: "--"
                tv_twenty.setTextColor(ColorService.getProfitOrLossColor(data.netBuyDayVal10 ?: 0f))
                tv_sixty.text = data.netBuyDayVal20?.unitTool("") ?: "--"
                tv_sixty.setTextColor(ColorService.getProfitOrLossColor(data.netBuyDayVal20 ?: 0f))
            }
    }

    /**
     * 获取板块北向资金历史数据
     */
    private fun getThemeFundHistory() {
        RetrofitManager.model.getThemeFundNorthFlow(stockId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                val data = it.info
                val newData = arrayListOf<FundNorthHistory>()
                // Each sector entry is converted to FundNorthHistory, and the order is reversed to
                // match the single-stock chart input.
                data.asReversed().forEach { newData.add(it.convertFundNorthHistory()) }
                chart_fund.setData(newData)
            }
    }

    /**
     * 获取板块北向资金个股数据
     */
    private fun getThemeStockList(isLoadMore: Boolean = false) {
        // The default sort is net buying, descending. These are read before page changes, so the
        // sort a tap stores in rankTypeData applies from the first request.
        val orderBy = rankTypeData?.orderBy ?: "fundNetBuy"
        val rule = rankTypeData?.rule ?: "desc"
        page = if (isLoadMore) ++page else 1
        RetrofitManager.model.getThemeStockFundRank(
            stockId,
            orderBy + rankUnit[mStockAdapter.type],
            rule,
            page
        )
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                val data = it.info.list
                if (data.isNullOrEmpty()) {
                    if (isLoadMore) {
                        refresh_view_bk.finishLoadMoreWithNoMoreData()
                    } else {
                        tv_empty_bk.show()
                    }
                } else {
                    if (isLoadMore) {
                        mStockAdapter.addData(data)
                        refresh_view_bk.finishLoadMore()
                    } else {
                        mStockAdapter.setList(data)
                        refresh_view_bk.finishRefresh()
                    }
                }
            }
    }

    override fun onNewQuote(quote: Quote?) {
        // Ignores null quotes and quotes for any other id, keeping the price fields tied to
        // stockId.
        if (quote == null || quote.id != stockId) return
        tv_zd.setLatestPrice(quote)
        // The color follows the sign of the change from getZd().
        tv_zd.setTextColor(ColorService.getProfitOrLossColor(quote.getZd()))
        tv_zdf.setZDF(quote)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops quote callbacks from reaching views of a destroyed activity.
        QuoteProvider.getInstance().destroy(this)
    }
}
