/*
 * Detail screen for one stock's institutional heavy holdings. It shows the stock's name and code,
 * a live price and change fed by QuoteProvider, a quarter picker and sortable column headers over
 * a holdings list. onCreate first injects the intent extras and then registers for quotes, because
 * both steps need code. The quarter request is asynchronous, and its callback picks the first
 * quarter, wires up the picker and loads the list for the first time. getStockList builds its
 * request from the shared state quarter, orderBy, rule, type and code, so picking a quarter or a
 * header only changes that state and fetches the list again.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.time2Season
import com.zenvora.base.utils.time2Str
import com.zenvora.base.widget.TitleView
import com.zenvora.design.ColorService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.DigGoldTabInfo
import com.zenvora.http.bean.Quarter
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.JGZCStockContentAdapter
import com.zenvora.qmx.quote.adapter.JGZCTopTitleAdapter
import com.zenvora.qmx.quote.adapter.QuarterAdapter
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF

import www.linwg.org.lib.LCardView

/**
 * 机构重仓股详情页
 */
class JGZCStockDetailActivity : BaseActivity(), OnQuoteListener {

    /**
     * 0 means the quarter panel is hidden and 1 means it is shown. openQuarterDialog and
     * closeQuarterDialog set it, and the calendar click handler reads it to toggle the panel.
     */
    private var curQuarterDialogType = 0

    /**
     * Filled by the ARouter injector. It is used for quote registration, for the header code text,
     * for the list request and for matching incoming quotes by id.
     */
    @JvmField
    var code: String = ""

    @JvmField
    var name: String = ""

    /**
     * Sent to the list request as is, so it stays "all" unless the "type" extra overrides it.
     */
    @JvmField
    var type: String = "all"

    /**
     * Index-aligned with topTabName: header position i sorts by rankValues[i]. For example,
     * tapping position 1 ("总持仓") sends orderBy "holdVol".
     */
    val rankValues by lazy {
        listOf(
            "changeLastPeriodVal", "holdVol",
            "prptFloataStock", "ranking", "changeLastPeriod"
        )
    }

    val topTabName by lazy {
        listOf(
            "增持金额", "总持仓", "占总股本",
            "基金排名", "变动情况"
        )
    }

    /**
     * Holds the label of the selected quarter. getStockList turns it back into an end date by
     * matching it against each entry's tabName.
     */
    var quarter: String = ""

    /**
     * These defaults match the first header, which initTabTopInfo marks "down", so the first load
     * sorts by increase amount, descending.
     */
    private var orderBy = "changeLastPeriodVal"
    private var rule = "desc"

    private val topTabData by lazy {
        arrayListOf<TabTopInfo>()
    }

    private val quarters by lazy {
        arrayListOf<DigGoldTabInfo>()
    }

    private val quarterAdapter by lazy {
        QuarterAdapter()
    }

    private val topTitleAdapter by lazy {
        JGZCTopTitleAdapter()
    }

    private val contentAdapter by lazy {
        JGZCStockContentAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jgzc_stock_detail)
        // This must run before register below, because Category(code) would otherwise be built
        // from an empty code.
        ARouter.getInstance().inject(this)

        QuoteProvider.getInstance().register(this, Category(code), this)

