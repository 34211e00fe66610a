/*
 * Shows the full ranking of executive share-increase or share-decrease records, with the isZc flag
 * choosing which kind. onCreate injects the launch extras and then builds the views. Choosing a
 * period tab sets startTime, and choosing a rank header sets currentRankType; both then call
 * loadData. Each load either fetches records from the server or re-sorts the rows already in
 * mDatas. It fills categories, gives the list to both adapters and subscribes live quotes for at
 * most 20 codes. Quote pushes update matching rows in place, and the subscription is released in
 * onDestroy.
 */
package com.zenvora.qmx.quote.index

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.BaseActivity
import com.zenvora.base.bean.ScrollTabEntity
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.get10dayAgoTime
import com.zenvora.base.utils.getMonthAgoTime
import com.zenvora.base.utils.replace
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.widget.ScrollTabView
import com.zenvora.base.widget.TitleView
import com.zenvora.common.widget.RankListLoadMoreView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.GGZJCInfo
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.Quote
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryListAdapter
import com.zenvora.qmx.quote.adapter.GGJCAdapter
import com.zenvora.qmx.quote.adapter.GGZCAdapter
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener

/**
 * 高管增减持全部数据列表
 */
class GGZJCAllDataActivity : BaseActivity(), OnQuoteListener {

    /**
     * Period tabs, each pairing a label with the start date string that becomes startTime when the
     * tab is chosen.
     */
    private val tabEntity = ArrayList<ScrollTabEntity>()

    /**
     * Index of the period tab to select on entry. It is written from the intent extra "position"
     * during inject and stays 0 when the extra is absent.
     */
    @JvmField
    var position = 0

    /**
     * True selects the increase headers, endpoint and adapter, false the decrease ones.
     * currentAdapter captures the value on first access, so changing the flag afterwards does not
     * switch adapters.
     */
    @JvmField
    var isZc = false
    /**
     * Header labels for the increase ranking, used only when isZc is true.
     */
    private val rankZcList = arrayListOf(
        "增持力度",
        "180日回报率(长线)",
        "停板回报率(短线-天)",
        "增持成本",
        "交易日期",
        "最新价",
        "涨跌幅"
    )
    /**
     * Header labels for the decrease ranking, used when isZc is false.
     */
    private val rankJcList = arrayListOf(
        "减持力度",
        "减持成本",
        "交易日期",
        "最新价",
        "涨跌幅"
    )

    /**
     * Code column adapter; every load gives it the same list as the data adapter.
     */
    private val mCategoryAdapter by lazy { CategoryListAdapter() }
    private val mZcAdapter by lazy { GGZCAdapter() }
    private val mJcAdapter by lazy { GGJCAdapter() }

