/*
 * Shows paged records for one stock over a start and end date range, beside a header with that
 * stock's live name, price and change. onCreate has ARouter fill stockId, startDate and endDate,
 * then initView and loadData read them. Pull-to-refresh reloads page 1 and replaces the list.
 * Load-more requests the next page and appends it. The page counter is shared state across these
 * requests and is rolled back when a load-more fails. initView registers the activity as a quote
 * listener with QuoteProvider, and onDestroy releases it.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenvora.base.BaseActivity
import com.zenvora.base.widget.TitleView
import com.zenvora.design.showError
import com.zenvora.design.showEmpty
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.SecuryTradeAdapter
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF

import kotlinx.android.synthetic.main.activity_secury_trade.*

import unnamed.createVerticalDividerItemDecoration

class SecuryTradeActivity : BaseActivity(), OnQuoteListener {

    /**
     * Stays null until initView registers refresh_view with LoadSir. It switches the screen
     * between the success, error and empty states.
     */
    private var loadService: LoadService<*>? = null

    // Filled from the intent extras by SecuryTradeActivity$$ARouter$$Autowired
    @JvmField
    var stockId = ""

    /**
     * Sent unchanged to getConsistencyList with endDate as the query range.
     */
    @JvmField
    var startDate: String = ""

    @JvmField
    var endDate: String = ""

    private val mAdapter by lazy { SecuryTradeAdapter() }

    /**
     * Last requested page number, starting at 1.
     */
    private var page: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_secury_trade)

        // Must run before initView and loadData, which read stockId and the dates. Without it they
        // would see empty strings.
        ARouter.getInstance().inject(this@SecuryTradeActivity)

        initView()
        loadData()
    }

    private fun initView() {
        val category = Category(stockId)
        // Listens for quotes for a Category built from stockId. onDestroy undoes this with
        // destroy(this).
        QuoteProvider.getInstance().register(this, category, this)

        findViewById<TitleView>(R.id.title_view).apply {
            this.setOnBackClickListener {
                this@SecuryTradeActivity.onBackPressed()
            }
        }

        // Status pages replace the refresh_view area rather than the whole screen.
        loadService = LoadSir.getDefault().register(refresh_view)

        rcv_view.apply {
            layoutManager = LinearLayoutManager(this@SecuryTradeActivity)

            adapter = mAdapter

            addItemDecoration(
                    createVerticalDividerItemDecoration(
                            this@SecuryTradeActivity,
                            ColorDrawable(ContextCompat.getColor(this@SecuryTradeActivity, R.color.ds_split4))
                    )
            )
        }

        refresh_view.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(true)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clears the no-more-data state set by a short page, so load-more works again
                // after the refresh.
                refreshLayout.resetNoMoreData()
                loadData()
            }
        })
    }

    /**
     * The footer is inflated with no parent and shown under the list once there is no more data.
     */
    private fun createFooterView(): View {
        return layoutInflater.inflate(R.layout.layout_f10_des, null, false)
    }

    private fun loadData(isLoadMore: Boolean = false) {
        // For example, a load-more after page 3 requests page 4, and a refresh always requests
        // page 1.
        page = when {
            isLoadMore -> page + 1
            else -> 1
        }

        RetrofitManager.model.getConsistencyList(stockId, startDate, endDate, page)
                .bindUntilEvent(this@SecuryTradeActivity, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy(onError = {
                    if (isLoadMore) {
                        // Undoes the increment so the next load-more retries the same page. For
                        // example, a failed page 4 puts page back to 3.
                        page -= 1
                        refresh_view.finishLoadMore()
                    } else {
                        refresh_view.finishRefresh()
                    }
                    loadService?.showError()
                }, onNext = {
                    loadService?.showSuccess()

                    val list = it.info.list

                    if (list.isNullOrEmpty()) {
                        if (isLoadMore) {
                            refresh_view.finishLoadMore()
                        } else {
                            refresh_view.finishRefresh()
                            // The empty state is shown only on refresh. On load-more the rows
                            // already shown stay.
                            loadService?.showEmpty()
                        }
                    } else {
                        when (isLoadMore) {
                            true -> {
                                mAdapter.addData(list)
                                refresh_view.finishLoadMore()
                            }
                            false -> {
                                mAdapter.setList(list)
                                refresh_view.finishRefresh()
                            }
                        }
                    }

                    // A short page means there is nothing more to load
                    if (list.size < 20) {
                        refresh_view.finishLoadMoreWithNoMoreData()

                        // Checking the footer count keeps a single footer when several short pages
                        // arrive in a row.
                        if (mAdapter.footerLayoutCount < 1) {
                            mAdapter.addFooterView(createFooterView())
                        }
                    } else if (!isLoadMore) {
                        // When a refresh returns a full page, this removes a footer left by an
                        // earlier short result.
                        mAdapter.removeAllFooterView()
                    }
                })
    }

    override fun onNewQuote(quote: Quote?) {
        // View updates are posted to the UI thread because onNewQuote may be called from another
        // thread.
        runOnUiThread {
            // Quotes whose id differs from stockId are ignored.
            quote?.takeIf { it.id == stockId }?.let {
                tv_stock_name.text = it.stockName

                tv_stock_id.text = "(${it.stockID})"

                tv_price.setLatestPrice(it)
                tv_zdf.setZDF(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes this listener from QuoteProvider so it stops getting quotes after the activity
        // is gone.
        QuoteProvider.getInstance().destroy(this)
    }
}
