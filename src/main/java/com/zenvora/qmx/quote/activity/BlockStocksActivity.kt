/*
 * Lists the stocks of one sector, named by stockName and identified by stockId, in a sortable rank
 * list whose rows follow live quotes. onCreate runs the router injection before initView and
 * loadData, because both read the injected ids. loadData fetches up to 2000 ranked rows, mirrors
 * them into mDatas and mCategories, and registers those codes with QuoteProvider. onNewQuote then
 * matches each incoming quote to rows by id. onDestroy passes the activity to
 * QuoteProvider.destroy.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showShortToast
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.common.widget.RankListLoadMoreView
import com.zenvora.http.HttpListResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.RankStock
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.BlockStocksAdapter
import com.zenvora.qmx.quote.adapter.CategoryListAdapter
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.socket.util.computeZDF
import org.json.JSONObject

class BlockStocksActivity : BaseActivity(), OnQuoteListener {

    /**
     * Assigned by the generated injector from the "stockId" extra, and sent as the request's bkid.
     */
    @JvmField
    var stockId: String = ""

    @JvmField
    var stockName: String = ""

    /**
     * Tab titles: latest price, change %, main-force net inflow, main-force share, turnover,
     * volume in lots.
     */
    private val rankList by lazy {
        arrayListOf(
            "最新价",
            "涨跌幅",
            "主力净流入",
            "主力占比",
            "成交额",
            "成交量(手)"
        )
    }

    private val mAdapter by lazy {
        BlockStocksAdapter()
    }

    private val mCategoryAdapter by lazy { CategoryListAdapter() }

    private val mCategories: ArrayList<Category> by lazy { ArrayList() }

    /**
     * Kept in the same order as the adapter's list, so an index here is also the adapter position
     * passed to notifyItemChanged.
     */
    private val mDatas: ArrayList<RankStock> by lazy { ArrayList() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_block_stocks)
        ARouter.getInstance().inject(this)
        initView()
        loadData()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_bk_name).text = stockName
        // Subscribes the sector's own code so that onNewQuote can show its change % in the header.
        QuoteProvider.getInstance().register(this, Category(stockId), this)
        findViewById<RankListLoadMoreView>(R.id.rank_list).apply {
            setAdapter(mAdapter, mCategoryAdapter)
            setTabRankData(getString(R.string.category_code), rankList, false)
            setOnRankListListener(object : OnItemClickListener {
                override fun click(position: Int, data: Any?) {
                    // The clicked tab position is sent unchanged as sorttype, and the whole list
                    // is reloaded.
                    loadData(position)
                }
            })
            // Any non-idle scroll state sets the flag that makes onNewQuote drop quotes.
            addOnScrollListener { state, _, _ ->
                this@BlockStocksActivity.isScrolling = state != 0
            }
        }
    }

    /**
     * The first load uses sorttype 4. Both mirrors are emptied before the request, so no row
     * updates happen until onNext refills them.
     */
    private fun loadData(sorttype: Int = 4) {
        mDatas.clear()
        mCategories.clear()
        val params = JSONObject()
        params.put("bkid", stockId)
        params.put("sorttype", sorttype)
        params.put("start", 1)
        // A single page of at most 2000 rows, starting at 1.
        params.put("num", 2000)
        RetrofitManager.model.queryBkStockRankList(params)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
            onError = {
                findViewById<RankListLoadMoreView>(R.id.rank_list).showError()
                showShortToast(getString(R.string.query_fail))
            },
            onNext = { resp: HttpListResp<RankStock> ->
                findViewById<RankListLoadMoreView>(R.id.rank_list).showSuccess()
                val list = resp.info
                list.forEach {
                    mDatas.add(it)
                    mCategories.add(Category(it.I))
                }
                mAdapter.setList(list)
                mCategoryAdapter.setList(list)
                QuoteProvider.getInstance().register(this, mCategories, this)
                findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(3)
            }
        )
    }

    override fun onNewQuote(quote: Quote?) {
        //如果界面在滚动，快照不刷行情
        if (isScrolling) {
            // Quotes that arrive while scrolling are discarded, not queued.
            return
        }
        runOnUiThread {
            quote?.let { q ->
                if (q.id == stockId) {
                    findViewById<TextView>(R.id.tv_zdf_bk).text = q.computeZDF(true)
                }
                mDatas.forEachIndexed { index, rankStock ->
                    if (rankStock.I == q.id) {
                        // Row quotes must be GGQuote, or this cast throws ClassCastException.
                        rankStock.quote = q as GGQuote
                        mAdapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The request itself is already tied to ON_DESTROY through bindUntilEvent.
        QuoteProvider.getInstance().destroy(this)
    }
}
