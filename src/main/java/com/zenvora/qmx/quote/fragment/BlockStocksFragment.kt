/*
 * Shows the stocks of one block as a sortable ranked list, with a separate name column, filled by
 * one HTTP rank query and then kept current by pushed quotes. refreshData receives the block id as
 * a String and calls loadData with sort type 4. Each tab click reloads the list, passing the
 * tapped tab index as the sort type. Loaded rows are kept in mDatas, and their ids are handed to
 * QuoteService as categories. onNewQuote matches each pushed quote to rows by id, but drops it
 * while the list is scrolling. The subscription is released in onDestroyView.
 */
package com.zenvora.qmx.quote.fragment

import androidx.lifecycle.Lifecycle
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.common.service.QuoteService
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
import com.zenvora.socket.quote.OnQuoteListener
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_block_stocks.*
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class BlockStocksFragment : BaseFragment(), OnQuoteListener {
    /**
     * Column titles handed to rank_list together with the category_code string.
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
    internal val mAdapter by lazy { BlockStocksAdapter() }
    private val mCategoryAdapter by lazy { CategoryListAdapter() }
    private val mCategories by lazy { arrayListOf<Category>() }
    /**
     * Filled from the same response, in the same order, as mAdapter, so an index here is also an
     * adapter position for notifyItemChanged.
     */
    internal val mDatas by lazy { arrayListOf<RankStock>() }
    // 页面板块
    private var stockId: String = ""

    override fun getLayoutId(): Int = R.layout.fragment_block_stocks

    override fun initView() {
        // A missing "type" argument counts as false, so the stock header stays visible.
        var hideTitle = arguments?.getBoolean("type")?:false
        ll_stocks.goneElseShow { hideTitle }
        rank_list.setAdapter(mAdapter, mCategoryAdapter)
        val querys = getString(R.string.category_code)
        rank_list.setTabRankData(querys, rankList)
        rank_list.setOnTabClickListener(object : OnItemClickListener{
            override fun click(which: Int, obj: Any?) = loadData(which)
        })
        // State 0 clears the scrolling flag and re-registers quotes for the visible range; state 1
        // sets the flag so onNewQuote ignores pushes; other states change nothing.
        rank_list.addOnScrollListener { state: Int, fristV: Int, lastV: Int ->
            when (state) {
                0 -> {
                    setScrolling(false)
                    QuoteService.registerQuote(this, fristV, lastV, this)
                }
                1 -> setScrolling(true)
            }
        }
    }

    override fun refreshData(obj: Any?) {
        if (obj is String) {
            stockId = obj
            loadData()
        }
    }

    /**
     * Asks for up to 2000 rows from position 1, delays the result by one second and stops at
     * ON_DESTROY.
     */
    private fun loadData(sorttype: Int = 4) {
        // Clearing here keeps no stale ids while a request is pending; the adapters still show the
        // old rows until onNext replaces them.
        mDatas.clear()
        mCategories.clear()

        val params = JSONObject().apply {
            put("bkid", stockId)
            put("sorttype", sorttype)
            put("start", 1)
            put("num", 2000)
        }
        // Any error shows the empty view and hides the list.
        RetrofitManager.model.queryBkStockRankList(params)
                .delay(1, TimeUnit.SECONDS)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            it.printStackTrace()
                            ll_empty.showElseGone { true }
                            rank_list.showElseGone { false }
                        },
                        onNext = {
                            val stocks = it.info
                            ll_empty.showElseGone { stocks.isNullOrEmpty() }
                            rank_list.showElseGone { stocks.isNotEmpty() }
                            mDatas.clear()
                            mCategories.clear()
                            stocks.forEach { mDatas.add(it); mCategories.add(Category(it.I)) }
                            QuoteService.setCategories(this, mCategories, this)
                            mAdapter.setList(stocks)
                            mCategoryAdapter.setList(stocks)
                        }
                )
    }

    override fun onNewQuote(data: Quote?) {
        if (isScrolling()) {
            return
        }
        runOnUiThread {
            data?.let { quoteData ->
                mDatas.forEachIndexed { i, it ->
                    if (it.I == quoteData.id) {
                        // The pushed quote is stored on the row as a GGQuote.
                        it.quote = quoteData as GGQuote
                        mAdapter.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Called before super so the quote registration for this fragment ends while the view
        // still exists.
        QuoteService.destory(this)
        super.onDestroyView()
    }
}
