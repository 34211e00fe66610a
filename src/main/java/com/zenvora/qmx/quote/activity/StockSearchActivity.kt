/*
 * Provides stock and board ("BK") search with a recent-search history. Typing drives the screen:
 * non-empty text calls search, which runs a dictionary query through StockDictHelper for the
 * current tab, while empty text calls showHistorySearch, which lists the stored history for the
 * selected history button. Both paths fill the one adapter, so searchDisposable holds the pending
 * query and is disposed before the list is replaced. Tapping a row stores it in the matching
 * history map, saves that map with Hawk, and opens the quote detail. EventBus events redraw rows
 * or add a favorite.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.orhanobut.hawk.Hawk
import com.dornevan.widget.StockSearchEditText
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.listener.TextWatcherListener
import com.zenvora.common.BuryService
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.common.model.SnapshotUpdateEvent
import com.zenvora.common.model.StockChangeEvent
import com.zenvora.common.room.StockDictHelper
import com.zenvora.common.service.QuoteService
import com.zenvora.common.service.StockService
import com.zenvora.http.bean.DataBury
import com.zenvora.http.bean.SearchStock
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.StockSearchAdapter
import com.zenvora.qmx.quote.widget.SearchTabView
import com.zenvora.socket.util.CategoryUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * These match the literal keys that the code below passes to Hawk.get and Hawk.put.
 */
const val SEARCH_BK_HISTORY = "search_bk_history"

const val SEARCH_STOCK_HISTORY = "search_stock_history"

class StockSearchActivity : BaseActivity() {
    private val mAdapter by lazy {
        StockSearchAdapter()
    }

    /**
     * Both maps are keyed by the row's getID(). They are loaded from Hawk in onCreate and replaced
     * by empty maps when nothing is stored, so they are non-null afterwards.
     */
    private var stockHistory: HashMap<String, SearchStock>? = null
    private var bkHistory: HashMap<String, SearchStock>? = null
    /**
     * Selects which history showHistorySearch lists: "STOCK_HISTORY", or "BK_HISTORY" after the
     * board button is tapped.
     */
    private var curHistoryBtn = "STOCK_HISTORY"
    /**
     * Selects which dictionary search typed text runs: "STOCK" or "BK", switched by the tab view.
     */
    private var curTab = "STOCK"
    /**
     * Names the stock that onSnapshotUpdate adds to favorites; it is reset there after the add.
     */
    private var curAddId: String = ""
    private var searchDisposable: Disposable? = null

