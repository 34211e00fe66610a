/*
 * Shows a paged, sortable table of stock picks with live quotes. onCreate injects the route's
 * type, which sets the title and which trade-sign filter is sent. It then builds the header tabs
 * and both lists. getStockInfo fetches pages from RetrofitManager into jjSelectStocks, the one
 * list shared by the content adapter, the quote matcher and the sort handler. Each successful page
 * also hands the stock codes to QuoteService, whose quote callbacks update rows in place unless
 * the list is being scrolled. Tapping a header tab changes orderBy and rule and reloads as many
 * rows as are already shown.
 */
package com.zenvora.vip.activity

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseActivity
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.activityFullScreen
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.common.service.QuoteService
import com.zenvora.design.showError
import com.zenvora.design.showLoading
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.DigGoldSelectStockInfo
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.vip.R
import com.zenvora.vip.adapter.SelectStockDetailContentAdapter
import com.zenvora.vip.adapter.SelectStockDetailTopTitleAdapter
import kotlinx.android.synthetic.main.activity_jj_select_stock_detail.*

class JJSelectStockDetailActivity : BaseActivity(), OnQuoteListener {

    // Registered on the smart view in initView; getStockInfo switches it between loading, error
    // and success.
    private var loadService: LoadService<Any>? = null

    // Filled from the route's extras by ARouter.inject in onCreate. 0, 1 and 2 each set a title,
    // and 1 or 2 also set a trade-sign filter; other values set neither.
    @JvmField
    @Autowired
    var type = 0

    // Thirteen header labels, matched by index with rankValues.
    val topTabName: ArrayList<String> by lazy {
        arrayListOf(
            "最新价", "涨跌幅", "三阳开泰", "信号时间",
            "资金战法", "持仓私募(家)", "高管增持(次)", "龙虎榜上榜(次)", "一致性空间",
            "所属行业", "成交额", "流通市值", "总市值"
        )

    }
    // Sort keys sent as orderBy, where index i sorts by the column labelled topTabName[i].
    private val rankValues: ArrayList<String> by lazy {
        arrayListOf(
            "currentPrice",
            "chgPct",
            "sykt",
            "xhsj",
            "zlcm",
            "privatePlacementNumber",
            "executivesIncreaseNumber",
            "onLeadingNumber",
            "potentialPrice",
            "sshy",
            "turnoverVal",
            "circulationMarketValue",
            "totalMarketValue"
        )
    }
    // Stays empty unless type is 1, and is sent with every request.
    private var zlcmTradeSign = ""
    // Stays empty unless type is 2.
    private var syktTradeSign = ""
    // The default sort matches the header tab at index 1, which initTabTopInfo marks "down".
    private var orderBy = "chgPct"
    private var rule = "desc"
    // Page of the last request; load-more raises it first and an error lowers it back.
    private var pageNum = 1

    private val topTabData: ArrayList<TabTopInfo> by lazy { ArrayList() }
    private val topTitleAdapter: SelectStockDetailTopTitleAdapter by lazy { SelectStockDetailTopTitleAdapter() }


