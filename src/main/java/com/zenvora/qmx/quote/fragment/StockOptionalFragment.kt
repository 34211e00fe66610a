/*
 * Shows the logged-in user's favourite stocks in a ranking list backed by two adapters, one whose
 * rows hold a name view and one whose rows hold a price view, and keeps their quotes live. Every
 * loading path reads the shared StockService.favorStocks list. It requests a snapshot through
 * QuoteService, registers the list with QuoteProvider so onNewQuote receives pushed quotes, and
 * hands the list to both adapters. EventBus events for login, logout, stock changes and snapshots
 * reload the data, clear it or redraw the price rows. A long-press on either adapter's row opens
 * one reused pop-up anchored to that row's text.
 */
package com.zenvora.qmx.quote.fragment

import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.common.model.SnapshotUpdateEvent
import com.zenvora.common.model.StockChangeEvent
import com.zenvora.common.service.QuoteService
import com.zenvora.common.service.StockService
import com.zenvora.common.widget.RankListView
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.User
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.StockSortService
import com.zenvora.qmx.quote.adapter.CategoryListAdapter
import com.zenvora.qmx.quote.adapter.StockOptionalAdapter
import com.zenvora.qmx.quote.widget.SelfSelectPopView
import com.zenvora.qmx.quote.widget.StockEditView
import com.zenvora.qmx.user.LoginEvent
import com.zenvora.qmx.user.LogoutEvent
import com.zenvora.qmx.user.isLogin
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import kotlinx.android.synthetic.main.fragment_optional_stock.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implementing OnQuoteListener lets the fragment pass itself to QuoteProvider.register and receive
 * pushed quotes in onNewQuote.
 */
class StockOptionalFragment : BaseFragment(), OnQuoteListener {

    private var popWindow: SelfSelectPopView? = null

    /**
     * Tab titles for the rank list; the position of a clicked tab is the rankType that
     * handleRankList passes to StockSortService.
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
            "流通市值"
        )
    }

    override fun getLayoutId() = R.layout.fragment_optional_stock

    private val mAdapter by lazy {
        StockOptionalAdapter()
    }

    private val mCategoryAdapter by lazy {
        CategoryListAdapter()
    }

    private val stockEditView by lazy {
        StockEditView(mActivity)
    }

    /**
     * Converted from dp to pixels once, on first use, and used as pop-up offsets: marginTop for
     * name rows, offsetX and offsetY for price rows.
     */
    private val marginTop by lazy {
        ConvertUtils.dp2px(60f)
    }

    private val offsetX by lazy {
        ConvertUtils.dp2px(100f)
    }

    private val offsetY by lazy {
        ConvertUtils.dp2px(68f)
    }