    /**
     * Codes of the current result in display order; slices of it choose which codes get quote
     * subscriptions.
     */
    private val categories by lazy { ArrayList<Category>() }
    /**
     * Codes currently registered with QuoteProvider; its contents are replaced rather than the
     * list being reassigned.
     */
    private val subCategories by lazy { ArrayList<Category>() }
    /**
     * Rows from the last server response. They are the input for local change-percent sorting and
     * the list that onNewQuote searches.
     */
    private val mDatas by lazy { ArrayList<GGZJCInfo>() }
    /**
     * Sort column and direction from the header, where null means the default sort. It is reset to
     * null whenever the period tab changes.
     */
    private var currentRankType: BkRankTypeData? = null
    /**
     * Lazy, so it must not be read before inject sets isZc; onCreate runs inject before initView
     * first reads it.
     */
    private val currentAdapter: BaseQuickAdapter<IRankTabList, BaseViewHolder> by lazy { if (isZc) mZcAdapter else mJcAdapter }
    /**
     * Evaluated once, on first use, so the end of the request range stays fixed while the screen
     * is open.
     */
    private val endTime by lazy { System.currentTimeMillis().time2YearMonth() }
    private var startTime = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ggzjc_all)
        // Must run before initView, which reads isZc and position.
        ARouter.getInstance().inject(this)
        initView()
    }

    private fun initView() {
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener { onBackPressed() }
        findViewById<RankListLoadMoreView>(R.id.rank_list).apply {
            setTabRankData(getString(R.string.category_code), if (isZc) rankZcList else rankJcList, true)
            setAdapter(currentAdapter, mCategoryAdapter)
            setCurrentSelectPosition(0)
            setOnRankListListener(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    if (obj is BkRankTypeData) {
                        currentRankType = obj
                        loadData()
                    }
                }
            })
            // While dragging, isScrolling is set, and onNewQuote checks it to drop pushes. On idle
            // the quote subscription moves to the codes now on screen.
            addOnScrollListener { state, firstPosition, lastPosition ->
                when (state) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> isScrolling = true
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        isScrolling = false
                        // subList includes firstPosition and excludes lastPosition, so positions 5
                        // and 14 register codes 5 through 13.
                        subCategories.replace(categories.subList(firstPosition, lastPosition))
                        QuoteProvider.getInstance().register(this@apply, subCategories, this@GGZJCAllDataActivity)
                    }
                }
            }
        }

        findViewById<TextView>(R.id.tv_category).text = getString(if (isZc) R.string.ggzc_poll else R.string.ggjc_poll)
        initTab()
    }

    /**
     * Five periods; each start date is computed once, when the screen is built.
     */
    private fun initTab() {
        tabEntity.clear()
        tabEntity.add(ScrollTabEntity("近10日", get10dayAgoTime()))
        tabEntity.add(ScrollTabEntity("近一个月", getMonthAgoTime(1)))
        tabEntity.add(ScrollTabEntity("近一季度", getMonthAgoTime(3)))
        tabEntity.add(ScrollTabEntity("近半年", getMonthAgoTime(6)))
        tabEntity.add(ScrollTabEntity("近一年", getMonthAgoTime(12)))
        findViewById<ScrollTabView>(R.id.tab).setTabEntiy(tabEntity)
        // Changing period drops any chosen header sort, so the new request uses the default column
        // and direction.
        findViewById<ScrollTabView>(R.id.tab).setOnItemClickListener { _, data ->
            currentRankType = null
            startTime = data.data
            loadData()
        }
        // Selects the tab the caller asked for.
        findViewById<ScrollTabView>(R.id.tab).setCurrentIndex(position)
    }

    private fun loadData() {
        if (isZc) {
            loadZcData()
        } else {
            loadJcData()
        }
    }

    private fun loadZcData() {
        // With no header chosen, the list is sorted by increaseStrength in descending order.
        var sortType = currentRankType?.orderBy ?: "increaseStrength"
        val orderType = currentRankType?.rule ?: "desc"
        // The "lastPrice" header is sent to the server as "currentPrice". The "chgPct" header
        // sends no request and instead re-sorts the rows from the previous load on the device.
        if (sortType=="lastPrice"){
            sortType="currentPrice"
        }else if(sortType=="chgPct"){
            subCategories.clear()
            categories.clear()
            val result = sortZdf(orderType)
            result.forEach {
                categories.add(Category(it.code))
            }
            mZcAdapter.setList(result)
            mCategoryAdapter.setList(result)
            // Subscriptions are capped at 20 codes: 35 rows register codes 0 to 19, while 8 rows
            // register all 8.
            val end = if (result.size <= 20) result.size else 20
            val pageCategories = categories.subList(0, end)
            subCategories.replace(pageCategories)
            QuoteProvider.getInstance().register(this, subCategories, this)
            return
        }
        // Binding to ON_DESTROY stops the callbacks once the activity is destroyed.
        RetrofitManager.model.getManagerPosition("sjfc-executives-increase", startTime, endTime, sortType, orderType)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                findViewById<RankListLoadMoreView>(R.id.rank_list).showError()
            }, onNext = {
                findViewById<RankListLoadMoreView>(R.id.rank_list).showSuccess()
                categories.clear()
                mDatas.clear()
                it.info.forEach {
                    // categories and mDatas are filled in the same order, so index i refers to the
                    // same record in both.
                    categories.add(Category(it.code))
                    mDatas.add(it)
                }
                if (mDatas.isEmpty()) {
                    findViewById<RankListLoadMoreView>(R.id.rank_list).showEmpty()
                } else {
                    mZcAdapter.setList(mDatas)
                    mCategoryAdapter.setList(mDatas)
                    findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(3)
                    val end = if (mDatas.size <= 20) mDatas.size else 20
                    val pageCategories = categories.subList(0, end)
                    subCategories.replace(pageCategories)
                    QuoteProvider.getInstance().register(this, subCategories, this)
                }
            })
    }

    private fun loadJcData() {
        // Same flow as loadZcData, but the default sort is decreaseStrength and it uses the
        // decrease endpoint and adapter.
        var sortType = currentRankType?.orderBy ?: "decreaseStrength"
        val orderType = currentRankType?.rule ?: "desc"
        if (sortType=="lastPrice"){
            sortType="currentPrice"
        }else if(sortType=="chgPct"){
            subCategories.clear()
            categories.clear()
            val result = sortZdf(orderType)
            result.forEach {
                categories.add(Category(it.code))
            }
            mJcAdapter.setList(result)
            mCategoryAdapter.setList(result)
            val end = if (result.size <= 20) result.size else 20
            val pageCategories = categories.subList(0, end)
            subCategories.replace(pageCategories)
            QuoteProvider.getInstance().register(this, subCategories, this)
            return
        }
        RetrofitManager.model.getManagerPosition("sjfc-executives-decrease", startTime, endTime, sortType, orderType)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                findViewById<RankListLoadMoreView>(R.id.rank_list).showError()
            }, onNext = {
                findViewById<RankListLoadMoreView>(R.id.rank_list).showSuccess()
                categories.clear()
                mDatas.clear()
                it.info.forEach {
                    categories.add(Category(it.code))
                    mDatas.add(it)
                }
                if (mDatas.isEmpty()) {
                    findViewById<RankListLoadMoreView>(R.id.rank_list).showEmpty()
                } else {
                    mJcAdapter.setList(mDatas)
                    mCategoryAdapter.setList(mDatas)
                    findViewById<RankListLoadMoreView>(R.id.rank_list).setRefreshState(3)
                    val end = if (mDatas.size <= 20) mDatas.size else 20
                    val pageCategories = categories.subList(0, end)
                    subCategories.replace(pageCategories)
                    QuoteProvider.getInstance().register(this, subCategories, this)
                }
            })
    }

    /**
     * Sorts a new list built from mDatas by the ratio getZd divided by getPrevClosePxVal. The
     * comparator puts higher ratios first. A row with no quote or a zero previous close counts as
     * ratio 0. For example, rows with ratios 0.05, -0.02 and a zero previous close come out as
     * 0.05, the zero row, -0.02. mDatas keeps its own order.
     */
    private fun sortZdf(orderType: String): List<GGZJCInfo> {
        mDatas.let {
            val sortedList = mDatas.sortedWith { o1, o2 ->
                when {
                    (o1.quote?.getPrevClosePxVal() ?: 0.0) != 0.0 && (o2.quote?.getPrevClosePxVal() ?: 0.0) != 0.0 -> {
                        var zdf1 = o2.quote?.getZd()?.div(o2.quote?.getPrevClosePxVal() ?: 0.0) ?: 0.0
                        var zdf2 = o1.quote?.getZd()?.div(o1.quote?.getPrevClosePxVal() ?: 0.0) ?: 0.0
                        zdf1.compareTo(zdf2)
                    }
                    (o2.quote?.getPrevClosePxVal() ?: 0.0) != 0.0 && (o1.quote?.getPrevClosePxVal() ?: 0.0) == 0.0 -> {
                        var zdf2 = o2.quote?.getZd()?.div(o2.quote?.getPrevClosePxVal() ?: 0.0) ?: 0.0
                        zdf2.compareTo(0.0)
                    }
                    (o1.quote?.getPrevClosePxVal() ?: 0.0) != 0.0 && (o2.quote?.getPrevClosePxVal() ?: 0.0) == 0.0 -> {
                        var zdf1 = o1.quote?.getZd()?.div(o1.quote?.getPrevClosePxVal() ?: 0.0) ?: 0.0
                        0.0.compareTo(zdf1)
                    }
                    else -> 0
                }
            }
            // Any value other than "desc" reverses the order. asReversed returns a reversed view
            // over the sorted list rather than a copy.
            return if (orderType != "desc") {
                sortedList.asReversed()
            } else {
                sortedList
            }
        }
    }

    /**
     * Pushes are ignored while the list is being dragged. Otherwise, on the UI thread, the quote
     * is attached to every row in mDatas whose code equals the quote id, and a null quote is
     * ignored.
     */
    override fun onNewQuote(quote: Quote?) {
        if (isScrolling) return
        runOnUiThread {
            quote?.let {
                mDatas.forEach { item ->
                    if (it.id == item.code) {
                        item.quote = it
                        // Passing a payload lets the adapter rebind only the changed row. The
                        // index is the position in the adapter's current list.
                        val adapterIndex = currentAdapter.data.indexOf(item)
                        if (adapterIndex >= 0) currentAdapter.notifyItemChanged(adapterIndex, 100)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and removes this activity's quote registration from
        // QuoteProvider.
        QuoteProvider.getInstance().destroy(this)
    }
}
