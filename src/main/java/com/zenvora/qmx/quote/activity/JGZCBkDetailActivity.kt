/*
 * Shows one board's detail screen: its name and code, a live price and change from quote pushes,
 * and a list of stocks that can be sorted and filtered by quarter. onCreate fills the route
 * extras, registers for quotes on bkId, builds the header and column tabs, then loads the
 * quarters; when they arrive, the quarter dropdown is enabled and the first list is fetched. The
 * fields quarter, orderBy and rule hold the current query; a tap on a quarter or a column tab
 * changes them and calls getStockList again. Requests are bound to ON_DESTROY, and the quote
 * registration is dropped in onDestroy.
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
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.DigGoldTabInfo
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.JGZCBkContentAdapter
import com.zenvora.qmx.quote.adapter.JGZCTopTitleAdapter
import com.zenvora.qmx.quote.adapter.QuarterAdapter
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import www.linwg.org.lib.LCardView

/**
 * Receives pushed quotes through OnQuoteListener and keeps only those whose id equals bkId.
 */
class JGZCBkDetailActivity : BaseActivity(), OnQuoteListener {
    /**
     * The route extra "bkId" is written here by ARouter's injector, so it is still empty until
     * inject runs in onCreate.
     */
    @JvmField
    var bkId: String = ""

    @JvmField
    var bkName: String = ""

    /**
     * Sent unchanged as the type argument of every stock-list request; "all" applies when the
     * route gives no "type" extra.
     */
    @JvmField
    var type = "all"

    /**
     * Matches topTabName index for index: a tab at position i sorts by rankValues[i], so both
     * lists must keep the same order and length.
     */
    val rankValues: List<String> by lazy {
        listOf(
            "chgPct",
            "quarterChgPct",
            "changeLastPeriodCumulative",
            "changeLastPeriodCumulativePrpe",
            "holdVolCumulative",
            "circulationMarketValue",
            "totalMarketValue"
        )
    }
    val topTabName: List<String> by lazy {
        listOf(
            "涨跌幅",
            "季度涨幅",
            "增仓金额",
            "增仓比例",
            "总持仓",
            "流通市值",
            "总市值"
        )
    }

    /**
     * The label of the selected quarter, as made by time2Season; getStockList finds that quarter's
     * endDate by comparing tab names against this label.
     */
    var quarter = ""
    /**
     * The starting orderBy and rule (chgPct, desc) match the first tab, which initTabTopInfo marks
     * "down".
     */
    private var orderBy: String = "chgPct"
    private var rule = "desc"
    private val topTabData: ArrayList<TabTopInfo> by lazy { arrayListOf() }
    private var curQuarterDialogType = 0  //0:关闭,1:展开
    private val quarters: ArrayList<DigGoldTabInfo> by lazy { arrayListOf() }

    private val quarterAdapter: QuarterAdapter by lazy {
        QuarterAdapter()
    }

    private val topTitleAdapter: JGZCTopTitleAdapter by lazy {
        JGZCTopTitleAdapter()
    }

    private val contentAdapter: JGZCBkContentAdapter by lazy {
        JGZCBkContentAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jgzc_bk_detail)
        // Must run before register below, because Category(bkId) needs the injected id.
        ARouter.getInstance().inject(this)
        QuoteProvider.getInstance().register(this, Category(bkId), this)

