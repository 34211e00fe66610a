/*
 * Shows a server-side stock list for one trading day, filtered by four toggleable tags and sorted
 * by a chosen column, and keeps the rows updated with pushed quotes. onCreate builds the tag
 * strip, the column headers and the content list, then loads data. Every change of date, tag or
 * sort column goes through getSJFCList, which sends the day, one flag per tag, orderBy and rule. A
 * reply with rows resets mDate to the first row's trade day, refills the list and hands the stock
 * codes to QuoteService. QuoteService then pushes quotes into onNewQuote, which skips them while
 * isScrolling is set by the scroll listener.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getCalendarShowTime
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.base.utils.getDayAgoBeforeTime
import com.zenvora.base.utils.getYearMonthDay
import com.zenvora.base.utils.isSameDay
import com.zenvora.base.widget.TitleView
import com.zenvora.common.service.QuoteService
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.design.showLoading
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.Quote
import com.zenvora.http.bean.SJFCBean
import com.zenvora.http.bean.SJFCTypeBean
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.SJFCContentAdapter
import com.zenvora.qmx.quote.adapter.SJFCTopTitleAdapter
import com.zenvora.qmx.quote.adapter.SJFCTypeAdapter
import com.zenvora.socket.quote.OnQuoteListener
import kotlinx.android.synthetic.main.activity_sjfc.*
import java.util.Calendar
import java.util.Date

class SJFCActivity : BaseActivity(), OnQuoteListener {
    private var loadService: LoadService<Any>? = null

    /**
     * Column header labels, in the same order as rankValues; index 0 is the column marked "down"
     * at start, which matches the default orderBy and rule.
     */
    val topTabName: ArrayList<String> by lazy {
        arrayListOf(
            "最新价",
            "涨跌幅",
            "三阳开泰",
            "信号时间",
            "成交额",
            "流通市值",
            "总市值",
            "所属行业",
            "持仓私募(家)",
            "高管增持(次)",
            "龙虎榜上榜(次)",
            "一致性空间"
        )
    }

    /**
     * Server sort keys, parallel to topTabName: a header click looks up this list by the header's
     * position, so both lists must keep the same length and order.
     */
    private val rankValues: ArrayList<String> by lazy {
        arrayListOf(
            "currentPrice",
            "chgPct",
            "sykt",
            "openTime",
            "tradedAmount",
            "circulationMarketValue",
            "totalMarketValue",
            "sshy",
            "privatePlacementNumber",
            "executivesIncreaseNumber",
            "onLeadingNumber",
            "potentialPrice"
        )
    }

    /**
     * Rows currently handed to sjfcContentAdapter; onNewQuote updates entries in place and uses
     * their index as the adapter position.
     */
    private var sjfcInfos = arrayListOf<SJFCBean>()

    /**
     * Subscription entries rebuilt from each non-empty reply, one per row, and passed to
     * QuoteService.
     */
    private var categories = arrayListOf<Category>()

    private val sjfcTypeAdapter by lazy { SJFCTypeAdapter() }


    private val sjfcTopTitleAdapter by lazy { SJFCTopTitleAdapter() }


    private val sjfcContentAdapter by lazy { SJFCContentAdapter() }

    /**
     * Starts as the current moment; after each non-empty reply it holds that reply's trade day.
     */
    private var mDate: Date = Calendar.getInstance().time


    private val topTabData = arrayListOf<TabTopInfo>()

    /**
     * Default sort is latest price, descending, matching the first header marked "down" in
     * initTabTopInfo.
     */
    private var orderBy = "currentPrice"
    private var rule = "desc"


    private val tabName: ArrayList<String> by lazy {
        arrayListOf(
            "私募增持",
            "高管增持",
            "席位龙虎榜",
            "个股一致性",
        )
    }

    /**
     * Request parameter names, paired by index with tabName in initTabRvData, so this list needs
     * at least as many entries as tabName.
     */
    private val tabKey: ArrayList<String> by lazy {
        arrayListOf(
            "privatePlacementNumber",
            "executivesIncreaseNumber",
            "onLeadingNumber",
            "potentialPrice",
        )
    }

    /**
     * Toggle state of the tag strip; every entry's typeKey is sent in each request.
     */
    private var typeList = arrayListOf<SJFCTypeBean>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sjfc)
        initView()
        initTabRv()
        initTabRvData()
        initTabTopInfo()
        initContentRv()
        // Passes an empty day instead of the default, so the first request carries no formatted
        // date; the date shown afterwards comes from the first row returned.
        getSJFCList("")
    }

    private fun initView() {
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener { finish() }
        tv_date.setOnClickListener { timePicker() }
        loadService = LoadSir.getDefault().register(rv_sjfc_content)
        iv_sjfc_left.setOnClickListener {
            mDate = getDayAgoBeforeTime(mDate,-1)
            tv_date.text = getYearMonthDay(mDate)
            // Going back a day always leaves today, so the forward arrow comes back.
            iv_sjfc_right.show()
            getSJFCList()
        }
        iv_sjfc_right.setOnClickListener {
            mDate = getDayAgoBeforeTime(mDate,1)
            tv_date.text = getYearMonthDay(mDate)
            // The forward arrow is hidden once the date reaches today, so the user cannot step
            // into the future.
            if (mDate.isSameDay(Date(System.currentTimeMillis()))) {
                iv_sjfc_right.gone()
            }
            getSJFCList()
        }
    }

    private fun initTabRv() {
        rv_tab_sjfc.apply {
            adapter = sjfcTypeAdapter
            layoutManager =
                LinearLayoutManager(this@SJFCActivity, LinearLayoutManager.HORIZONTAL, false)
        }
        // Every tag starts checked; a click flips only that tag and reloads with the new set of
        // flags.
        sjfcTypeAdapter.setOnItemClickListener { adapter, view, position ->
            typeList[position].isCheck = !typeList[position].isCheck
            sjfcTypeAdapter.notifyDataSetChanged()
            getSJFCList()
        }
    }

    private fun initTabRvData() {
        tabName.forEachIndexed { index, s ->
            val bean = SJFCTypeBean()
            bean.typeName = s
            bean.isCheck = true
            bean.typeKey = tabKey[index]
            typeList.add(bean)
        }
        sjfcTypeAdapter.setList(typeList)
    }

    private fun timePicker() {
        val startDate = Calendar.getInstance()
        // The range starts one millisecond after the epoch and ends now, so no future date can be
        // picked.
        startDate.time = Date(1)
        val endDate = Calendar.getInstance()
        endDate.time = Date(System.currentTimeMillis())
        val pvTime = TimePickerBuilder(this) { date, v ->
            tv_date.text = getCalendarShowTime(date)
            // mDate is set before getSJFCList so its default day argument is built from the picked
            // date.
            mDate = date
            getSJFCList()

            if (mDate.isSameDay(Date(System.currentTimeMillis()))) {
                iv_sjfc_right.gone()
            } else {
                iv_sjfc_right.show()
            }

        }
            .setRangDate(startDate, endDate)
            .build()
        // Opens the picker on the date currently shown, not on today.
        pvTime.setDate(Calendar.getInstance().apply {
            time = mDate
        })
        pvTime.show()

    }


    private fun initTabTopInfo() {
        topTabData.clear()
        topTabName.forEachIndexed { index, s ->
            if (index == 0) {
                topTabData.add(TabTopInfo(s, "down"))
            } else {
                topTabData.add(TabTopInfo(s))
            }

        }
        sjfcTopTitleAdapter.setList(topTabData)

    }

    private fun initContentRv() {
        rv_sjfc_title.apply {
            adapter = sjfcTopTitleAdapter
            layoutManager = LinearLayoutManager(this@SJFCActivity, RecyclerView.HORIZONTAL, false)
        }
        sjfcTopTitleAdapter.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                obj as TabTopInfo
                // Finds the sort key for the clicked header's position; the return leaves click
                // after the first match, and a position outside the list changes nothing. The
                // direction comes from the header item's own rule.
                topTabName.forEachIndexed { index, s ->
                    if (obj.position == index) {
                        orderBy = rankValues[index]
                        rule = obj.rule
                        getSJFCList()
                        return
                    }
                }
            }
        })

        rv_sjfc_content.overScrollMode = View.OVER_SCROLL_NEVER
        rv_sjfc_content.apply {
            layoutManager = LinearLayoutManager(this@SJFCActivity)
            adapter = sjfcContentAdapter
            sjfcContentAdapter.initRecyclerView(rv_sjfc_title)
            sjfcContentAdapter.addFooterView(layoutInflater.inflate(R.layout.layout_declare_foot,
                rv_sjfc_content,
                false))
            // While the user drags, isScrolling makes onNewQuote drop quotes; when scrolling
            // stops, the visible range is registered again, for example rows 10 to 24 gives
            // registerQuote(this, 10, 24, this).
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            isScrolling = true
                        }
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            isScrolling = false
                            //当停止滑动时，告诉服务器当前我需要获取实时报价的股票列表
                            val layoutManager: LinearLayoutManager =
                                recyclerView.layoutManager as LinearLayoutManager
                            val firstPosition =
                                layoutManager.findFirstVisibleItemPosition()
                            val lastPosition = layoutManager.findLastVisibleItemPosition()
                            QuoteService.registerQuote(this@SJFCActivity, firstPosition, lastPosition, this@SJFCActivity)
                        }
                        else -> {}
                    }
                }
            })

            // The content adapter reports scroll states through its click callback; the same
            // DRAGGING and IDLE codes toggle isScrolling, but no quote range is registered here.
            sjfcContentAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun click(which: Int, obj: Any?) {
                    when (which) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            isScrolling = true
                        }
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            isScrolling = false
                        }
                        else -> {}
                    }
                }
            })
        }

    }

    /**
     * The default argument is evaluated at each call, so callers that pass nothing request the day
     * currently held in mDate.
     */
    private fun getSJFCList(day: String = getCalendarUploadTime(mDate)) {
        loadService?.showLoading()
        RetrofitManager.model.run {
            val map = hashMapOf<String, String>(
                "day" to day
            )
            // Each tag is always sent: a checked tag maps to "是" and an unchecked tag to an empty
            // string; a null typeKey would be sent under an empty key.
            typeList.forEachIndexed { index, sjfcTypeBean ->
                map[typeList[index].typeKey ?: ""] = if (typeList[index].isCheck) "是" else ""
            }
            map["orderBy"] = orderBy
            map["rule"] = rule
            getSJFCIndex(map)
        }
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                loadService?.showSuccess()
                if (it.info.isNotEmpty()) {
                    // The date follows the data: if the server answers for another trading day,
                    // mDate and the label move to it. The forward arrow is only hidden here, never
                    // shown again.
                    mDate = Date(it.info[0].tradeDay)
                    tv_date.text = getYearMonthDay(mDate)
                    if (mDate.isSameDay(Date(System.currentTimeMillis()))) {
                        iv_sjfc_right.gone()
                    }
                    sjfcInfos.clear()
                    categories.clear()
                    sjfcInfos.addAll(it.info)
                    // Each row becomes one subscription entry: its code as id, its market, and its
                    // theme as stockID.
                    it.info.forEach {
                        val itemCategory = Category()
                        itemCategory.id = it.code
                        itemCategory.market = it.market
                        itemCategory.stockID = it.theme
                        categories.add(itemCategory)
                    }
                    sjfcContentAdapter.setList(sjfcInfos)
                    QuoteService.setCategories(this@SJFCActivity, categories, this@SJFCActivity)
                } else {
                    // An empty reply keeps the previous rows, categories and mDate; only the empty
                    // view is shown.
                    loadService?.showEmpty()
                }


            }, onError = {
                loadService?.showError()
            })
    }

    /**
     * Quotes arriving during a drag are dropped, not queued; the next one for that stock refreshes
     * the row.
     */
    override fun onNewQuote(quote: Quote?) {
        if (isScrolling) {
            return
        }
        // Row changes are posted to the UI thread because the adapter is notified here; every row
        // whose code matches the quote id is updated and redrawn.
        runOnUiThread {
            sjfcInfos.forEachIndexed { index, sjfcBean ->
                if (quote != null && quote.id == sjfcBean.code) {
                    sjfcBean.quote = quote as GGQuote
                    sjfcContentAdapter.notifyItemChanged(index)
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the quote subscription set up through QuoteService for this activity.
        QuoteService.destory(this)
    }
}
