/*
 * Shows a ranking list for the board chosen by the launching intent and keeps its rows updated
 * with live quotes. onCreate injects the intent extras, maps type to blockType and a title,
 * configures RankListLoadMoreView, then calls loadData. loadData queries the ranks for blockType
 * and rankType and fills the rank and category adapters. On a fresh load it hands the row
 * categories to QuoteService. Incoming quotes arrive through onNewQuote and are ignored while the
 * list is dragged; when scrolling stops, the visible range is registered again. EventBus snapshot
 * events redraw the adapter.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseActivity
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.widget.TitleView
import com.zenvora.common.model.SnapshotUpdateEvent
import com.zenvora.common.service.QuoteService
import com.zenvora.common.service.StockParamsService
import com.zenvora.common.widget.RankListLoadMoreView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.RankStock
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryListAdapter
import com.zenvora.qmx.quote.adapter.RankListAdapter
import com.zenvora.socket.quote.OnQuoteListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StockRankActivity : BaseActivity(), OnQuoteListener {

    /**
     * Overwritten from the "type" intent extra by the ARouter injection in onCreate; it selects
     * blockType and the title.
     */
    @JvmField
    var type: Int = 1

    /**
     * Overwritten by the "rankType" extra, and later by each tab click; it is sent as the rank
     * parameter of the query.
     */
    @JvmField
    var rankType = 4


    private val mAdapter by lazy {
        RankListAdapter()
    }


    private val mCategoryAdapter by lazy {
        CategoryListAdapter()
    }

    /**
     * These are the tab labels given to setTabRankData. A tab click reports a `which` value that
     * becomes rankType.
     */
    private val rankList by lazy {
        arrayListOf(
            "最新价",
            "涨跌幅",
            "涨跌",
            "5分钟涨速",
            "成交量(手)",
            "买价",
            "卖价",
            "换手率",
            "成交额",
            "市盈率",
            "最高",
            "最低",
            "开盘",
            "昨收",
            "振幅",
            "均价",
            "买量",
            "卖量",
            "市净率",
            "总股本",
            "总市值",
            "流通股本",
            "流通市值",
        )
    }

    /**
     * Derived from type in onCreate, and sent with every rank query.
     */
    private var blockType: Int = 0

    /**
     * Incremented by a load-more call and reset to 0 by a fresh load.
     */
    private var start: Int = 0

    /**
     * Holds one Category per loaded row, built from the row's I. It is handed to QuoteService
     * after a fresh load.
     */
    private val categories by lazy {
        ArrayList<Category>()
    }

    private val subCategories by lazy {
        ArrayList<Category>()
    }

    /**
     * Rows are kept in the same order as the adapter: a fresh load clears both lists and sets the
     * same list on each, and a load-more appends to both. So an index here is also the adapter
     * position used in onNewQuote.
     */
    private val mData by lazy {
        ArrayList<RankStock>()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quote_rank)
        // Injection must run before the `when` below, which reads type.
        ARouter.getInstance().inject(this@StockRankActivity)
        // Registers this activity for the onSnapshotUpdate subscriber.
        EventBus.getDefault().register(this@StockRankActivity)
        // Example: type 2 gives blockType 4 and the second_rank title. A value outside 1..3 leaves
        // blockType at 0 and keeps the layout's own title.
        when (type) {
            1 -> {
                blockType = 0
                findViewById<TitleView>(R.id.title_view).setTitle(getString(R.string.hs_rank))
            }
            2 -> {
                blockType = 4
                findViewById<TitleView>(R.id.title_view).setTitle(getString(R.string.second_rank))
            }
            3 -> {
                blockType = 5
                findViewById<TitleView>(R.id.title_view).setTitle(getString(R.string.tech_rank))
            }
        }
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            onBackPressed()
        }
        findViewById<RankListLoadMoreView>(R.id.rank_list)
            .setTabRankData(getString(R.string.category_code), rankList, false)
        findViewById<RankListLoadMoreView>(R.id.rank_list).setAdapter(mAdapter, mCategoryAdapter)
        findViewById<RankListLoadMoreView>(R.id.rank_list).setOnRankListListener(object :
            OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // A tab change always does a fresh load, which clears the current rows.
                rankType = which
                loadData(rankType)
            }
        })
        findViewById<RankListLoadMoreView>(R.id.rank_list).addOnScrollListener { state, firstVisibleItemIndex, lastVisibleItemIndex ->
            when (state) {
                // isScrolling makes onNewQuote skip updates while the user drags.
                RecyclerView.SCROLL_STATE_DRAGGING -> isScrolling = true
                RecyclerView.SCROLL_STATE_IDLE -> {
                    isScrolling = false
                    // Once scrolling stops, quotes are registered for the rows now between the
                    // first and last visible index.
                    QuoteService.registerQuote(
                        this,
                        firstVisibleItemIndex,
                        lastVisibleItemIndex,
                        this
                    )
                }
            }
        }
        loadData(rankType)
    }

    /**
     * With isLoadMore false the call resets paging and clears the local lists before the request.
     * The adapters are replaced only when a non-empty response arrives.
     */
    private fun loadData(rankType: Int, isLoadMore: Boolean = false) {
        if (isLoadMore) {
            start++
        } else {
            start = 0
            categories.clear()
            mData.clear()
        }
        RetrofitManager.model.queryRankList(
            StockParamsService.createRankParams(blockType, rankType)
        ).bindUntilEvent(this, Lifecycle.Event.ON_DESTROY).filterApiError().subscribeBy(onNext = {
            val list = it.info
            findViewById<RankListLoadMoreView>(R.id.rank_list).showSuccess()
            if (list.isNullOrEmpty()) {
                // A null or empty list returns after showing success, so the adapters keep the
                // rows they already had.
                return@subscribeBy
            }
            list.forEach { rankStock ->
                categories.add(Category(rankStock.I))
                mData.add(rankStock)
            }
            if (isLoadMore) {
                // A load-more appends to both adapters and does not re-register categories with
                // QuoteService.
                mAdapter.addData(list)
                mCategoryAdapter.addData(list)
            } else {
                mAdapter.setList(list)
                mCategoryAdapter.setList(list)
                findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(3)
                // Only a fresh load subscribes QuoteService to the full categories list.
                QuoteService.setCategories(this, categories, this, true)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSnapshotUpdate(event: SnapshotUpdateEvent) {
        // Redraws every row after a snapshot push.
        mAdapter.notifyDataSetChanged()
    }

    override fun onNewQuote(quote: Quote?) {
        // The quote is dropped rather than queued; visible rows are registered again when
        // scrolling goes idle.
        if (isScrolling) return
        // runOnUiThread keeps mData and the list view on the main thread whatever thread delivers
        // the quote.
        runOnUiThread {
            mData.forEachIndexed { index, ggSnapshot ->
                if (quote != null) {
                    if (quote.id == ggSnapshot.I) {
                        ggSnapshot.quote = quote as GGQuote?
                        findViewById<RankListLoadMoreView>(R.id.rank_list).notifyItemChanged(
                            index,
                            100
                        )
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases this activity's registration with QuoteService.
        QuoteService.destory(this)
    }
}
