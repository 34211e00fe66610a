/*
 * Shows two ranked lists of executive holding changes: the Zc list from the executives-increase
 * endpoint and the Jc list from the executives-decrease endpoint. Each has five time-window tabs
 * and a row of sortable column headings. A tab or heading click stores the choice and calls
 * loadZcData or loadJcData. These either re-sort the held rows locally by change percent or
 * request up to ten rows from the server. Loaded row codes are registered with QuoteProvider. Its
 * pushes reach onNewQuote, which patches matching rows until onDestroy releases the registration.
 */
package com.zenvora.qmx.quote.index

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeButton
import com.zenvora.base.BaseActivity
import com.zenvora.base.bean.ScrollTabEntity
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.get10dayAgoTime
import com.zenvora.base.utils.getMonthAgoTime
import com.zenvora.base.utils.time2YearMonth
import com.zenvora.base.widget.ScrollTabView
import com.zenvora.base.widget.TitleView
import com.zenvora.common.widget.RankListLoadMoreView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.BkRankTypeData
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.GGZJCInfo
import com.zenvora.http.bean.Quote
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.CategoryListAdapter
import com.zenvora.qmx.quote.adapter.GGJCAdapter
import com.zenvora.qmx.quote.adapter.GGZCAdapter
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener

/**
 * 高管增减持
 */
class GGZJCActivity : BaseActivity(),OnQuoteListener {

    /**
     * Filled by initZcTab with five windows in a fixed order, so currentZcTab indexes it directly;
     * each entry's data is the start time sent with the request.
     */
    private val tabZcEntity by lazy {
        ArrayList<ScrollTabEntity>()
    }
    private val tabJcEntity by lazy {
        ArrayList<ScrollTabEntity>()
    }

    /**
     * Heading labels handed to the Zc rank list. A clicked heading comes back as a BkRankTypeData
     * whose orderBy and rule drive loadZcData.
     */
    private val rankZcList by lazy {
        arrayListOf(
            "增持力度","180日回报率(长线)","停板回报率(短线-天)","增持成本","交易日期","最新价","涨跌幅"
        )
    }
    private val rankJcList by lazy {
        arrayListOf(
            "减持力度","减持成本","交易日期","最新价","涨跌幅"
        )
    }

    /**
     * Given the same row list as the matching row adapter on every update, so both views always
     * show the same rows in the same order.
     */
    private val mCategoryZcAdapter by lazy {
        CategoryListAdapter()
    }
    private val mCategoryJcAdapter by lazy {
        CategoryListAdapter()
    }

    private val mZcAdapter by lazy {
        GGZCAdapter()
    }
    private val mJcAdapter by lazy {
        GGJCAdapter()
    }

    /**
     * Holds at most ten rows from the last Zc response. onNewQuote mutates these rows in place.
     * zcCategories holds their codes for quote registration.
     */
    private val zcData by lazy { ArrayList<GGZJCInfo>() }
    private val zcCategories by lazy { ArrayList<Category>() }

    private val jcData by lazy { ArrayList<GGZJCInfo>() }
    private val jcCategories by lazy { ArrayList<Category>() }

    /**
     * Evaluated once on first use, so every request from this screen sends the same end month,
     * even if the screen stays open past a month boundary.
     */
    private val endTime by lazy { System.currentTimeMillis().time2YearMonth() }

    /**
     * Null means no heading has been picked since the last tab change, so loadZcData falls back to
     * increaseStrength in desc order.
     */
    private var currentZcRankType: BkRankTypeData? = null
    private var currentJcRankType: BkRankTypeData? = null

