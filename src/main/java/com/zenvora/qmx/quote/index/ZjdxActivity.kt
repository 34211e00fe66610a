/*
 * Shows a paged ranking of money-flow data, switching between a sector mode (two tabs) and a stock
 * mode (third tab) and feeding both a row adapter and a frozen first-column adapter in rank_list.
 * Each change of tab, time window, sort column or filter goes through loadData, which builds
 * request params from the shared state (currentType, bkType, lastN or startTime/endTime,
 * currentRankType, filter maps, page) and calls getZLQLInfo. On success the returned codes are
 * registered with QuoteProvider, and onNewQuote patches live quotes into the rows. Stock filters
 * can also come back through onActivityResult, which restores the time window and rebuilds the
 * stock filter params before reloading.
 */
package com.zenvora.qmx.quote.index

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.zenvora.base.BaseActivity
import com.zenvora.base.bean.ScrollTabEntity
import com.zenvora.base.ktx.getColors
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.activityFullScreen
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.widget.TabEntity
import com.zenvora.chart.dataprovide.QuoteDataProvider
import com.zenvora.common.ACTIVITY_REQUEST_CODE_ZJDX
import com.zenvora.design.ColorService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.ZLQLFilterInfo
import com.zenvora.http.bean.ZLQLInfo
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryListAdapter
import com.zenvora.qmx.quote.adapter.CategoryNameListAdapter
import com.zenvora.qmx.quote.adapter.ZLQLBkAdapter
import com.zenvora.qmx.quote.adapter.ZLQLStockAdapter
import com.zenvora.qmx.quote.dialog.ZLQLFilterDialog
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import kotlinx.android.synthetic.main.activity_zjdx.*

class ZjdxActivity : BaseActivity(), OnQuoteListener {

    // Both dialogs are created on first use and reused, so their selections persist between
    // openings.
    private var stockDialog: ZLQLFilterDialog? = null
    private var bkDialog: ZLQLFilterDialog? = null
    // Filter key/value pairs from the last confirmed dialog; null or empty means no filter, which
    // also drives the grey filter icon.
    private var stockFilterParams: ArrayMap<String, String>? = null
    private var bkFilterParams: ArrayMap<String, String>? = null
    // Sort column picked in the rank header; reset to null on every tab change so a new list
    // starts with no orderBy.
    private var currentRankType: BkRankTypeData? = null

    private fun showBkFilterDialog() {
        // Only the first call creates the dialog; later calls reuse it and just reattach the
        // confirm callback.
        if(bkDialog == null) {
             bkDialog = ZLQLFilterDialog(this)
        }
        bkDialog!!.setOnConfirmListener {
            bkFilterParams = it
            // Recolour before reloading so the icon reflects the new filter even if the request
            // fails.
            changeFilterColor(bkFilterParams.isNullOrEmpty())
            loadData()
        }
        bkDialog!!.show()
    }

    private fun showStockFilterDialog() {
        if(stockDialog == null) {
            // The true flag selects the stock variant; on creation it restores any filters already
            // received through onActivityResult.
            stockDialog = ZLQLFilterDialog(this,true).apply {
                stockFilters?.let {
                    showLastFilter(it)
                }
            }
        }
        stockDialog!!.setOnConfirmListener {
            stockFilterParams = it
            changeFilterColor(stockFilterParams.isNullOrEmpty())
            loadData()
        }
        stockDialog!!.show()

    }