        initView()
        initTabTopInfo()
        // No list is requested here. The first getStockList call happens inside getQuarter's
        // callback, once a quarter and its end date are known.
        getQuarter()
        initRv()
    }

    private fun initView() {
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_stock_name).text = name
        findViewById<TextView>(R.id.tv_stock_code).text =
            "(${Category.extractStockId(code)})"
    }

    private fun initRv() {
        val mQuarterRv = findViewById<RecyclerView>(R.id.rv_quarter)
        mQuarterRv.layoutManager = GridLayoutManager(mQuarterRv.context, 2)
        mQuarterRv.adapter = quarterAdapter
        quarterAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                val info = obj as DigGoldTabInfo
                // Tapping the quarter that is already chosen does nothing: no refetch and the
                // panel stays open.
                if (info.tabName == quarter) return
                quarter = info.tabName.toString()
                findViewById<TextView>(R.id.tv_calendar).text = quarter
                // Selection flags are rewritten only when the tapped item is not already flagged.
                // Afterwards only index which is true.
                if (!info.isSelect) {
                    quarters.forEachIndexed { index, bean -> bean.isSelect = index == which }
                    quarterAdapter.notifyDataSetChanged()
                }
                closeQuarterDialog()
                getStockList()
            }
        })

        val mTopRv = findViewById<RecyclerView>(R.id.rv_title)
        mTopRv.adapter = topTitleAdapter
        mTopRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        topTitleAdapter.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                val data = obj as TabTopInfo
                // Searches for the tab index equal to data.position, then sorts by that index's
                // rank field and the tab's own rule. If position is null or outside 0..4, nothing
                // is requested.
                topTabName.forEachIndexed { index, name ->
                    data.position?.let { position ->
                        if (position == index) {
                            orderBy = rankValues[index]
                            rule = data.rule
                            getStockList()
                            return
                        }
                    }
                }
            }
        })

        val mContentRv = findViewById<RecyclerView>(R.id.rv_content)
        mContentRv.adapter = contentAdapter
        mContentRv.layoutManager = LinearLayoutManager(this)
        contentAdapter.initRecyclerView(findViewById(R.id.rv_title))
        findViewById<RecyclerView>(R.id.rv_content).overScrollMode =
            View.OVER_SCROLL_NEVER
        // Inflated with attachToRoot false so the adapter, not the RecyclerView, owns the footer
        // view.
        contentAdapter.addFooterView(
            layoutInflater.inflate(
                R.layout.layout_declare_foot,
                findViewById<RecyclerView>(R.id.rv_content), false
            )
        )
    }

    private fun initTabTopInfo() {
        topTabData.clear()
        topTabName.forEachIndexed { index, tabName ->
            val info = if (index == 0) {
                TabTopInfo(tabName, "down")
            } else {
                TabTopInfo(tabName)
            }
            topTabData.add(info)
        }
        topTitleAdapter.setList(topTabData)
    }

    private fun getQuarter() {
        RetrofitManager.model
            .getQuarter()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // At most the first five quarters are kept. For example, 8 returned entries leave
                // indices 0 through 4.
                val list: List<Quarter> = if (it.info.size > 5) {
                    it.info.subList(0, 5)
                } else {
                    it.info
                }
                quarters.clear()
                list.forEachIndexed { index, bean ->
                    val info = DigGoldTabInfo()
                    // A quarter with no endDate gets an empty label.
                    val tabName = bean.endDate?.let { it.time2Season() } ?: ""
                    // The first entry becomes the active quarter, and its label is shown on the
                    // calendar text.
                    if (index == 0) {
                        quarter = tabName
                        findViewById<TextView>(R.id.tv_calendar).text = quarter
                        info.isSelect = true
                    }
                    info.endDate = bean.endDate
                    info.tabName = tabName
                    quarters.add(info)
                }
                quarterAdapter.setList(quarters)
                // The calendar's click handler is attached only here, so the picker cannot be
                // opened before quarters arrive.
                initQuarterDialog()
                getStockList()
            }
    }

    private fun initQuarterDialog() {
        findViewById<ConstraintLayout>(R.id.cl_calendar).setOnClickListener {
            if (curQuarterDialogType == 0) {
                openQuarterDialog()
            } else {
                closeQuarterDialog()
            }
        }
    }

    private fun getStockList() {
        var endDate = ""
        // Every entry is checked and the last label match wins. If nothing matches, endDate stays
        // empty and is still sent.
        quarters.forEachIndexed { _, bean ->
            if (bean.tabName == quarter) {
                endDate = bean.endDate?.let { it.time2Str("yyyy-MM-dd") ?: "" } ?: ""
            }
        }
        // Each call replaces the adapter's whole list. Responses arriving after ON_DESTROY are
        // dropped by bindUntilEvent.
        RetrofitManager.model
            .queryJGZCStockOrgList(code, orderBy, rule, type, endDate)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                contentAdapter.setList(it.info.list)
            }
    }

    private fun openQuarterDialog() {
        curQuarterDialogType = 1
        findViewById<LCardView>(R.id.card_view).show()
    }

    private fun closeQuarterDialog() {
        curQuarterDialogType = 0
        findViewById<LCardView>(R.id.card_view).gone()
    }

    override fun onNewQuote(quote: Quote?) {
        // Quotes for other ids are ignored. Price and change share the same profit/loss colour
        // taken from getZd.
        quote?.let { data ->
            if (data.id == code) {
                findViewById<TextView>(R.id.tv_new_price_value)
                    .setLatestPrice(data)
                findViewById<TextView>(R.id.tv_new_price_value)
                    .setTextColor(ColorService.getProfitOrLossColor(data.getZd()))

                findViewById<TextView>(R.id.tv_zdf_value)
                    .setTextColor(ColorService.getProfitOrLossColor(data.getZd()))
                findViewById<TextView>(R.id.tv_zdf_value).setZDF(data)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregisters this activity from QuoteProvider, which was registered in onCreate.
        QuoteProvider.getInstance().destroy(this)
    }
}