    /**
     * Index into tabZcEntity. It is also passed as the position extra when opening the full list.
     */
    private var currentZcTab = 0
    private var currentJcTab = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ggzjc)
        initView()
    }

    private fun initView() {

        // Opens the search route with type 0.
        findViewById<ShapeButton>(R.id.tv_search).setOnClickListener {
            ARouter.getInstance().build("/stock/search_ggcg")
                .withInt("type", 0)
                .navigation()
        }

        findViewById<RankListLoadMoreView>(R.id.rank_list_zc).apply {

            setTabRankData(getString(R.string.category_code), rankZcList, true)
            setAdapter(mZcAdapter, mCategoryZcAdapter)

            // Only BkRankTypeData payloads change the sort and reload; clicks carrying any other
            // object are ignored.
            setOnRankListListener(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    if (obj is BkRankTypeData) {
                        currentZcRankType = obj
                        loadZcData()
                    }
                }
            })
            setCurrentSelectPosition(0)
        }

        findViewById<RankListLoadMoreView>(R.id.rank_list_jc).apply {

            setTabRankData(getString(R.string.category_code), rankJcList, true)

            setAdapter(mJcAdapter, mCategoryJcAdapter)

            setOnRankListListener(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    if (obj is BkRankTypeData) {
                        currentJcRankType = obj
                        loadJcData()
                    }
                }
            })
            setCurrentSelectPosition(0)
        }

        findViewById<TitleView>(R.id.title_view).apply {

            setOnBackClickListener {
                onBackPressed()
            }
        }

        // Opens the full list on the tab currently selected here, with isZc telling that screen
        // which list to show.
        findViewById<ShapeButton>(R.id.tv_watch_more_zc).setOnClickListener {
            ARouter.getInstance().build("/stock/ggzjc-all")
                .withInt("position", currentZcTab)
                .withBoolean("isZc", true)
                .navigation()
        }

        findViewById<ShapeButton>(R.id.tv_watch_more_jc).setOnClickListener {
            ARouter.getInstance().build("/stock/ggzjc-all")
                .withInt("position", currentJcTab)
                .withBoolean("isZc", false)
                .navigation()
        }

        // Fills the tab entries that loadZcData and loadJcData index, so any load must come after
        // these calls.
        initZcTab()
        initJcTab()

    }


    /**
     * 高管增持tab
     */
    private fun initZcTab() {
        // Cleared first so a repeat call does not append a second set of five windows and shift
        // the tab indices.
        tabZcEntity.clear()
        tabZcEntity.add(ScrollTabEntity("近10日", get10dayAgoTime()))
        tabZcEntity.add(ScrollTabEntity("近一个月", getMonthAgoTime(1)))
        tabZcEntity.add(ScrollTabEntity("近一季度", getMonthAgoTime(3)))
        tabZcEntity.add(ScrollTabEntity("近半年", getMonthAgoTime(6)))
        tabZcEntity.add(ScrollTabEntity("近一年", getMonthAgoTime(12)))

        findViewById<ScrollTabView>(R.id.tab_zc).apply {

            setTabEntiy(tabZcEntity)
            // Changing the window drops any chosen heading, so the new window loads in the default
            // order.
            setOnItemClickListener { i, scrollTabEntity ->

                currentZcRankType = null
                currentZcTab = i
                loadZcData()
            }
            setCurrentIndex(0)

        }
    }




    /**
     * 高管减持tab
     */
    private fun initJcTab() {
        // Same five windows as the Zc tabs, kept in a separate list so each side tracks its own
        // selection.
        tabJcEntity.clear()
        tabJcEntity.add(ScrollTabEntity("近10日", get10dayAgoTime()))
        tabJcEntity.add(ScrollTabEntity("近一个月", getMonthAgoTime(1)))
        tabJcEntity.add(ScrollTabEntity("近一季度", getMonthAgoTime(3)))
        tabJcEntity.add(ScrollTabEntity("近半年", getMonthAgoTime(6)))
        tabJcEntity.add(ScrollTabEntity("近一年", getMonthAgoTime(12)))

        findViewById<ScrollTabView>(R.id.tab_jc).apply {

            setTabEntiy(tabJcEntity)
            // Resets only the Jc sort and tab; the Zc side is untouched.
            setOnItemClickListener { i, scrollTabEntity ->

                currentJcRankType = null
                currentJcTab = i
                loadJcData()
            }
            setCurrentIndex(0)
        }
    }

    /**
     * 获取高管增持数据
     */
    private fun loadZcData() {

        // Defaults apply when no heading is chosen. For example, after a tab change the request
        // sorts by increaseStrength in desc order.
        val orderBy = currentZcRankType?.orderBy ?: "increaseStrength"
        val rule = currentZcRankType?.rule ?: "desc"
        // Requires tabZcEntity to be filled and currentZcTab to be between 0 and 4.
        val startTime = tabZcEntity[currentZcTab].data

        // lastPrice is renamed to currentPrice for the server, and any other key passes through
        // unchanged. chgPct never reaches the server.
        val order = when (orderBy) {
            "lastPrice" -> {
                "currentPrice"
            }
            "chgPct" -> {
                // 涨跌幅 is sorted locally instead of requesting the server
                sortZdf(zcData, rule).run {
                    zcData.clear()
                    zcData.addAll(this)
                    mZcAdapter.setList(this)
                    mCategoryZcAdapter.setList(this)
                    // Returning here skips the network call entirely; the rows keep their codes,
                    // so the quote registration stays valid.
                    return
                }
            }
            else -> orderBy
        }

        // The subscription is tied to ON_DESTROY, so a response arriving after the screen is gone
        // is not delivered to these lists.
        RetrofitManager.model.getManagerPosition(
            "sjfc-executives-increase",
            startTime,
            endTime,
            order,
            rule
        )
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {

                val data = it.info

                zcCategories.clear()
                zcData.clear()

                // Caps the list at ten rows: a 25-row response keeps its first ten, and a 4-row
                // response keeps all four. An empty response clears both lists and the adapters.
                val size = if (data.size > 10) {
                    10
                } else {
                    data.size
                }

                if (size > 0) {
                    for (index in 0 until size) {
                        data[index].run {
                            zcData.add(this)
                            zcCategories.add(Category(code))
                        }
                    }
                }

                mZcAdapter.setList(zcData)
                mCategoryZcAdapter.setList(zcData)

                // Re-registers the current codes with this activity as both owner and listener, so
                // pushes for these rows reach onNewQuote.
                QuoteProvider.getInstance().register(this, zcCategories, this)

                findViewById<RankListLoadMoreView>(R.id.rank_list_zc).setRefreshState(3)
            }


    }

    /**
     * 按涨跌幅排序, rule 不为 desc 时倒序
     */
    private fun sortZdf(data: List<GGZJCInfo>, rule: String): List<GGZJCInfo> {
        // Compares change percent, zd divided by prevClosePx, with the larger first. A row with no
        // quote or a zero previous close counts as 0. For example, 0.5/10 = 5% sorts before 1/50 =
        // 2%, and a 2% row sorts before a no-quote row.
        val list = data.sortedWith { o1, o2 ->
            when {
                (o2.quote?.getPrevClosePxVal() ?: 0.0) != 0.0 && (o1.quote?.getPrevClosePxVal() ?: 0.0) != 0.0 -> {
                    val first = (o2.quote?.getZd() ?: 0.0) / (o2.quote?.getPrevClosePxVal() ?: 0.0)
                    val last = (o1.quote?.getZd() ?: 0.0) / (o1.quote?.getPrevClosePxVal() ?: 0.0)

                    first.compareTo(last)
                }
                (o2.quote?.getPrevClosePxVal() ?: 0.0) != 0.0 -> {
                    ((o2.quote?.getZd() ?: 0.0) / (o2.quote?.getPrevClosePxVal() ?: 0.0)).compareTo(0.0)
                }
                (o1.quote?.getPrevClosePxVal() ?: 0.0) != 0.0 -> {
                    0.0.compareTo((o1.quote?.getZd() ?: 0.0) / (o1.quote?.getPrevClosePxVal() ?: 0.0))
                }
                else -> 0
            }
        }
        // For example, rule asc turns the 5%, 2%, 0 order into 0, 2%, 5%; the reversed view is
        // backed by the sorted list.
        return if (rule != "desc") list.asReversed() else list
    }

    /**
     * 获取高管减持数据
     */
    private fun loadJcData() {

        // Mirrors loadZcData with decreaseStrength as the default key and the Jc state, lists and
        // adapters.
        val orderBy = currentJcRankType?.orderBy ?: "decreaseStrength"
        val rule = currentJcRankType?.rule ?: "desc"
        val startTime = tabJcEntity[currentJcTab].data
        val order = when (orderBy) {
            "lastPrice" -> {
                "currentPrice"
            }
            "chgPct" -> {
                // 涨跌幅 is sorted locally instead of requesting the server
                sortZdf(jcData, rule).run {
                    jcData.clear()
                    jcData.addAll(this)
                    mJcAdapter.setList(this)
                    mCategoryJcAdapter.setList(this)
                    return
                }
            }
            else -> orderBy
        }

        // Only the endpoint name differs from the Zc request; the other arguments come from the Jc
        // tab and heading.
        RetrofitManager.model.getManagerPosition(
            "sjfc-executives-decrease",
            startTime,
            endTime,
            order,
            rule
        )
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                val data = it.info
                jcCategories.clear()
                jcData.clear()

                // Same ten-row cap as the Zc list.
                val size = if (data.size > 10){
                    10
                }else {
                    data.size
                }

                if (size > 0) {
                    for (index in 0 until size) {
                        data[index].run {
                            jcData.add(this)
                            jcCategories.add(Category(code))
                        }
                    }
                }

                mJcAdapter.setList(jcData)
                mCategoryJcAdapter.setList(jcData)

                QuoteProvider.getInstance().register(this, jcCategories, this)

                findViewById<RankListLoadMoreView>(R.id.rank_list_jc).setRefreshState(3)
            }
    }

    /**
     * Posts to the main thread because the adapters are updated here. A code present in both lists
     * updates the row in each. The non-null payload lets the adapter rebind only part of the row.
     */
    override fun onNewQuote(quote: Quote?) {
        runOnUiThread {
            jcData.forEachIndexed { index, ggzjcInfo ->
                if (quote?.id == ggzjcInfo.code) {

                    ggzjcInfo.quote = quote
                    mJcAdapter.notifyItemChanged(index, 100)
                }
            }

            zcData.forEachIndexed { index, ggzjcInfo ->
                if (quote?.id == ggzjcInfo.code) {

                    ggzjcInfo.quote = quote
                    mZcAdapter.notifyItemChanged(index, 100)
                }
            }
        }
    }

    /**
     * Releases the quote registration made in loadZcData and loadJcData for this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        QuoteProvider.getInstance().destroy(this)
    }

}