    private val textWatcher: TextWatcherListener by lazy {
        object : TextWatcherListener {
            /**
             * This fires on every edit, so each change to non-empty text starts a new query, and
             * clearing the box returns to the history.
             */
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (s.toString().isNotEmpty()) search()
                else showHistorySearch()
            }
        }
    }

    fun showHistorySearch() {
        // Disposing first stops a pending query result from replacing the history list set below.
        searchDisposable?.dispose()
        findViewById<SearchTabView>(R.id.view_search_tab).gone()
        findViewById<View>(R.id.view_split).gone()
        findViewById<ConstraintLayout>(R.id.cl_recent_search).show()
        findViewById<TextView>(R.id.tv_search_title).text =
            getString(R.string.lastest_search)
        findViewById<ImageView>(R.id.iv_delete).show()
        // Example: with "BK_HISTORY" selected and bkHistory empty, ll_empty is shown, rcv_view is
        // hidden and the adapter gets an empty list.
        if (curHistoryBtn == "STOCK_HISTORY") {
            stockHistory?.let {
                val list = it.values.toList()
                findViewById<LinearLayout>(R.id.ll_empty).showElseGone { list.isEmpty() }
                findViewById<RecyclerView>(R.id.rcv_view).showElseGone { list.isNotEmpty() }
                // asReversed shows the values in the reverse of the map's iteration order.
                mAdapter.setList(list.asReversed())
            }
        } else {
            bkHistory?.let {
                val list = it.values.toList()
                findViewById<LinearLayout>(R.id.ll_empty).showElseGone { list.isEmpty() }
                findViewById<RecyclerView>(R.id.rcv_view).showElseGone { list.isNotEmpty() }
                mAdapter.setList(list.asReversed())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_search)
        EventBus.getDefault().register(this)
        initView()
        registerListener()
        stockHistory =
            Hawk.get<HashMap<String, SearchStock>>("search_stock_history")
        bkHistory = Hawk.get<HashMap<String, SearchStock>>("search_bk_history")
        // Falling back to empty maps lets the `?.` calls elsewhere act on a real map, so a first
        // search can be stored.
        if (stockHistory == null) stockHistory = hashMapOf()
        if (bkHistory == null) bkHistory = hashMapOf()

        // The histories are loaded above, so the delayed call already finds non-null maps.
        handler.postDelayed({
            showHistorySearch()
        }, 200)
        findViewById<SearchTabView>(R.id.view_search_tab).setOnItemClick(object :
            OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                when (which) {
                    SearchTabView.CLICK_STOCK -> {
                        curTab = "STOCK"
                        val input = findViewById<StockSearchEditText>(R.id.search_bar).text.toString()
                        // Switching tab re-runs the query for the current text; with an empty box
                        // only curTab changes.
                        if (input.isNotEmpty()) loadStockByKeyWord(input)
                    }

                    SearchTabView.CLICK_BK -> {
                        curTab = "BK"
                        val input = findViewById<StockSearchEditText>(R.id.search_bar).text.toString()
                        if (input.isNotEmpty()) loadBkByKeyWord(input)
                    }
                }
            }
        })
        // The two history buttons swap their colors and backgrounds, set curHistoryBtn and reload
        // the history list.
        findViewById<TextView>(R.id.tv_stock_btn).setOnClickListener {
            curHistoryBtn = "STOCK_HISTORY"
            findViewById<TextView>(R.id.tv_stock_btn).setTextColor(Color.parseColor("#F66E48"))
            findViewById<TextView>(R.id.tv_stock_btn)
                .setBackgroundResource(R.drawable.shape_pink_select_bg)
            findViewById<TextView>(R.id.tv_bk_btn).setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.tv_bk_btn)
                .setBackgroundResource(R.drawable.shape_gray_unselect_bg)

            showHistorySearch()
        }
        findViewById<TextView>(R.id.tv_bk_btn).setOnClickListener {
            curHistoryBtn = "BK_HISTORY"
            findViewById<TextView>(R.id.tv_stock_btn).setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.tv_stock_btn)
                .setBackgroundResource(R.drawable.shape_gray_unselect_bg)
            findViewById<TextView>(R.id.tv_bk_btn).setTextColor(Color.parseColor("#F66E48"))
            findViewById<TextView>(R.id.tv_bk_btn)
                .setBackgroundResource(R.drawable.shape_pink_select_bg)
            showHistorySearch()
        }

        // Opens the soft keyboard 200 ms after creation, posted on the search bar itself.
        findViewById<StockSearchEditText>(R.id.search_bar).postDelayed({
            KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.search_bar))
        }, 200)
    }

    private fun registerListener() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // Both histories are written back before closing, which also saves a clear done with
            // iv_delete.
            Hawk.put("search_stock_history", stockHistory)
            Hawk.put("search_bk_history", bkHistory)
            finish()
        }
        // Clearing empties only the in-memory map of the selected kind. Hawk keeps the old entries
        // until the next put for that key.
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            if (curHistoryBtn == "STOCK_HISTORY") {
                stockHistory?.clear()

            } else {
                bkHistory?.clear()
            }
            findViewById<RecyclerView>(R.id.rcv_view).gone()
            findViewById<LinearLayout>(R.id.ll_empty).show()
        }
        findViewById<StockSearchEditText>(R.id.search_bar)
            .addTextChangedListener(textWatcher)
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.rcv_view).apply {
            layoutManager = LinearLayoutManager(
                this@StockSearchActivity, RecyclerView.VERTICAL, false
            )
            adapter = mAdapter
        }
        mAdapter.setOnItemClickListener { _, view, position ->
            val stock = mAdapter.getItem(position)
            // The id is the history key, so tapping the same row twice keeps a single entry.
            val searchId = stock.getID()
            val isStock = stock.type == "STOCK"

            if (isStock) {
                // An existing entry under the same id is removed and the tapped row stored again,
                // then the whole map is saved right away.
                if (stockHistory?.containsKey(searchId) == true) stockHistory?.remove(searchId)
                stockHistory?.put(searchId, stock)
                Hawk.put("search_stock_history", stockHistory)
                BuryService.bury("stock_search", DataBury(searchId))
                // Stock rows pass their stockType to the detail screen; board rows below open it
                // without one.
                view.gotoQuoteDetail(searchId, stock.name ?: "", stock.stockType)
            } else {
                if (bkHistory?.containsKey(searchId) == true) bkHistory?.remove(searchId)
                bkHistory?.put(searchId, stock)
                Hawk.put("search_bk_history", bkHistory)
                BuryService.bury("stock_search", DataBury(searchId))
                view.gotoQuoteDetail(searchId.toString(), stock.name ?: "")
            }
        }
    }


    /**
     * The tab view and split line are visible only while searching; showHistorySearch hides them
     * again.
     */
    fun search() {
        findViewById<LinearLayout>(R.id.ll_empty).gone()
        findViewById<ConstraintLayout>(R.id.cl_recent_search).gone()
        findViewById<RecyclerView>(R.id.rcv_view).show()
        findViewById<SearchTabView>(R.id.view_search_tab).show()
        findViewById<View>(R.id.view_split).show()
        val input = findViewById<StockSearchEditText>(R.id.search_bar).text.toString()
        // With an empty box the views are still switched, but no query runs.
        if (input.isEmpty()) return
        if (curTab == "STOCK") loadStockByKeyWord(input) else loadBkByKeyWord(input)
    }

    private fun loadStockByKeyWord(keyWord: String) {
        // The dictionary query runs on the io scheduler and results are applied on the main
        // thread. Each emission replaces the whole list, so the previous query is disposed first.
        searchDisposable?.dispose()
        searchDisposable = StockDictHelper.searchStockByKeyword(keyWord)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { stocks ->
                mAdapter.setList(stocks.map { stock ->
                    SearchStock().apply {
                        type = "STOCK"
                        // market and code are both derived from stockid by CategoryUtils, and name
                        // and stockType are copied from the dictionary row.
                        market = CategoryUtils.extractMarket(stock.stockid)
                        code = CategoryUtils.extractStockId(stock.stockid)
                        name = stock.stockname
                        stockType = stock.stockType
                    }
                })
            })
    }

    private fun loadBkByKeyWord(keyWord: String) {
        searchDisposable?.dispose()
        // Works like loadStockByKeyWord but queries the board dictionary and tags rows "BK", so a
        // tap files them in bkHistory.
        searchDisposable = StockDictHelper.searchBkByKeyword(keyWord)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { stocks ->
                mAdapter.setList(stocks.map { stock ->
                    SearchStock().apply {
                        type = "BK"
                        market = CategoryUtils.extractMarket(stock.stockid)
                        code = CategoryUtils.extractStockId(stock.stockid)
                        name = stock.stockname
                        stockType = stock.stockType
                    }
                })
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockChange(event: StockChangeEvent) {
        //关注股票的变化
        mAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSnapshotUpdate(event: SnapshotUpdateEvent) {
        //服务器快照推送更新
        val bean = QuoteService.snapShotMap[curAddId]
        if (bean != null) {
            StockService.addFavorStock(
                curAddId,
                bean.name,
                bean.getLatestPxVal()
            )
            curAddId = ""
        }
    }

}