        initView()
        initTabTopInfo()
        getQuarter()
        initRv()
    }

    private fun initView() {
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener { onBackPressed() }

        findViewById<TextView>(R.id.tv_stock_name).text = bkName

        findViewById<TextView>(R.id.tv_stock_code).text = "(${Category.extractStockId(bkId)})"
    }

    private fun initRv() {
        findViewById<RecyclerView>(R.id.rv_quarter).apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = quarterAdapter
            quarterAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    val quarterInfo = obj as DigGoldTabInfo
                    // A tap on the quarter already selected does nothing, so the same list is not
                    // fetched again.
                    if (quarterInfo.tabName != quarter) {
                        quarter = quarterInfo.tabName.toString()
                        this@JGZCBkDetailActivity.findViewById<TextView>(R.id.tv_calendar).text = quarter
                        // Every flag is rewritten so that only the tapped index stays selected; if
                        // the tapped item is already flagged, the flags and the adapter are left
                        // as they are.
                        if (!quarterInfo.isSelect) {
                            for (index in quarters.indices) {
                                quarters[index].isSelect = index == which
                            }
                            quarterAdapter.notifyDataSetChanged()
                        }
                        closeQuarterDialog()
                        getStockList()
                    }
                }
            })
        }

        findViewById<RecyclerView>(R.id.rv_title).apply {
            adapter = topTitleAdapter
            layoutManager = LinearLayoutManager(this@JGZCBkDetailActivity, LinearLayoutManager.HORIZONTAL, false)
            topTitleAdapter.setOnItemClick(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    val topTab = obj as TabTopInfo

                    // Finds the index equal to the tab's position and takes the sort key for that
                    // index, plus the tab's own rule. return@forEachIndexed ends only this lambda
                    // call; no later index can match the same position.
                    topTabName.forEachIndexed { index, _ ->
                        if (topTab.position == index) {
                            orderBy = rankValues[index]
                            rule = topTab.rule
                            getStockList()
                            return@forEachIndexed
                        }
                    }
                }
            })
        }

        findViewById<RecyclerView>(R.id.rv_content).apply {
            adapter = contentAdapter
            layoutManager = LinearLayoutManager(this@JGZCBkDetailActivity)
            // Gives the content adapter the title RecyclerView as well, so the column header row
            // and the stock rows are handled together.
            contentAdapter.initRecyclerView(this@JGZCBkDetailActivity.findViewById(R.id.rv_title))
            //去掉RecyclerView的阴影效果
            overScrollMode = View.OVER_SCROLL_NEVER

            contentAdapter.run {
                // The footer is inflated against rv_content for its layout params but is not
                // attached (false), because addFooterView adds it to the list.
                addFooterView(
                    layoutInflater.inflate(
                        R.layout.layout_declare_foot,
                        findViewById<RecyclerView>(R.id.rv_content),
                        false
                    )
                )
            }
        }
    }

    private fun initTabTopInfo() {
        // Cleared first so that a second call does not add the seven tabs twice.
        topTabData.clear()
        topTabName.forEachIndexed { index, name ->
            val tabTopInfo = if (index == 0) TabTopInfo(name, "down") else TabTopInfo(name)
            topTabData.add(tabTopInfo)
        }

        topTitleAdapter.setList(topTabData)
    }

    private fun getQuarter() {
        // The response keeps at most its first five entries: for example, eight quarters give five
        // items. Entry 0 becomes the selected quarter and the text on the calendar button.
        RetrofitManager.model.getQuarter()
            .bindUntilEvent(this@JGZCBkDetailActivity, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = { resp ->
                var res =
                    if (resp.info.size > 5) resp.info.subList(0, 5) else resp.info

                quarters.clear()

                res.forEachIndexed { index, quarter ->
                    val tabNameInfo = DigGoldTabInfo()
                    // A missing endDate gives an empty label. getStockList then finds no date for
                    // that quarter and sends "".
                    val quarterValue = quarter.endDate?.time2Season() ?: ""
                    if (index == 0) {
                        this@JGZCBkDetailActivity.quarter = quarterValue
                        findViewById<TextView>(R.id.tv_calendar).text = quarterValue
                        tabNameInfo.isSelect = true
                    }
                    tabNameInfo.endDate = quarter.endDate

                    tabNameInfo.tabName = quarterValue
                    quarters.add(tabNameInfo)
                }

                quarterAdapter.setList(quarters)
                initQuarterDialog()
                getStockList()
            })
    }

    // 初始化季度弹窗
    private fun initQuarterDialog() {
        // The toggle is attached only after the quarters load, so taps made earlier do not open an
        // empty dropdown.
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

        // Every matching quarter overwrites endDate, so if labels repeat, the last match wins; if
        // none match, the request is sent with "".
        quarters.forEach { quarter ->
            if (quarter.tabName == this.quarter) {
                endDate = quarter.endDate?.time2Str("yyyy-MM-dd") ?: ""
            }
        }

        RetrofitManager.model.queryJGZCBkStockList(bkId, orderBy, rule, type, endDate)
            .bindUntilEvent(this@JGZCBkDetailActivity, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                contentAdapter.setList(it.info.list)
            })
    }

    private fun openQuarterDialog() {
        // curQuarterDialogType must change together with the card's visibility, because the
        // calendar click chooses open or close from this flag.
        curQuarterDialogType = 1
        findViewById<LCardView>(R.id.card_view).show()
    }

    private fun closeQuarterDialog() {
        curQuarterDialogType = 0
        findViewById<LCardView>(R.id.card_view).gone()
    }

    override fun onNewQuote(quote: Quote?) {
        quote?.let { q ->
            if (q.id == bkId) {
                findViewById<TextView>(R.id.tv_new_price_value).setLatestPrice(q)
                // The price and the percentage change both take their color from the sign of
                // getZd, so they always share the same color.
                findViewById<TextView>(R.id.tv_new_price_value).setTextColor(
                    ColorService.getProfitOrLossColor(
                        q.getZd()
                    )
                )
                findViewById<TextView>(R.id.tv_zdf_value).setTextColor(
                    ColorService.getProfitOrLossColor(
                        q.getZd()
                    )
                )

                findViewById<TextView>(R.id.tv_zdf_value).setZDF(q)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from QuoteProvider so that quotes stop reaching a destroyed activity.
        QuoteProvider.getInstance().destroy(this)
    }
}
