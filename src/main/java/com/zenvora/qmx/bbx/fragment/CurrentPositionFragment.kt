/*
 * Shows the host activity's strategyOldStock rows in a ranked table with a name column and data
 * columns, and keeps their quotes live. lazyload registers for EventBus events, wires both
 * adapters and the scroll listener, and then calls setData. setData fills the adapters and swaps
 * the quote subscription over to the current stock codes. Each incoming quote is stored on the
 * rows whose stockCode matches its id, and those rows are refreshed on the UI thread. Quotes that
 * arrive while the list is being dragged are dropped.
 */
package com.zenvora.qmx.bbx.fragment

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.BaseFragment
import com.zenvora.common.model.SnapshotUpdateEvent
import com.zenvora.common.model.StockChangeEvent
import com.zenvora.common.service.QuoteService
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.StrategyStockInfo
import com.zenvora.qmx.bbx.R
import com.zenvora.qmx.bbx.activity.StockPoolsDetailActivity
import com.zenvora.qmx.bbx.adapter.CurrentPositionContentAdapter
import com.zenvora.qmx.bbx.adapter.CurrentPositionNameAdapter
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import kotlinx.android.synthetic.main.fragment_current_position.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CurrentPositionFragment : BaseFragment(), OnQuoteListener {

    override fun getLayoutId(): Int = R.layout.fragment_current_position

    private val rankList by lazy {
        // The labels are the header columns in display order and follow the fixed stock-name
        // header set in initRankRv.
        arrayListOf(
                "最新价", "今日涨跌幅", "   调入时间",
                "换手率", "所属板块", "所属策略", "分析报告"
        )
    }

    private val mCategoryAdapter by lazy {
        CurrentPositionNameAdapter()
    }

    private val mCurrentPositionContentAdapter by lazy {
        CurrentPositionContentAdapter()
    }

    override fun lazyload() {
        EventBus.getDefault().register(this)
        // The adapters must be attached before setData fills them.
        initRankRv()
        setData()

    }

    private fun initRankRv() {
        rank_list_view.setAdapter(mCurrentPositionContentAdapter, mCategoryAdapter)
        rank_list_view.setTopViewBgColor("#C0C0C1", "#E3E3E3")
        rank_list_view.setTabRankData(getString(R.string.sykt_stock_name), rankList, true, Color.parseColor("#C0C0C1"), false, false)
        // Dragging sets the scrolling flag, so onNewQuote ignores quotes mid-scroll. Going idle
        // clears the flag and registers quotes for the visible range from first to last.
        rank_list_view.addOnScrollListener { state, first, last ->
            when (state) {
                RecyclerView.SCROLL_STATE_IDLE -> {
                    setScrolling(false)
                    // re-subscribe quotes for the rows now visible
                    QuoteService.registerQuote(this, first, last, this)
                }
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    setScrolling(true)
                }
            }
        }

    }

    /**
     * The context must be a StockPoolsDetailActivity, or the cast throws. Both adapters get the
     * same strategyOldStock list, so row indexes line up between the name and content panes.
     */
    fun setData() {
        (this.context as StockPoolsDetailActivity).apply {
            mCategoryAdapter.setList(strategyOldStock)
            mCurrentPositionContentAdapter.setList(strategyOldStock)
            // The old subscriptions must be dropped before categories is cleared, because the old
            // ids are lost after the clear. Without this step, repeated calls would stack
            // subscriptions.
            QuoteProvider.getInstance().unregister(this@CurrentPositionFragment, categories)
            categories.clear()
            // There is one Category per stock, keyed by stockCode. For example, three stocks give
            // three ids to subscribe.
            strategyOldStock.forEach {
                val category = Category()
                category.id = it.stockCode
                categories.add(category)
            }
            QuoteService.setCategories(this@CurrentPositionFragment, categories, this@CurrentPositionFragment)
        }

    }

    /**
     * This holds the ids subscribed by the last setData, shared between its unregister and
     * setCategories calls.
     */
    private val categories = ArrayList<Category>()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSnapshotUpdate(event: SnapshotUpdateEvent) {
        mCurrentPositionContentAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStockChange(event: StockChangeEvent) {
        mCategoryAdapter.notifyDataSetChanged()
    }

    /**
     * A null quote changes nothing. Every row is checked, so duplicate stock codes all get the
     * quote and each is notified at its own index.
     */
    override fun onNewQuote(quote: Quote?) {
        if (this.isScrolling()) return
        runOnUiThread {
            (this.context as StockPoolsDetailActivity).apply {
                strategyOldStock.forEachIndexed { index: Int, strategyStock: StrategyStockInfo ->

                    if (quote != null && quote.id == strategyStock.stockCode) {
                        strategyStock.quote = quote
                        this@CurrentPositionFragment.rank_list_view.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This releases this fragment's quote subscriptions when the fragment is destroyed.
        QuoteService.destory(this)
    }
}
