/*
 * Shows survey records for one stock as a paged, pull-to-refresh list, with a live quote header
 * for the same stock. onCreate injects the routed extras into the public fields before initView
 * runs. initView registers the quote listener, may recompute the date window, and wires up the
 * list and refresh callbacks; loadData then fetches page 1. Each refresh or load-more goes back
 * through loadData, which tracks the position in page and passes results to the adapter and the
 * LoadSir states. The QuoteProvider registration made in initView is released in onDestroy.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenvora.base.BaseActivity
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.widget.TitleView
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.SurveyDetailAdapter
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import unnamed.createVerticalDividerItemDecoration

class SurveyDetailActivity : BaseActivity(), OnQuoteListener {

    /**
     * Filled from the "stockId" extra; it drives the quote subscription, the record request and
     * the adapter.
     */
    @JvmField
    var stockId = ""

    /**
     * Number of years to look back; when nonzero it overrides startDate and endDate in initView.
     */
    @JvmField
    var timeRange = 0

    @JvmField
    var startDate = ""

    @JvmField
    var endDate = ""


    /**
     * Wraps the refresh layout so the success, empty and error states can replace its content.
     */
    private var loadService: LoadService<*>? = null

    private val mAdapter by lazy { SurveyDetailAdapter() }

    /**
     * One-based page of the latest request; it is rolled back when a load-more fails.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_survey_detail)
        // Must run before initView and loadData, which read stockId, timeRange and the dates.
        ARouter.getInstance().inject(this)
        initView()
        loadData()
    }

    private fun initView() {
        val category = Category(stockId)
        QuoteProvider.getInstance().register(this, category, this)
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            onBackPressed()
        }
        // Example: timeRange = 2 subtracts 2 × 31536000000 ms (365 days each) from now. The Long
        // literal keeps the product from overflowing Int.
        if (timeRange != 0) {
            val time = System.currentTimeMillis()
            endDate = time.time2YearMonth()
            startDate = (time - timeRange * 31536000000L).time2YearMonth()
        }
        loadService = LoadSir.getDefault().register(findViewById<SmartRefreshLayout>(R.id.refresh_view))
        findViewById<RecyclerView>(R.id.rcv_view).apply {
            layoutManager = LinearLayoutManager(this@SurveyDetailActivity)
            adapter = mAdapter
            addItemDecoration(
                createVerticalDividerItemDecoration(
                    this@SurveyDetailActivity,
                    ColorDrawable(ContextCompat.getColor(this@SurveyDetailActivity, R.color.ds_split4))
                )
            )
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_view).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(true)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Re-enables load-more after an earlier response reported no more data.
                findViewById<SmartRefreshLayout>(R.id.refresh_view).resetNoMoreData()
                loadData()
            }
        })
        mAdapter.stockId = stockId
    }

    /**
     * Inflated without a parent, because the adapter attaches it as the list footer.
     */
    private fun createFooterView(): View {
        return layoutInflater.inflate(R.layout.layout_data_source_foot, null, false)
    }

    private fun loadData(isLoadMore: Boolean = false) {
        // a refresh starts again from the first page
        page = if (isLoadMore) ++page else 1
        // The request is bound to ON_DESTROY, so it ends together with the activity.
        RetrofitManager.model.querySurveyRecordList(stockId, startDate, endDate, page)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError().subscribeBy(onError = {
                if (isLoadMore) {
                    // Undoes the increment so the next load-more asks for the same page again.
                    page--
                    findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMore(false)
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh(false)
                }
                loadService?.showError()
            }, onNext = {
                loadService?.showSuccess()
                val list = it.info.list
                if (list.isNullOrEmpty()) {
                    // An empty load-more page ends paging, while an empty first page switches to
                    // the empty state.
                    if (isLoadMore) {
                        findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMoreWithNoMoreData()
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
                        loadService?.showEmpty() //无数据
                    }
                } else {
                    if (isLoadMore) {
                        mAdapter.addData(list)
                        findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMore()
                    } else {
                        mAdapter.setList(list)
                        findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
                    }
                }

                if (list.size < 20) {
                    // Fewer than 20 items counts as the last page. For example, 13 items on page 3
                    // stops load-more and appends the footer. The footerLayoutCount check keeps it
                    // to a single footer across pages and refreshes.
                    findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMoreWithNoMoreData()
                    if (mAdapter.footerLayoutCount < 1) {
                        mAdapter.addFooterView(createFooterView())
                    }
                }
            })
    }


    /**
     * Null quotes are ignored, and only quotes whose id equals stockId update the header views.
     */
    override fun onNewQuote(quote: Quote?) {
        quote?.let {
            if (it.id == stockId) {
                findViewById<TextView>(R.id.tv_stock_name).text = it.stockName
                findViewById<TextView>(R.id.tv_stock_id).text = "(${it.stockID})"
                findViewById<TextView>(R.id.tv_price).setLatestPrice(it)
                findViewById<TextView>(R.id.tv_zdf).setZDF(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the listener registered in initView.
        QuoteProvider.getInstance().destroy(this)
    }
}