    private val contentAdapter: SelectStockDetailContentAdapter by lazy { SelectStockDetailContentAdapter() }
    private val jjSelectStocks: ArrayList<DigGoldSelectStockInfo> by lazy { ArrayList() }
    private val categories: ArrayList<Category> by lazy { ArrayList() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jj_select_stock_detail)
        activityFullScreen(this)
        // Must run before initView, because initView reads type to pick the title and filters.
        ARouter.getInstance().inject(this)
        initView()
        initTabTopInfo()
        initRv()
    }

    @Suppress("UNCHECKED_CAST")
    private fun initView() {
        // Registered before the first getStockInfo call, which needs loadService to show loading.
        loadService = LoadSir.getDefault().register(smart)
        // Only load-more is enabled; sort changes and the first load reload through
        // getStockInfo(false).
        smart.setEnableRefresh(false)
        smart.setOnLoadMoreListener {
            getStockInfo(true)
        }
        title_view.setOnBackClickListener {
            finish()
        }

        // For example, type 1 gives title 好筹码 and sends zlcmTradeSign "buy" with an empty
        // syktTradeSign.
        when (type) {
            0 -> {
                title_view.setTitle("好公司")
            }
            1 -> {
                title_view.setTitle("好筹码")
                zlcmTradeSign = "buy"
            }
            2 -> {
                title_view.setTitle("好买点")
                syktTradeSign = "buy"
            }
        }
        getStockInfo()
    }


    private fun initTabTopInfo() {
        topTabData.clear()
        topTabName.forEachIndexed { index, value ->
            val info = if (index == 1) {
                TabTopInfo(value, "down")
            } else {
                TabTopInfo(value)
            }
            topTabData.add(info)
        }
        topTitleAdapter.setList(topTabData)

    }

    private fun initRv() {

        rv_title.adapter = topTitleAdapter
        rv_title.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        topTitleAdapter.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                val info = obj as TabTopInfo
                // Finds the tapped tab by its position and takes the sort key at the same index.
                topTabName.forEachIndexed { index, _ ->
                    if (info.position == index) {
                        orderBy = rankValues[index]
                        rule = info.rule
                        // Reloads from page 1 with a page size equal to the rows now shown, so the
                        // list keeps its length under the new order.
                        getStockInfo(false, jjSelectStocks.size)
                        // The next load-more continues after the rows just reloaded.
                        pageNum = maxOf(1, (jjSelectStocks.size + 19) / 20)
                        //切换排序的时候刷新
                        return@forEachIndexed
                    }
                }
            }
        })

        rv_content.adapter = contentAdapter
        rv_content.layoutManager = LinearLayoutManager(this)

        // Gives the content adapter the header list.
        contentAdapter.initRecyclerView(rv_title)
        rv_content.overScrollMode = View.OVER_SCROLL_NEVER
        rv_content.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {

                        // Quotes are subscribed only for rows visible once scrolling stops.
                        isScrolling = false
                        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val firstVisible = linearLayoutManager.findFirstVisibleItemPosition()
                        val lastVisible = linearLayoutManager.findLastVisibleItemPosition()
                        QuoteService.registerQuote(this@JJSelectStockDetailActivity, firstVisible, lastVisible, this@JJSelectStockDetailActivity)

                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> {

                        isScrolling = true

                    }
                }
            }
        })
        // Tracks scroll state reported by the adapter, so onNewQuote skips updates while rows
        // move.
        contentAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                when (which) {
                    //松手
                    BaseFormQuickAdapter.SCROLL_STATE_IDLE -> {
                        isScrolling = false
                    }
                    //拖动中
                    BaseFormQuickAdapter.SCROLL_STATE_DRAGGING -> {
                        isScrolling = true

                    }
                }
            }
        })
    }

    private fun getStockInfo(isLoadMore: Boolean = false, pageSize: Int = 20) {

        if (isLoadMore) {
            // Raised before the request, so the error handler must lower it again.
            pageNum++
        } else {
            loadService?.let { it.showLoading() }
            pageNum = 1
        }

        RetrofitManager.model.getDigGoldSelectStock(
            zlcmTradeSign = zlcmTradeSign, syktTradeSign = syktTradeSign,
            orderBy = orderBy, rule = rule, pageNum = pageNum, pageSize = pageSize
        )
            .bindUntilEvent(this@JJSelectStockDetailActivity, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                if (isLoadMore) {
                    pageNum--
                    smart.finishLoadMore(false)
                } else {
                    loadService?.let { it.showError() }
                }
            }, onNext = {
                loadService?.showSuccess()

                if (it.info.list.isNullOrEmpty()) {
                    smart.finishLoadMoreWithNoMoreData()
                } else {
                    if (isLoadMore) {
                        smart.finishLoadMore()
                    } else {
                        // A fresh load replaces the list and its codes; load-more appends to both.
                        jjSelectStocks.clear()
                        categories.clear()
                        smart.finishRefresh()
                    }

                    it.info.list.forEach {
                        val category = Category()
                        category.id = it.code
                        categories.add(category)
                    }
                    // The codes of every loaded row go to QuoteService, not just those of the new
                    // page.
                    QuoteService.setCategories(this@JJSelectStockDetailActivity, categories, this)
                    jjSelectStocks.addAll(it.info.list)

                    contentAdapter.setList(jjSelectStocks)
                    // A page shorter than 20 rows is taken as the last one, so load-more stops.
                    if (it.info.list.size < 20) {
                        smart.finishLoadMoreWithNoMoreData()
                    }
                }

            })


    }

    override fun onNewQuote(quote: Quote?) {
        // Quotes that arrive during a drag are dropped, not queued.
        if (isScrolling) return
        runOnUiThread {
            // Each row whose code equals the quote id gets the quote and is redrawn.
            jjSelectStocks.forEachIndexed { index, stockInfo ->
                if (quote != null && quote.id == stockInfo.code) {
                    stockInfo.quote = quote as GGQuote
                    contentAdapter.notifyItemChanged(index)
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the quote subscriptions set up by setCategories and registerQuote.
        QuoteService.destory(this)

    }

}
