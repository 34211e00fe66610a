/*
 * Shows a paged list of per-stock fund inflow rows for one trade date and keeps their quotes live.
 * The date controls, both rank headers, pull-to-refresh and load-more all go through loadData.
 * loadData requests a page by tradeDate, sort rule and page number, fills mData and the adapter in
 * step, and hands the page's stock codes to QuoteService. Quotes then arrive through onNewQuote,
 * which updates matching rows in place. updateTime must be injected before initView, because it
 * seeds mDate, tradeDate and the date label.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenvora.base.BaseActivity
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.base.utils.getDayAgoBeforeTime
import com.zenvora.base.utils.getYearMonthDay
import com.zenvora.base.utils.time2Str
import com.zenvora.common.service.QuoteService
import com.zenvora.design.showEmpty
import com.zenvora.http.HttpListInfoResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.FundInStock
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.GGFundInAdapter
import com.zenvora.qmx.quote.fragment.showTimePickerView
import com.zenvora.socket.quote.OnQuoteListener
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.activity_fund_in_stock.*
import unnamed.createVerticalDividerItemDecoration

class MoreFundInStockActivity : BaseActivity(), OnQuoteListener {
    private val mAdapter: GGFundInAdapter by lazy { GGFundInAdapter() }
    /**
     * Holds the stock codes of the most recent page only, because loadData clears and rebuilds it
     * on every call.
     */
    private val mCategories: ArrayList<Category> by lazy { arrayListOf<Category>() }
    /**
     * Every row loaded so far, in adapter order, so an index found here can be passed straight to
     * notifyItemChanged.
     */
    private val mData: ArrayList<FundInStock> by lazy { arrayListOf<FundInStock>() }

    /**
     * Sort chosen from a rank header; null means the default, fundNetBuy in descending order.
     */
    private var bkRankTypeData: BkRankTypeData? = null

    /**
     * Trade date in epoch milliseconds, read from the launching intent's "data" extra; it stays 0
     * when the extra is missing.
     */
    @JvmField
    var updateTime: Long = 0

    var mDate = Calendar.getInstance().time
    var tradeDate = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fund_in_stock)
        // Injection must come before initView, which reads updateTime to set the starting date.
        ARouter.getInstance().inject(this)
        initView()
        loadData()
    }

    private fun initView() {
        title_view.setOnBackClickListener {
            onBackPressed()
        }

        // The label and the request date are two formats of the same day, and tradeDate is the one
        // sent to the API.
        mDate = Date(updateTime)
        tv_date.text = updateTime.time2Str("yyyy年MM月dd日")
        tradeDate = updateTime.time2Str("yyyy-MM-dd")
        tv_date.setOnClickListener {
            // The picker opens at updateTime, the injected day, even after the arrows have moved
            // mDate.
            showTimePickerView(updateTime,
                object : OnItemClickListener{
                    override fun click(which: Int, obj: Any?) {
                        mDate = obj as Date
                        tradeDate = getCalendarUploadTime(mDate)
                        tv_date.text = getYearMonthDay(mDate)
                        loadData()
                    }
                })
        }
        iv_time_per.setOnClickListener {
            // The two arrows move mDate in opposite directions, recompute both date strings and
            // reload from page 1.
            mDate = getDayAgoBeforeTime(mDate, -1)
            tradeDate = getCalendarUploadTime(mDate)
            tv_date.text = getYearMonthDay(mDate)
            loadData()
        }
        iv_time_next.setOnClickListener {
            mDate = getDayAgoBeforeTime(mDate, 1)
            tradeDate = getCalendarUploadTime(mDate)
            tv_date.text = getYearMonthDay(mDate)
            loadData()
        }

        rcv_view.layoutManager = LinearLayoutManager(this)
        rcv_view.adapter = mAdapter
        rcv_view.addItemDecoration(createVerticalDividerItemDecoration(
            this, ColorDrawable(ContextCompat.getColor(this, R.color.ds_split4))))
        // isScrolling gates onNewQuote: it turns true on drag and false only at idle, so it stays
        // true while a fling settles.
        rcv_view.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        isScrolling = false
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        isScrolling = true
                    }
                }
            }
        })

        // LoadSir wraps the refresh layout to switch between success and empty states, and its
        // retry reloads the first page.
        loadService = LoadSir.getDefault().register(refresh_view, object : Callback.OnReloadListener{
            override fun onReload(v: View?) {
                loadData()
            }
        })

        refresh_view.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(isLoadMore = true)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData()
            }
        })
        rank_zl.setContent("净流入", true)
        rank_zdf.setContent("涨跌幅", true)
        // Picking a sort on one header resets the other, so only one ordering reaches the request;
        // obj carries orderBy and rule.
        rank_zl.setOnItemClickListner(object : OnItemClickListener{
            override fun click(which: Int, obj: Any?) {
                bkRankTypeData = obj as BkRankTypeData
                rank_zdf?.reset()
                loadData()
            }
        })
        rank_zdf.setOnItemClickListner(object : OnItemClickListener{
            override fun click(which: Int, obj: Any?) {
                bkRankTypeData = obj as BkRankTypeData
                rank_zl?.reset()
                loadData()
            }
        })
    }

    private fun createFootView(): View{
        return layoutInflater.inflate(R.layout.layout_data_source_foot, null)
    }

    private var page = 1
    private var loadService: LoadService<*>? = null

    /**
     * Fetches one page; isLoadMore appends the next page, otherwise the list restarts at page 1.
     */
    private fun loadData(isLoadMore: Boolean = false){
        mCategories.clear()

        if (isLoadMore) page++ else page = 1
        val orderBy = bkRankTypeData?.orderBy ?: "fundNetBuy"
        val rule = bkRankTypeData?.rule ?: "desc"
        // Clears any earlier end-of-list flag so a new date or sort can page again.
        refresh_view.resetNoMoreData()

        RetrofitManager.model
            .getFundInStock(tradeDate, rule, orderBy, page)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy { it: HttpListInfoResp<FundInStock> ->

                loadService?.showSuccess()

                val list = it.info.list
                // An empty first page shows the empty state, while an empty later page only marks
                // the end of the list.
                if (list.isEmpty()) {
                    if (isLoadMore) {
                        refresh_view.finishLoadMoreWithNoMoreData()
                    } else {
                        loadService?.showEmpty()
                    }
                }else {
                    // keep mData index-aligned with the adapter's rows
                    if (!isLoadMore) mData.clear()
                    mData.addAll(list)
                    if (isLoadMore) {
                        mAdapter.addData(list)
                        refresh_view.finishLoadMore()
                    } else {
                        mAdapter.data.clear()
                        mAdapter.setList(list)
                        refresh_view.finishRefresh()
                    }
                }

                for (item in list){
                    mCategories.add(Category(item.code))
                }

                // Pages hold up to 20 rows, so a shorter page is the last one: 13 rows, for
                // example, ends paging and adds the footer, which the count check limits to one.
                if (list.size < 20){
                    refresh_view.finishLoadMoreWithNoMoreData()
                    if (mAdapter.footerLayoutCount < 1)
                        mAdapter.addFooterView(createFootView())
                }

                // Only the codes of the page just loaded are passed, with this activity as the
                // listener for their quotes.
                QuoteService.setCategories(this, mCategories, this)
            }
    }

    /**
     * Quotes are dropped while the list is dragged; otherwise every row whose code equals the
     * quote id gets the new quote and a partial rebind.
     */
    override fun onNewQuote(it: Quote?) {
        run loop@ {
            // Because run is inline, this return exits onNewQuote itself.
            if (isScrolling) return
            it?.let { quote ->
                mData.forEachIndexed { index, f ->
                    if (quote.id == f.code) {
                        f.quote = quote
                        // payload for a partial quote refresh of the row
                        mAdapter.notifyItemChanged(index, 10)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        QuoteService.destory(this)
    }
}
