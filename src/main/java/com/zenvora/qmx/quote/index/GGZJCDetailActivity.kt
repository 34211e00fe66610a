/*
 * Shows a paged list of executive share changes, optionally tied to one stock's live quote.
 * onCreate fills the injected fields, then initView wires the rank list and, when stockId is
 * known, subscribes to quotes. loadData fetches pages, and the first page can supply stockId when
 * none was passed. Quote pushes and snapshot events both end in onNewQuote, which updates the
 * price views on the UI thread.
 */
package com.zenvora.qmx.quote.index

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.common.model.SnapshotUpdateEvent
import com.zenvora.common.service.QuoteService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryNameListAdapter
import com.zenvora.qmx.quote.adapter.GGZJCDetailAdapter
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import kotlinx.android.synthetic.main.activity_ggzjc_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GGZJCDetailActivity : BaseActivity(), OnQuoteListener {

    //传过来的名字
    @JvmField
    var stockName: String = ""

    @JvmField
    var stockId: String? = null

    @JvmField
    var executivesName: String? = null

    private val rankList by lazy {
        arrayListOf(
            "公司名称",
            "高管姓名",
            "变动股数",
            "成交均价",
            "变动金额",
            "变动比例",
            "变动原因",
            "变动后持股数",
            "职务"
        )
    }

    private val mCategoryAdapter: CategoryNameListAdapter by lazy {
        CategoryNameListAdapter()
    }

    private val mAdapter: GGZJCDetailAdapter by lazy { GGZJCDetailAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ggzjc_detail)
        // Injection must run before initView and loadData, because both read the injected fields.
        ARouter.getInstance().inject(this)

        initView()
        loadData()
    }

    private fun initView() {
        // Registration is what lets onSnapshotUpdate receive SnapshotUpdateEvent.
        EventBus.getDefault().register(this)
        title_view.setOnBackClickListener { onBackPressed() }
        // An empty stockName hides the stock header and shows the manager row; a non-empty name
        // does the reverse.
        ll_stock_info.goneElseShow { stockName.isEmpty() }
        cl_stock.goneElseShow { stockName.isEmpty() }
        ll_manager.showElseGone { stockName.isEmpty() }
        tv_manager_name.text = executivesName

        stockId?.let {
            setStockInfo(it)
        }

        rank_list.setTabRankData(
            "日期",
            rankList,
            true
        )

        rank_list.setAdapter(mAdapter, mCategoryAdapter)

        rank_list.setOnRankListListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // Any event code other than 2 is ignored.
                when (which) {
                    // 2：加载下一页
                    2 -> {
                        loadData(true)
                    }
                }
            }
        })
    }

    private fun setStockInfo(it: String) {
        tv_stock.text = "${this.stockName}（${Category.extractStockId(it)} ）"
        // Passing this activity as the listener routes quote pushes to onNewQuote; onDestroy
        // releases the registration.
        QuoteProvider.getInstance().register(this, Category(it), this)
        QuoteService.querySnapshot(it)
    }

    private fun loadData(isLoadMore: Boolean = false) {

        // Load-more pre-increments page and a fresh load resets it, so page 3 becomes 4 on scroll
        // and 1 on reload.
        page = if (isLoadMore) ++page else 1
        // Rows are requested by tradeDay, descending, and the subscription ends at ON_DESTROY. A
        // failed load-more decrements page, so the same page is requested again next time.
        RetrofitManager.model
            .getManagerSearchResult(
                stockName,
                executivesName,
                "tradeDay",
                "desc",
                page
            )
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(
                onError = {
                    if (isLoadMore) page--
                    rank_list.showError()
                },
                onNext = {
                    rank_list.showSuccess()
                    val data = it.info.list
                    if (data.isNullOrEmpty()) {
                        // An empty page sets refresh state 3 on load-more but shows the empty view
                        // on a fresh load.
                        if (isLoadMore) {
                            rank_list.setRefreshState(3)
                        } else {
                            rank_list.showEmpty()
                        }
                    } else {
                        if (isLoadMore) {
                            mAdapter.addData(data)
                            mCategoryAdapter.addData(data)
                            rank_list.setRefreshState(5)
                        } else {
                            // Only on a fresh load, and only when no stockId was passed, the first
                            // row's code is adopted and its quote subscription started.
                            if (stockId.isNullOrEmpty()) {
                                stockId = data.first().code
                                setStockInfo(data.first().code)
                            }
                            mAdapter.setList(data)
                            mCategoryAdapter.setList(data)
                        }
                        // State 4 follows every non-empty page and is then replaced by 3 when
                        // fewer than 20 rows arrive; 12 rows sets 4, then 3.
                        rank_list.setRefreshState(4)
                        if (data.size < 20) {
                            rank_list.setRefreshState(3)
                        }
                    }

                }
            )
    }

    /**
     * Current 1-based page, shared by fresh and load-more requests.
     */
    private var page = 1

    override fun onNewQuote(quote: Quote?) {
        // Wrapping the updates in runOnUiThread keeps view changes on the UI thread, whichever
        // thread calls this method.
        runOnUiThread {
            // A null quote skips the price fields but still refreshes share counts, which is how
            // onSnapshotUpdate reuses this method.
            quote?.let {
                tv_new_price_value.setLatestPrice(it)
                tv_zdf_value.setZDF(it)
            }

            // Nothing is shown while stockId is null or has no cached snapshot.
            QuoteService.snapShotMap[stockId]?.apply {
                tv_ltgb_value.text = getLTGB()
                tv_zgb_value.text = getZGB()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSnapshotUpdate(event: SnapshotUpdateEvent) {
        onNewQuote(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the quote registration made in setStockInfo.
        QuoteProvider.getInstance().destroy(this)
    }
}
