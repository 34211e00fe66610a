/*
 * Shows a detail screen for one stock, with a header holding the name, code, live price and
 * change, and seven horizontally scrolling lists, each filled from its own network query. onCreate
 * injects the routed stockId and stockName, builds a Category from the id to get market and theme,
 * registers for live quotes, then starts all seven loads. Each load binds its request to this
 * activity's ON_DESTROY event and runs it through filterApiError. On success it gives the result
 * to that list's own adapter and attaches the adapter to its view. Incoming quotes update the
 * header and the analyst-list adapter, and onDestroy releases the quote registration.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseActivity
import com.zenvora.base.utils.time2Str
import com.zenvora.base.widget.TitleView
import com.zenvora.common.widget.HorizontalScrollListView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.ZLTJBxzjAdapter
import com.zenvora.qmx.quote.adapter.ZLTJFundAdapter
import com.zenvora.qmx.quote.adapter.ZLTJFxsAdapter
import com.zenvora.qmx.quote.adapter.ZLTJGgAdapter
import com.zenvora.qmx.quote.adapter.ZLTJJgdyAdapter
import com.zenvora.qmx.quote.adapter.ZLTJLhbAdapter
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF

class ZLTJDetailActivity : BaseActivity(), OnQuoteListener {

    @Autowired(name = "stockId")
    @JvmField var stockId = ""

    @Autowired(name = "stockName")
    @JvmField var stockName = ""

    /**
     * Read once when the activity is constructed, so startTime and endTime come from the same
     * instant. Both are lazy and are first formatted when the loads run.
     */
    private val time = System.currentTimeMillis()
    /**
     * The query window ends on today's date as a yyyy-MM-dd string.
     */
    private val endTime by lazy { time.time2Str("yyyy-MM-dd") }
    // One year back from the current time
    private val startTime by lazy { (time - 365 * 24 * 60 * 60 * 1000L).time2Str("yyyy-MM-dd") }
    private val privateAdapter by lazy { ZLTJFundAdapter() }
    private val publicAdapter by lazy { ZLTJFundAdapter() }
    private val ggAdapter by lazy { ZLTJGgAdapter() }
    private val lhbAdapter by lazy { ZLTJLhbAdapter() }
    private val jgdyAdapter by lazy { ZLTJJgdyAdapter() }
    private val bxzjAdapter by lazy { ZLTJBxzjAdapter() }
    private val fxsAdapter by lazy { ZLTJFxsAdapter() }
    /**
     * Filled from the Category in onCreate before loadData runs. The private-fund, GG and LHB
     * queries send market and theme, so they would go out empty if that order changed.
     */
    private var market = ""
    private var theme = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zltj_detail)
        // Must come before Category(stockId) below, otherwise the Category and the header would be
        // built from the empty default id.
        ARouter.getInstance().inject(this)
        Category(stockId).also {
            // Registers this activity as the quote listener for the stock; the registration is
            // undone in onDestroy.
            QuoteProvider.getInstance().register(this, it, this)
            findViewById<TextView>(R.id.tv_stock_name).text = stockName
            // The header shows the Category's stockID in brackets, and theme is set to that same
            // value.
            findViewById<TextView>(R.id.tv_stock_id).text = "(${it.stockID})"
            market = it.market
            theme = it.stockID
        }

        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            onBackPressed()
        }

        loadData()
    }

    private fun loadData() {
        loadPrivateData()
        loadPublicData()
        loadGgData()
        loadLhbData()
        loadJgdyData()
        loadBxzjData()
        loadFxsData()
    }


    private fun loadPrivateData() {
        // The signal queries (here and in loadGgData and loadLhbData) are keyed by market and
        // theme over the one-year window. The public, JGDY and BXZJ lists are keyed by stockId
        // alone.
        RetrofitManager.model.querySMCCSignal(market, theme, startTime, endTime)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                privateAdapter.setList(it.info)
                // The adapter is attached only after its data arrives, so a list whose request
                // fails keeps no adapter.
                findViewById<HorizontalScrollListView>(R.id.rcv_view_private).setAdapter(privateAdapter)
            }
    }

    private fun loadPublicData() {
        RetrofitManager.model.queryPublicList(stockId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                publicAdapter.setList(it.info)
                findViewById<HorizontalScrollListView>(R.id.rcv_view_public).setAdapter(publicAdapter)
            }
    }

    private fun loadGgData() {
        RetrofitManager.model.queryGGZJCSignal(market, theme, startTime, endTime)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                ggAdapter.setList(it.info)
                findViewById<HorizontalScrollListView>(R.id.rcv_view_gg).setAdapter(ggAdapter)
            }
    }


    private fun loadLhbData() {
        RetrofitManager.model.queryLHBSignal(market, theme, startTime, endTime)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                lhbAdapter.setList(it.info)
                findViewById<HorizontalScrollListView>(R.id.rcv_view_lhb).setAdapter(lhbAdapter)
            }
    }

    private fun loadJgdyData() {
        RetrofitManager.model.queryJgdyList(stockId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                jgdyAdapter.setList(it.info)
                findViewById<HorizontalScrollListView>(R.id.rcv_view_jgdy).setAdapter(jgdyAdapter)
            }
    }

    private fun loadBxzjData() {
        RetrofitManager.model.queryBxzjList(stockId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                bxzjAdapter.setList(it.info)
                findViewById<HorizontalScrollListView>(R.id.rcv_view_bxzj).setAdapter(bxzjAdapter)
            }
    }


    private fun loadFxsData() {
        // Asks for up to 500 rows in one page for the one-year window. Only it.info.list is shown,
        // and no further pages are requested.
        RetrofitManager.model.getConsistencyList(
            stockId,
            startTime,
            endTime,
            pageSize = 500
        ).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                fxsAdapter.setList(it.info.list)
                findViewById<HorizontalScrollListView>(R.id.rcv_view_fxs).setAdapter(fxsAdapter)
            }
    }

    override fun onNewQuote(quote: Quote?) {
        // View updates are posted to the UI thread, so this callback works whatever thread the
        // quote provider calls it on.
        runOnUiThread {
            // Null quotes and quotes whose id differs from the routed stockId are ignored.
            if(quote != null && quote.id == stockId) {
                findViewById<TextView>(R.id.tv_price).setLatestPrice(quote)
                findViewById<TextView>(R.id.tv_zdf).setZDF(quote)
                // The analyst adapter keeps the latest matching quote.
                fxsAdapter.quote = quote
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy; this is the only place the quote registration is released.
        QuoteProvider.getInstance().destroy(this)
    }
}
