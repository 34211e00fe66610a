/*
 * Shows a top-50 fund-inflow ranking for one of three periods chosen by the injected position,
 * then keeps the listed rows updated with live quotes. After injection, initView sets the title
 * and the first column label. It also wires the rank column headers, the new-stock switch and
 * scroll tracking, and each of these changes request parameters and re-runs loadData. loadData
 * fetches the ranking, refills mDatas and categories, hands the list to the adapter and subscribes
 * those codes to QuoteProvider. Its callbacks then patch matching rows until onDestroy
 * unregisters.
 */
package com.zenvora.qmx.quote.index

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpannableStringUtils
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseActivity
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.widget.TitleView
import com.zenvora.common.widget.RankTypeView
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.ZlqcbInfo
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.ZlqcbAdapter
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener

class ZlqcbDetailActivity : BaseActivity() ,OnQuoteListener {

    private var loadService : LoadService<*>? = null
    private val mAdapter by lazy { ZlqcbAdapter() }
    /**
     * Sort column labels; initView inserts a period-specific label at index 0, giving three labels
     * for positions 0 to 2.
     */
    private val tabs by lazy {
        arrayListOf(
            "最新价",
            "涨跌幅"
        )
    }

    /**
     * Ranking type per period, indexed by position, so position 1 requests the 3-day ranking.
     */
    private val types by lazy {
        arrayListOf(
            "stock-flow-rank-1d",
            "stock-flow-rank-3d",
            "stock-flow-rank-13d"
        )
    }
    /**
     * Both are rebuilt on each successful load; categories holds the codes subscribed for quotes,
     * and mDatas holds the rows that onNewQuote matches against.
     */
    private val categories:ArrayList<Category> by lazy { ArrayList() }
    private val mDatas:ArrayList<ZlqcbInfo> by lazy { ArrayList() }

    // Filled from the "position" intent extra by the ARouter syringe
    @JvmField
    var position: Int = 0