    private fun changeFilterColor(isEmpty: Boolean) {
        // A non-empty filter uses profitColor and the checked icon; an empty one uses gray and the
        // unchecked icon.
        tv_filter.setTextColor(
            if(isEmpty.not()) ColorService.profitColor else getColors(
                this,
                R.color.gray
            )
        )
        tv_filter.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            if(isEmpty.not()) checkFilter else uncheckFilter,
            null
        )
    }

    private val subTabEntities by lazy {
        ArrayList<CustomTabEntity>()
    }

    private val tabTimeEntity by lazy {
        ArrayList<ScrollTabEntity>()
    }

    // Index into tabTimeEntity of the selected time tab; it is passed to the sector adapter and
    // restored from onActivityResult.
    private var checkTimeTabPosition = 0

    private val tabs by lazy {
        arrayListOf("行业", "概念", "全部股票")
    }

    private val mBkAdapater by lazy {
        ZLQLBkAdapter()
    }

    private val mBkCategoryAdapter by lazy {
        CategoryNameListAdapter()
    }

    private val mAdapter by lazy {
        ZLQLStockAdapter()
    }

    private val mCategoryAdapter by lazy {
        CategoryListAdapter()
    }

    private val bkRankList by lazy {
        arrayListOf(
            "主力资金\n净流入",
            "主力资金\n增减仓",
            "主力资金\n净流入天数",
            "敢死队资金\n净流入",
            "敢死队资金\n增减仓",
            "敢死队资金\n净流入天数",
            "机构资金\n净流入",
            "机构资金\n增减仓",
            "机构资金\n净流入天数",
            "区间\n涨跌幅",
            "涨跌幅",
            "成交额",
            "区间\n日均成交额",
            "区间\n换手率"
        )
    }

    // Stock-tab header labels: built from bkRankList via replace, then one extra column label is
    // appended, so it has one more column than the sector list.
    private val rankList by lazy {
        val list = arrayListOf<String>()
        list.replace(bkRankList)
        list.add("流通市值")
        list
    }

    private var startTime = 0L
    private var endTime = 0L

    // Reused across requests and cleared at the start of each params build, so no key from a
    // previous tab or filter leaks into the next request.
    private val bkParams by lazy {
        HashMap<String, String>()
    }

    private val stockParams by lazy {
        HashMap<String, String>()
    }

    private var stockFilters : ArrayList<ZLQLFilterInfo>? = null

    private val checkFilter by lazy {
        ContextCompat.getDrawable(this, R.drawable.ic_filter_checked)
    }

    private val uncheckFilter by lazy {
        ContextCompat.getDrawable(this, R.drawable.ic_filter_uncheck)
    }

    private val mCategories by lazy {
        ArrayList<Category>()
    }

    // Rows loaded so far across pages, in adapter order; onNewQuote uses its indexes as adapter
    // positions.
    private val mData by lazy {
        ArrayList<ZLQLInfo>()
    }

    // Selects the endpoint type, the params builder, the adapters and the empty message.
    private var currentType = TYPE_BK

    // Category value sent for sectors: 2 for the first tab and 3 for the second; the default
    // matches tab 0.
    private var bkType = 2

    // One-based page number; reset to 1 for a fresh load and incremented for load-more.
    private var page = 1

    // Day count from the selected time tab; 0 means a custom startTime/endTime range.
    private var lastN = 1

    companion object {
        const val TYPE_BK = "main-force-bk"
        const val TYPE_STOCK = "main-force-stock"

        const val EMPTY_BK = "未找到满足条件的板块"
        const val EMPTY_STOCK = "未找到满足条件的股票"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zjdx)
        activityFullScreen(this)
        initView()
        // getLastN is asynchronous, but while lastN is non-zero the request sends only lastN, so
        // loadData does not need to wait for the returned range.
        getLastN()
        loadData()
    }

    private fun initView() {
        initTab()
        iv_back.setOnClickListener {
            onBackPressed()
        }
        tv_filter.setOnClickListener {
            if(currentType == TYPE_BK) showBkFilterDialog() else showStockFilterDialog()
        }
        // Custom range picker: only this callback triggers a load when the custom time tab is
        // active.
        view_time_check.setOnItemClickListener { startTime, endTime ->
            this.startTime = startTime
            this.endTime = endTime
            loadData()
        }
        rank_list.setTabRankData(getString(R.string.category),bkRankList,true)
        rank_list.setOnRankListListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // which == 2 is handled as a request for the next page; any BkRankTypeData object
                // becomes the new sort and reloads from page 1.
                if (which == 2) {
                    loadData(true)
                } else if (obj is BkRankTypeData) {
                    currentRankType = obj
                    loadData()
                }
            }
        })
        // isScrolling lets onNewQuote skip quote updates while the list is moving.
        rank_list.addOnScrollListener { newState, _, _ ->
            isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
        }
    }

    private fun initTab() {
        subTabEntities.clear()
        tabs.forEach { subTabEntities.add(TabEntity(it)) }
        tab.setTabData(subTabEntities)
        tab.setOnTabSelectListener(object : OnTabSelectListener {

            override fun onTabReselect(position: Int) {
            }

            override fun onTabSelect(position: Int) {
                // Drop the quote subscription for the old list before switching; the next
                // successful load registers the new codes.
                QuoteProvider.getInstance().destroy(this@ZjdxActivity)
                if (position == 0 || position == 1) {
                    currentType = TYPE_BK
                    tv_filter.text = getString(R.string.filter_bk)
                    rank_list.setTabRankData(getString(R.string.category),bkRankList,true)
                    bkType = when (position) {
                        0 -> 2
                        else -> 3
                    }
                    changeFilterColor(bkFilterParams.isNullOrEmpty())
                } else {
                    rank_list.setTabRankData(getString(R.string.category_code),rankList,true)
                    currentType = TYPE_STOCK
                    tv_filter.text = getString(R.string.filter_stock)
                    // The stock icon also counts filters restored via onActivityResult, not only
                    // those confirmed in the dialog.
                    changeFilterColor(stockFilterParams.isNullOrEmpty() && stockFilters.isNullOrEmpty())
                }
                currentRankType = null
                loadData()
            }

        })
        tab.currentTab = 0

        // Each entry carries the day count as its data string, parsed into lastN; "0" marks the
        // custom range entry.
        tabTimeEntity.clear()
        tabTimeEntity.add(ScrollTabEntity("近1日", "1"))
        tabTimeEntity.add(ScrollTabEntity("近3日", "3"))
        tabTimeEntity.add(ScrollTabEntity("近5日", "5"))
        tabTimeEntity.add(ScrollTabEntity("自定义", "0"))

        tab_time.setTabEntiy(tabTimeEntity)
        tab_time.setCurrentIndex(0)
        tab_time.setOnItemClickListener { position,it ->
            checkTimeTabPosition = position
            lastN = it.data.toInt()
            // A fixed window fetches its range and reloads at once; the custom entry only prefills
            // the picker and waits for its callback.
            if(lastN != 0) {
                getLastN()
                loadData()
            } else {
                view_time_check.setTime(startTime, endTime)
            }
            view_time_check.showElseGone { lastN == 0 }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for this request code is handled; extras that are missing keep the
        // current time values as defaults.
        if(requestCode == ACTIVITY_REQUEST_CODE_ZJDX && resultCode == Activity.RESULT_OK){
            stockFilters = QuoteDataProvider.stockFilters
            data?.let {
                checkTimeTabPosition = it.getIntExtra("timeCheckPosition", checkTimeTabPosition)
                startTime = it.getLongExtra("startTime", startTime)
                endTime = it.getLongExtra("endTime", endTime)
            }
            // lastN is recomputed from the restored tab position so the next request matches the
            // tab shown.
            lastN = tabTimeEntity[checkTimeTabPosition].data.toInt()
            if(lastN == 0) {
                view_time_check.setTime(startTime, endTime)
                view_time_check.show()
            }
            tab_time.setCurrentIndex(checkTimeTabPosition)
            stockFilters?.let {
                // The map is reused and cleared, then filled with each filter's operate pair and
                // filter pair; a repeated key keeps the last value.
                stockFilterParams = (stockFilterParams ?: ArrayMap<String, String>()).apply { clear() }
                it.forEach {
                    stockFilterParams?.put(it.operateKey, it.operateValue)
                    stockFilterParams?.put(it.filterKey, it.filterValue)
                }
                // Keeps the reused stock dialog in step with the filters that came back.
                stockDialog?.showLastFilter(it)
            }
            loadData()
        }
    }

    // Asks the server for the start and end timestamps of the last lastN days; they are used by
    // the sector adapter and by the custom picker prefill.
    private fun getLastN() {
        RetrofitManager.model.getLastNtime(lastN)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                startTime = it.info.startTime
                endTime = it.info.endTime
            }
    }

    private fun loadData(isLoadMore: Boolean = false) {
        // Fresh load resets to page 1; load-more advances, and the error handler steps back so a
        // retry asks for the same page again.
        page = (if (isLoadMore) 1 + page else 1)
        val params = if(currentType == TYPE_BK) getBksParams() else getStocksParams()
        // A fresh load drops old rows before the request so mData indexes restart at 0 with the
        // new list.
        if (!isLoadMore) {
            mData.clear()
            rank_list.setRefreshState(6)
        }
        RetrofitManager.model.getZLQLInfo(currentType, params)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                if (isLoadMore) page--
                rank_list.showError()
            }) {
                rank_list.showSuccess()
                // mCategories holds only this page's codes, so each register call covers the rows
                // just received.
                mCategories.clear()

                val list = it.info.list
                if (list.isNullOrEmpty()) {
                    val msg = if (currentType == TYPE_BK) EMPTY_BK else EMPTY_STOCK
                    // An empty load-more page only changes the footer state, keeping rows already
                    // shown; an empty first page shows the mode's empty message.
                    if (isLoadMore) {
                        rank_list.setRefreshState(3)
                    } else {
                        rank_list.showEmpty(msg)
                    }
                } else {
                    list.forEach { info ->
                        mCategories.add(Category(info.code))
                        mData.add(info)
                    }
                    // Fetching the adapter also pushes the current time tab and range into the
                    // sector adapter before binding.
                    val adapter = getCurrentAdapter()
                    val categoryAdapter = getCurrentCategoryAdapter()
                    rank_list.setAdapter(adapter, categoryAdapter)
                    if (isLoadMore) {
                        adapter.addData(list)
                        categoryAdapter.addData(list)
                        rank_list.setRefreshState(5)
                    } else {
                        adapter.setList(list)
                        categoryAdapter.setList(list)
                        rank_list.setRefreshState(4)
                    }
                    QuoteProvider.getInstance().register(this, mCategories, this)
                    // Page size is 20, so a shorter page means no more data: for example, 12 rows
                    // on page 3 set the same state as an empty load-more page.
                    if (list.size < 20) rank_list.setRefreshState(3)
                }

            }
    }

    override fun onNewQuote(quote: Quote?) {
        // Quotes that arrive while the list scrolls are dropped, not queued; the next quote for
        // that code refreshes the row.
        if(isScrolling) {
            return
        }
        // Adapter notifications must run on the main thread, so the update is posted there.
        runOnUiThread {
            quote?.let {quote ->
                mData.forEachIndexed { index, zLQLInfo ->
                    if (quote.id == zLQLInfo.code) {
                        zLQLInfo.quote = quote
                        // Uses a payload so the adapter can do a partial rebind of just the quote
                        // fields.
                        getCurrentAdapter().notifyItemChanged(index,100)
                    }
                }
            }
        }
    }

    private fun getCurrentAdapter() : BaseQuickAdapter<IRankTabList, BaseViewHolder> {
       return if (currentType == TYPE_BK) {
            mBkAdapater.checkTabPosition = checkTimeTabPosition
            mBkAdapater.startTime = startTime
            mBkAdapater.endTime = endTime
            mBkAdapater
        } else mAdapter
    }

    private fun getCurrentCategoryAdapter() : BaseQuickAdapter<IRankTabList, BaseViewHolder> {
        return if (currentType == TYPE_BK) {
            mBkCategoryAdapter
        } else mCategoryAdapter
    }

    private fun getBksParams() : HashMap<String,String> {
        bkParams.clear()
        // The range is sent only for the custom tab once endTime is set; otherwise lastN is sent.
        if(lastN == 0 && endTime != 0L) {
            bkParams["start"] = startTime.time2YearMonth()
            bkParams["end"] = endTime.time2YearMonth()
        } else {
            bkParams["lastN"] = lastN.toString()
        }
        bkParams["category"] = bkType.toString()
        currentRankType?.let {
            var orderBy = it.orderBy
            // The sort key "value" is renamed to "turnoverVal" before it is sent.
            orderBy = if(orderBy == "value") "turnoverVal" else orderBy
            bkParams["orderBy"] = orderBy
            bkParams["direction"] = it.rule
        }
        // Filter entries are added after the sort keys, so a filter key with the same name
        // overrides them.
        bkFilterParams?.let { bkParams.putAll(it) }
        // Paging keys are written last, so they always win over filter entries.
        bkParams["pageNum"] = page.toString()
        bkParams["pageSize"] = "20"
        return bkParams
    }

    private fun getStocksParams() : HashMap<String,String> {
        stockParams.clear()
        // Unlike the sector builder, the stock builder sends the range whenever lastN is 0, even
        // if endTime is still 0.
        if(lastN == 0) {
            stockParams["start"] = startTime.time2YearMonth()
            stockParams["end"] = endTime.time2YearMonth()
        } else {
            stockParams["lastN"] = lastN.toString()
        }
        currentRankType?.let {
            var orderBy = it.orderBy
            // Two sort keys are renamed for stocks: "value" to "turnoverVal" and
            // "circulationMarketValue" to "circulationMarketVal".
            orderBy = if(orderBy == "value") "turnoverVal" else if(orderBy == "circulationMarketValue") "circulationMarketVal" else orderBy
            stockParams["orderBy"] = orderBy
            stockParams["direction"] = it.rule
        }
        stockFilterParams?.let { stockParams.putAll(it) }
        stockParams["pageNum"] = page.toString()
        stockParams["pageSize"] = "20"
        return stockParams
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared stock filter store and unregisters quote updates when the screen goes
        // away.
        QuoteDataProvider.stockFilters.clear()
        QuoteProvider.getInstance().destroy(this)
    }
}
