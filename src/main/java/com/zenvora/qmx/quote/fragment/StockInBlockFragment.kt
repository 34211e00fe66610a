/*
 * Shows the industry and concept blocks that a stock belongs to, as a list with a header above
 * each group, and keeps each row's quote live. refreshData takes a Category whose id picks the
 * stock and calls queryBlock. queryBlock fetches the blocks after a 500 ms delay and flattens them
 * into sections, collecting one Category per row in mCategories. It then hands the list to the
 * adapter and registers those categories with QuoteProvider. Each incoming quote is matched by
 * code against data and only the matching rows are redrawn, until onDestroyView ends the
 * subscription.
 */
package com.zenvora.qmx.quote.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.bean.BlockDataWithStock
import com.zenvora.http.bean.BlockInfoHeader
import com.zenvora.http.bean.BlockSection
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.StockInBlock
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.StockInBlockAdapter
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class StockInBlockFragment : BaseFragment(), OnQuoteListener {

    /**
     * Stays empty until refreshData receives a non-null Category.
     */
    private var stockId = ""

    internal val mAdapter: StockInBlockAdapter by lazy { StockInBlockAdapter() }

    /**
     * Cleared on every conversion, so it holds the codes of the current rows in row order and is
     * the list passed to QuoteProvider.
     */
    private val mCategories: ArrayList<Category> by lazy { arrayListOf() }

    /**
     * Null until the first response; its indices equal adapter positions, which onNewQuote relies
     * on when notifying rows.
     */
    var data: ArrayList<BlockSection>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_stock_in_block
    }

    override fun refreshData(obj: Any?) {
        if (obj != null) {
            // Any non-null argument that is not a Category throws ClassCastException here.
            stockId = (obj as Category).id
            queryBlock()
        }
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rcv_view).apply {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = mAdapter
        }
        // Dragging sets the flag that onNewQuote checks, so quotes are dropped until the list is
        // idle again.
        requireView().findViewById<RecyclerView>(R.id.rcv_view).addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> setScrolling(true)
                    RecyclerView.SCROLL_STATE_IDLE -> setScrolling(false)
                }
            }
        })
        // Before any response data is null, so the empty view starts hidden rather than shown.
        requireView().findViewById<View>(R.id.ll_empty).showElseGone { data?.isEmpty() == true }
    }

    private fun queryBlock() {
        RetrofitManager.model.queryStockInBlock(stockId)
            .delay(500, TimeUnit.MILLISECONDS)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                data = convertToBlockSection(it.info)
                view?.findViewById<LinearLayout>(com.zenvora.qmx.quote.R.id.ll_empty)?.showElseGone { data?.isEmpty() == true }
                mAdapter.setList(data)
                QuoteProvider.getInstance().register(this, mCategories, this)
            })
    }

    private fun convertToBlockSection(stockInBlock: StockInBlock): ArrayList<BlockSection> {
        mCategories.clear()
        return arrayListOf<BlockSection>().apply {
            // A section that is missing or whose total is 0 gets neither a header nor rows.
            if ((stockInBlock.industry?.total ?: 0) != 0) {
                // The count in the header comes from total, not from the size of list; a total of
                // 3 gives "行业 (3)".
                add(BlockSection(true, BlockInfoHeader("行业 (${stockInBlock.industry?.total})")))
                stockInBlock.industry?.list?.forEach {
                    mCategories.add(Category(it.code))
                    add(BlockSection(false, it))
                }
            }
            if ((stockInBlock.concept?.total ?: 0) != 0) {
                add(BlockSection(true, BlockInfoHeader("概念 (${stockInBlock.concept?.total})")))
                stockInBlock.concept?.list?.forEach {
                    mCategories.add(Category(it.code))
                    add(BlockSection(false, it))
                }
            }
        }
    }

    override fun onNewQuote(quote: Quote?) {
        if (isScrolling()) {
            return
        }
        runOnUiThread {
            if (quote == null) {
                return@runOnUiThread
            }
            // A code present in both groups updates both rows, and the payload asks the adapter
            // for a partial rebind.
            data?.forEachIndexed { index, blockSection ->
                if (!blockSection.isHeader) {
                    // Every non-header section must carry a BlockDataWithStock, or this cast
                    // throws.
                    val stock = blockSection.obj as BlockDataWithStock
                    if (quote.id == stock.code) {
                        stock.quote = quote
                        mAdapter.notifyItemChanged(index, StockInBlockAdapter.PAYLOAD_BLOCK)
                    }
                }
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Stops quote delivery to this fragment once its view is gone.
        QuoteProvider.getInstance().destroy(this)
    }
}