    /**
     * Sort chosen from a rank column; null means defaultOrder, descending.
     */
    private var bkRankTypeData : BkRankTypeData? = null
    private var isNewStock : Int = 0
    /**
     * Lazy, so position is read only on first use, which comes after injection in onCreate;
     * position 2 selects the dare-to-die fund type and any other value the main-force type.
     */
    private val type : String by lazy {
        if(position == 2) "dareToDie" else "mainForce"
    }
    private val defaultOrder : String by lazy {
        if(position == 2) "netInflowValDareToDiePct" else "netInflowValMainForcePct"
    }
    /**
     * Child index of the selected rank column; it starts at 1 because that column is checked
     * initially.
     */
    private var lastClickPositon = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zlqcb_detail)
        // Must run before initView and loadData, which read position and the lazy values derived
        // from it.
        ARouter.getInstance().inject(this)
        initView()
        loadData()
    }

    private fun initView() {
        findViewById<TitleView>(R.id.title_view).apply {
            setOnBackClickListener { onBackPressed() }
        }
        loadService = LoadSir.getDefault().register(findViewById<NestedScrollView>(R.id.scroll_view))

        when(position) {
            0 -> {
                findViewById<TitleView>(R.id.title_view).setTitle(SpannableStringUtils.Builder()
                    .append("1日主力抢筹榜 ")
                    .append(getString(R.string.top_50)).setFontSize(16,true).create())
                tabs.add(0,"1日\n主力资金")
            }
            1 -> {
                findViewById<TitleView>(R.id.title_view).setTitle(SpannableStringUtils.Builder()
                    .append("3日主力抢筹榜 ")
                    .append(getString(R.string.top_50)).setFontSize(16,true).create())
                tabs.add(0,"3日\n主力资金")
            }
            2 -> {
                findViewById<TitleView>(R.id.title_view).setTitle(SpannableStringUtils.Builder()
                    .append("13日敢死队抢筹榜 ")
                    .append(getString(R.string.top_50)).setFontSize(16,true).create())
                tabs.add(0,"13日\n敢死队资金")
            }
        }
        findViewById<RecyclerView>(R.id.rcv_view).apply {
            layoutManager = LinearLayoutManager(this@ZlqcbDetailActivity)
            adapter = mAdapter
        }
        mAdapter.isDare = position == 2
        // Tracks drags so onNewQuote skips quote updates while the user is scrolling.
        findViewById<RecyclerView>(R.id.rcv_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when(newState){
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        isScrolling = false
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        isScrolling = true
                    }
                    else ->{}
                }
            }
        })
        findViewById<SwitchCompat>(R.id.toogle).setOnCheckedChangeListener { _, isChecked ->   
            isNewStock = if(isChecked) 1 else 0
            // Reloads 200 ms after the switch flips, with isNewStock set to 1 when checked and 0
            // otherwise.
            handler.postDelayed({
                loadData()
            },200)
        }
        val rankLayout: ViewGroup = findViewById<LinearLayout>(R.id.ll_rank)
        for (index in 0 until rankLayout.childCount) {
            val view = rankLayout.getChildAt(index)
            if(view is RankTypeView) {
                // The first child is not a rank column, so tabs are offset by one
                view.setContent(tabs[index-1],true)
                if(index == 1) {
                    view.checked()
                }
                view.setOnItemClickListner(object: OnItemClickListener{
                    override fun click(which: Int, obj: Any?) {
                        // Resets the previous column only when a different column is tapped, so
                        // tapping the same column again keeps its state and just reloads with the
                        // sort it reports.
                        val lastView = findViewById<LinearLayout>(R.id.ll_rank).getChildAt(lastClickPositon) as RankTypeView
                        if(index != lastClickPositon){
                            lastView.reset()
                        }
                        lastClickPositon = index
                        bkRankTypeData = (obj as BkRankTypeData)
                        loadData()
                    }
                })
            }
        }
    }

    private fun loadData() {
        // For example, a column reporting orderBy lastPrice and rule asc is sent as latestPrice
        // asc; with no column chosen, defaultOrder with desc is used.
        var orderBy = bkRankTypeData?.orderBy ?: defaultOrder
        val order = bkRankTypeData?.rule ?: "desc"
        if (orderBy.isNotEmpty() && orderBy == "lastPrice") {
            orderBy = "latestPrice"
        }
        // Requests at most 50 rows.
        RetrofitManager.model.getZlqcbInfo(types[position],type,isNewStock,orderBy,order,50)
            .bindUntilEvent(this@ZlqcbDetailActivity, Lifecycle.Event.ON_DESTROY)
            .filterApiError().subscribeBy(
                onNext = {
                    loadService?.showSuccess()
                    categories.clear()
                    mDatas.clear()
                    val info = it.info
                    if(info.isEmpty()) {
                        // On an empty result, mDatas stays cleared, nothing new is registered for
                        // quotes and the adapter's list is not replaced.
                        loadService?.showEmpty()
                    }else {
                        info.forEach { capitalFlow ->
                            mDatas.add(capitalFlow)
                            categories.add(Category(capitalFlow.code))
                        }
                        // Registers this activity with the rebuilt code list; each successful
                        // reload registers again with the new list.
                        QuoteProvider.getInstance().register(this@ZlqcbDetailActivity, categories, this)
                        mAdapter.setList(info)
                    }
                },
                onError = {loadService?.showError()}
            )
    }
    override fun onNewQuote(quote: Quote?) {
        // Updates are dropped, not queued, while dragging.
        if(isScrolling) return
        runOnUiThread {
            quote?.run {
                mDatas.forEachIndexed {index,it->
                    if(this.id == it.code) {
                        it.quote = this
                        // Payload 100 requests a partial rebind, and every row whose code equals
                        // the quote id is updated.
                        mAdapter.notifyItemChanged(index,100)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops quote callbacks for this activity.
        QuoteProvider.getInstance().destroy(this)
    }
}
