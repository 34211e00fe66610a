/*
 * Shows a searchable, sortable, paged list of per-stock forecast rows fetched through
 * RetrofitManager.model.getJsyzxData. A horizontal header RecyclerView of column tabs drives
 * sorting: a tab click maps its position to a field name and refetches, while search text changes
 * and load-more go through the same getJsyzxInfo. That method shares the fields orderBy, rule, key
 * and pageNum, and either replaces or appends adapter rows while LoadSir switches between loading,
 * error, empty and content pages. The first request is issued from initView, before initTabTopInfo
 * and initRv run.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.listener.TextWatcherListener
import com.zenvora.base.widget.TitleView
import com.zenvora.common.dialog.showKnowDialog
import com.zenvora.common.widget.SearchBar
import com.zenvora.design.modifyEmptyUI
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.design.showLoading
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.JSYZXATopTitleAdapter
import com.zenvora.qmx.quote.adapter.JSYZXContentAdapter

/**
 * 机构预测
 */
class JSYZXActivity : BaseActivity() {

    private var loadService: LoadService<Any>? = null
    /**
     * topTabName and rankValues are parallel lists of 15 entries each, so tab i sorts by
     * rankValues[i]; for example, index 1 "涨跌幅" maps to "chgPct". Reordering one list without the
     * other sends the wrong sort field.
     */
    val topTabName: ArrayList<String> by lazy {
        arrayListOf(
            "现价", "涨跌幅", "预期最高价", "预期最低价", "预期平均价",
            "距平均价空间", "近一年预测机构家数", "换手率", "流通市值", "总市值",
            "所属行业(Ⅰ)", "所属行业(Ⅱ)", "5日涨幅", "10日涨幅", "20日涨幅",
        )
    }

    private val rankValues: ArrayList<String> by lazy {
        arrayListOf(
            "currentPrice",
            "chgPct",
            "maxPrice",
            "minPrice",
            "avgPrice",
            "potentialPricePrpe",
            "orgTotal",
            "turnoverRate",
            "circulationMarketValue",
            "totalMarketValue",
            "primaryIndustryName",
            "subordinateToTheIndustry",
            "chgPct5",
            "chgPct10",
            "chgPct20"
        )
    }

    /**
     * orderBy and rule start empty, so requests send empty strings until a header tab is clicked.
     */
    private var orderBy = ""
    private var rule = ""
    /**
     * pageNum is 1-based. A fresh query resets it to 1, and each load-more increments it before
     * sending.
     */
    private var pageNum = 1
    private val topTabData: ArrayList<TabTopInfo> by lazy { arrayListOf() }
    private val topTitleAdapter: JSYZXATopTitleAdapter by lazy { JSYZXATopTitleAdapter() }
    private val contentAdapter: JSYZXContentAdapter by lazy { JSYZXContentAdapter() }
    private var key = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jsyzx)

        initView()
        initTabTopInfo()
        initRv()
    }

    private fun initView() {
        // LoadSir wraps the SmartRefreshLayout, so its status pages take the place of that layout.
        loadService = LoadSir.getDefault().register(findViewById<SmartRefreshLayout>(R.id.smart))
        loadService?.modifyEmptyUI("近一年暂无该股票机构预测数据", R.drawable.bg_no_search)
        findViewById<SearchBar>(R.id.search_bar).addTextChangedListener(object :
            TextWatcherListener {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every text change starts a new first-page request. Replies for older text are
                // dropped in getJsyzxInfo by comparing against key.
                key = s.toString()
                getJsyzxInfo()
            }
        })
        // Pull-to-refresh is off, so paging happens only through load-more.
        findViewById<SmartRefreshLayout>(R.id.smart).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.smart).setOnLoadMoreListener { getJsyzxInfo(true) }
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener { finish() }
        findViewById<ImageView>(R.id.iv_tip).setOnClickListener {
            showKnowDialog("说明", "fxsyzx")
        }
        getJsyzxInfo()
    }

    private fun initTabTopInfo() {
        topTabData.clear()
        topTabName.forEachIndexed { index, s ->
            val tabTopInfo = if (index == 1) TabTopInfo(s, "down") else TabTopInfo(s)
            topTabData.add(tabTopInfo)
        }
        topTitleAdapter.setList(topTabData)
    }

    private fun initRv() {
        findViewById<RecyclerView>(R.id.rv_title).adapter = topTitleAdapter
        findViewById<RecyclerView>(R.id.rv_title).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        topTitleAdapter.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                val tabInfo = obj as TabTopInfo

                // The loop looks for the index equal to tabInfo.position. The return exits click
                // after the first match, so each click sends at most one request. A null or
                // unmatched position fetches nothing.
                topTabName.forEachIndexed { index, s ->
                    if (tabInfo.position != null && tabInfo.position == index) {
                        orderBy = rankValues[index]
                        rule = tabInfo.rule
                        getJsyzxInfo()
                        return
                    }
                }
            }
        })
        findViewById<RecyclerView>(R.id.rv_content).adapter = contentAdapter
        findViewById<RecyclerView>(R.id.rv_content).layoutManager = LinearLayoutManager(this)
        contentAdapter.initRecyclerView(findViewById<RecyclerView>(R.id.rv_title))
        findViewById<RecyclerView>(R.id.rv_content).overScrollMode =
            RecyclerView.OVER_SCROLL_NEVER
        // attachToRoot is false: the RecyclerView supplies the layout params, and the adapter
        // attaches the footer itself.
        contentAdapter.addFooterView(
            layoutInflater.inflate(
                R.layout.layout_declare_foot,
                findViewById<RecyclerView>(R.id.rv_content),
                false
            )
        )
    }

    /**
     * A non-load-more call shows the loading page, clears the no-more-data flag and restarts at
     * page 1. Load-more only advances the page; two load-mores after a fresh query request page 3
     * with pageSize 20.
     */
    private fun getJsyzxInfo(isLoadMore: Boolean = false, pageSize: Int = 20) {
        if (isLoadMore) {
            pageNum += 1
        } else {
            loadService?.showLoading()
            findViewById<SmartRefreshLayout>(R.id.smart).setNoMoreData(false)
            pageNum = 1
        }
        // keyword captures the search text at send time, and both callbacks return early if key
        // has changed since. Typing "ab" quickly therefore cannot let the reply for "a" overwrite
        // the list or status page.
        val keyword = key
        RetrofitManager.model.getJsyzxData(orderBy, rule, key, pageNum, pageSize)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError().subscribeBy({
                if (keyword != key) return@subscribeBy
                findViewById<LinearLayout>(R.id.ll_root).gone()
                loadService?.showError()
            }, onNext = { result ->
                if (keyword != key) return@subscribeBy
                loadService?.showSuccess()
                if (result.info.list.isNullOrEmpty()) {
                    // An empty page during load-more ends paging in the no-more-data state. On a
                    // fresh query, it hides the list root and shows the empty page instead.
                    if (isLoadMore) {
                        findViewById<SmartRefreshLayout>(R.id.smart).finishLoadMoreWithNoMoreData()
                    } else {
                        findViewById<LinearLayout>(R.id.ll_root).gone()
                        loadService?.showEmpty()
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_root).show()
                    // Load-more appends rows to the adapter, while a fresh query replaces all of
                    // them.
                    if (isLoadMore) {
                        contentAdapter.addData(result.info.list.orEmpty())
                        findViewById<SmartRefreshLayout>(R.id.smart).finishLoadMore()
                    } else {
                        contentAdapter.setList(result.info.list.orEmpty())
                        findViewById<SmartRefreshLayout>(R.id.smart).finishRefresh()
                    }
                }
            })
    }

}
