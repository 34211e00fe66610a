/*
 * Shows a stock's trade-by-trade detail list and keeps it current. History is paged from
 * queryZbDetail in batches of 30, using a time cursor. Live quote pushes update the header and
 * prepend new rows. onCreate must inject stockId before initView, because category is built lazily
 * from stockId and is first read when initView registers with QuoteProvider. The time cursor is
 * shared by every load: a fresh load resets it to now, and each non-empty page moves it to the
 * time of its last row so load-more continues from there.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.setTextdpSize
import com.zenvora.base.widget.TitleView
import com.zenvora.design.showEmpty
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.TradeDetailData
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.MinuteDetailAdapter
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.socket.util.getTradeVolum
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import org.json.JSONObject

class MinuteDealDetailActivity : BaseActivity(), OnQuoteListener {
    @JvmField
    var stockId: String = ""
    private val mAdapter: MinuteDetailAdapter by lazy {
        MinuteDetailAdapter()
    }
    /**
     * Lazy, so it captures stockId only on first access, which must come after injection in
     * onCreate.
     */
    private val category: Category by lazy {
        Category(stockId)
    }
    private var loadService: LoadService<*>? = null
    /**
     * Paging cursor sent as "time": a fresh load resets it to the current clock, and a page with
     * rows moves it to that page's last row time.
     */
    private var time: Long = System.currentTimeMillis()
    /**
     * Cumulative volume from the previous push; 0 means no push has been seen yet, so no row is
     * added for the first push.
     */
    private var lastTradeVol: Long = 0L
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_minute_deal_detail)
        // Must run before initView, which reads category and therefore stockId.
        ARouter.getInstance().inject(this)
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            finish()
        }
        initView()
        loadData()
    }

    private fun initView() {
        loadService = LoadSir.getDefault().register(findViewById<SmartRefreshLayout>(R.id.refresh_view))
        findViewById<RecyclerView>(R.id.rcv_view).apply {
            layoutManager = LinearLayoutManager(this@MinuteDealDetailActivity, LinearLayoutManager.VERTICAL, false)
            adapter = mAdapter
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_view).setOnLoadMoreListener {
            loadData(true)
        }
        // Pushes may arrive off the main thread, which is why onNewQuote wraps its work in
        // runOnUiThread.
        QuoteProvider.getInstance().register(this, category, this)
        findViewById<LinearLayout>(R.id.ll_content).setBackgroundColor(ContextCompat.getColor(this, R.color.light_white))
        findViewById<TextView>(R.id.tv_time).setTextStyles()
        findViewById<TextView>(R.id.tv_deal_price).setTextStyles()
        findViewById<TextView>(R.id.tv_deal_hands).setTextStyles()

    }

    override fun onNewQuote(quote: Quote?) {
        runOnUiThread {
            if (quote != null) {
                findViewById<TextView>(R.id.tv_stock_name).text = quote.name
                findViewById<TextView>(R.id.tv_price).setLatestPrice(quote)
                findViewById<TextView>(R.id.tv_zdf).setZDF(quote)
                // A missing volume counts as 0.
                val tradeVol = quote.tradeVolume?.toLong() ?: 0
                // Assumes the pushed quote is a GGQuote; the cast throws for any other Quote
                // subtype.
                findViewById<TextView>(R.id.tv_vol).text = "${(quote as GGQuote).getTradeVolum()}手"
                mAdapter.setPreClose(quote.getPrevClosePxVal())
                // After the first push, each quote adds a row with the volume traded since the previous one
                if (lastTradeVol != 0L) {
                    // Inserted at index 0 so the newest trade is on top; e.g. a previous volume of
                    // 12000 and a current one of 12500 give a row with "500", and a missing
                    // dateTime becomes 0.
                    mAdapter.addData(0, TradeDetailData(quote.latestPx, "", quote.dateTime?.toLong() ?: 0, (tradeVol - lastTradeVol).toString()))
                    mAdapter.notifyDataSetChanged()
                }
                lastTradeVol = tradeVol
            }
        }
    }

    private fun loadData(isLoadMore: Boolean = false) {
        // A pull-to-refresh or first load starts again from now, while load-more keeps the cursor
        // left by the last page.
        time = if (isLoadMore) time else System.currentTimeMillis()
        val param = JSONObject()
        param.put("id", stockId)
        param.put("time", time)
        param.put("num", 30)
        RetrofitManager.model
            .queryZbDetail(param)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                loadService?.showSuccess()
                val list = it.info.datas
                if (list.isEmpty()) {
                    // An empty page during load-more ends paging in the footer, while an empty
                    // first load shows the empty state instead.
                    if (isLoadMore) {
                        findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMoreWithNoMoreData()
                    } else {
                        loadService?.showEmpty()
                    }
                } else {
                    // A null time on the last row resets the cursor to 0.
                    time = list.last().time ?: 0
                    if (isLoadMore) {
                        // Load-more appends below the existing rows, whereas a fresh load replaces
                        // the whole list.
                        mAdapter.addData(list)
                        findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMore()
                    } else {
                        mAdapter.setList(list)
                        findViewById<SmartRefreshLayout>(R.id.refresh_view).finishRefresh()
                    }
                }
            })
    }

    /**
     * Applies the shared 14dp size and stock-name color to the column header labels.
     */
    private fun TextView.setTextStyles() {
        setTextdpSize(14f)
        setTextColor(ContextCompat.getColor(this@MinuteDealDetailActivity, R.color.ds_stock_name))
    }
}