    override fun initView() {
        // The @Subscribe methods below receive events only after this registration.
        EventBus.getDefault().register(this)
        rank_list_stock.setAdapter(mAdapter, mCategoryAdapter)
        rank_list_stock.setTabRankData(stockEditView, rankList)
        rank_list_stock.setOnTabClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                stockEditView.showOrGoneEditBtn(false)
                handleRankList(which)
            }
        })
        // Only IDLE and DRAGGING change the flag, so during a fling (SETTLING) quotes stay
        // suppressed until scrolling stops.
        rank_list_stock.addOnScrollListener { newState, _, _ ->
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // RecyclerView停止滚动，恢复UI更新渲染
                setScrolling(false)
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // 用户手动触发滚动，记录滚动状态
                setScrolling(true)
            }
        }
        stockEditView.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                if (which == StockEditView.TYPE_EDIT_STOCK) {
                    ARouter.getInstance().build("/stock/edit").withString("curType", "STOCK")
                        .navigation()
                }

                // Cancelling a rank resets the list rather than re-sorting it.
                if (which == StockEditView.TYPE_CANCEL_RANK) {
                    rank_list_stock.reset()
                }
            }

        })

        // The price-row pop-up is shifted left by offsetX and up by offsetY. Returning true
        // consumes the long-press even when the child is not ll_content.
        mAdapter.setOnItemChildLongClickListener { adapter, view, i ->
            val tv = view.findViewById<TextView>(R.id.tv_new_price)
            if (view.id == R.id.ll_content) {
                showPopView(adapter.getItem(i) as Category, tv, -offsetX, -offsetY)
            }
            true
        }

        mCategoryAdapter.setOnItemChildLongClickListener { adapter, view, i ->
            val tv = view.findViewById<TextView>(R.id.tv_stock_name)
            if (view.id == R.id.ll_content) {
                showPopView(adapter.getItem(i) as Category, tv, 0, -marginTop)
            }
            true
        }
    }

    /**
     * Sorts the favourites for the chosen column, then refreshes the quotes and puts the sorted
     * copy into both adapters so their rows stay aligned.
     */
    private fun handleRankList(rankType: Int) {
        val sortList = StockSortService.stockOptionalSort(rankType, StockService.favorStocks)
        QuoteService.getSnapshotByCategories(StockService.favorStocks)
        QuoteProvider.getInstance().register(this, StockService.favorStocks, this)
        mCategoryAdapter.setList(sortList)
        mAdapter.setList(sortList)
    }

    /**
     * The pop-up is created once and its type is set once; later long-presses only swap the
     * category id and re-anchor it.
     */
    private fun showPopView(category: Category, rootView: View, x: Int, y: Int) {
        if (popWindow == null) {
            popWindow = SelfSelectPopView(mActivity)
            popWindow!!.setType("STOCK")
        }
        popWindow!!.setData(category.id)
        popWindow!!.showAsDropDown(rootView, x, y, Gravity.START)

    }

    /**
     * When logged in with no cached favourites, this only starts a fetch; with cached favourites
     * it loads them directly. Logged-out users get the parent's empty state, so the parent must be
     * an OptionalFragment.
     */
    override fun lazyload() {
        if (User.isLogin) {
            rank_list_stock.show()
            if (StockService.favorStocks.isEmpty()) {
                StockService.getFavorStock()
            } else {
                loadData()
            }

        } else {
            (parentFragment as OptionalFragment).isEmptyShow()
            rank_list_stock.gone()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        rank_list_stock.show()
        if (StockService.favorStocks.isEmpty()) {
            StockService.getFavorStock()
        } else {
            loadData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogout(event: LogoutEvent) {
        // Unregistering has to happen before clear(), because unregister receives this same list
        // and needs its entries.
        QuoteProvider.getInstance().unregister(this, StockService.favorStocks)
        StockService.favorStocks.clear()
        rank_list_stock.gone()
        (parentFragment as OptionalFragment).isEmptyShow()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockChange(event: StockChangeEvent) {
        loadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSnapshotUpdate(event: SnapshotUpdateEvent) {
        // The snapshot only redraws the adapter that holds the price rows; the name rows are left
        // alone.
        mAdapter.notifyDataSetChanged()
    }

    private fun loadData() {
        // Visibility switches only when the fragment is resumed and visible, but the snapshot, the
        // registration and the adapter data below still refresh in every case.
        val isLoaded = isResumed && userVisibleHint
        val favorStock = StockService.favorStocks
        if (isLoaded) {
            if (favorStock.isEmpty()) {
                (parentFragment as OptionalFragment).isEmptyShow()
                rank_list_stock.gone()
            } else {
                (parentFragment as OptionalFragment).isNotEmptyShow()
                rank_list_stock.show()
            }

        }
        QuoteService.getSnapshotByCategories(favorStock)
        QuoteProvider.getInstance().register(this, favorStock, this)
        mCategoryAdapter.setList(favorStock)
        mAdapter.setList(favorStock)
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    private var rvCurType =
        true//为 true 时才刷新行情
    override fun onNewQuote(quote: Quote?) {
        // Quotes that arrive while scrolling are dropped, not queued; a row shows new data only
        // when its next quote arrives.
        if (isScrolling()) {
            return // 如果RecyclerView正在滚动，忽略更新
        }
        runOnUiThread {
            if (rvCurType) {
                // Scans the whole favourite list and notifies every index whose id matches. The
                // name falls back to the quote id when quote.n is null.
                for ((index, category) in StockService.favorStocks.withIndex()) {
                    if (quote != null && quote.id == category.id) {
                        category.quote = quote
                        category.name = quote.n ?: quote.id
                        rank_list_stock.notifyItemChanged(index)
                    }
                }
            }
        }
    }
}
