/*
 * Shows a margin-trading data table for one trading day and lets the user change the day and the
 * sort column. Each date or header change calls getHYSJInfo with the formatted mDate, rankValue
 * and rule, and the response then updates mDate, the date label and the list. These three fields
 * are the shared state every handler reads and writes. onCreate builds the header tabs, wiring and
 * lists before the first request, which asks for "latest" rather than a formatted date.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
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
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.base.utils.getDayAgoBeforeTime
import com.zenvora.base.utils.getYearMonthDay
import com.zenvora.base.utils.isSameDay
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.design.showLoading
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.LRHYSJContentAdapter
import com.zenvora.qmx.quote.adapter.LRHYSJTopTitleAdapter
import kotlinx.android.synthetic.main.activity_lrhysj.*
import java.util.Calendar
import java.util.Date

/** 两融数据列表，可按日期切换，按表头列排序 */
class LRHYSJActivity : BaseActivity() {

    /**
     * Starts as the current time, but each non-empty response replaces it with the first row's
     * tradeDate. The arrows and picker therefore work from the day the server actually returned.
     */
    private var mDate: Date = Calendar.getInstance().time
    private var loadService: LoadService<*>? = null
    /**
     * The defaults match tab 0: rankValues[0] is "tradeVal", and setTopTabName marks tab 0 as
     * "down".
     */
    private var rankValue = "tradeVal"
    private var rule = "desc"

    private val topTitleAdapter = LRHYSJTopTitleAdapter()
    private val topTabData = arrayListOf<TabTopInfo>()
    val topTabName by lazy {
        listOf(
            "两融余额", "占流通市值比(%)",
            "融资余额(元)", "占流通市值比(%)",
            "融券余额(元)", "占流通市值比(%)",
            "融资净买入额(元)", "占成交额比(%)",
            "融资买入额(元)", "融资偿还额(元)",
            "融券余量(股)", "融券净卖出量(股)",
            "融券卖出量(股)", "融券偿还量(股)"
        )
    }
    /**
     * Runs in step with topTabName, with 14 entries each. The header's position picks the sort
     * field at the same index, so reordering one list without the other sorts by the wrong column.
     */
    private val rankValues by lazy {
        listOf(
            "tradeVal", "tradeValProportionMarketValue",
            "finVal", "finValProportionMarketValue",
            "secVal", "secValProportionMarketValue",
            "finNetBuyVal", "finNetBuyValPercentageTurnover", // 融资净买入额(元) 占成交额比(%)
            "finBuyVal", "finRefundVal",
            "secVol", "secNetSellVol",
            "secSellVol", "secRefundVol"
        )
    }
    private val contentAdapter = LRHYSJContentAdapter()

    /**
     * Rebuilds the header data from scratch, so only tab 0 starts with a sort state.
     */
    private fun setTopTabName() {
        topTabData.clear()
        topTabName.forEachIndexed { index, s ->
            val topTabInfo: TabTopInfo =
                if (index == 0) TabTopInfo(s, "down")
                else TabTopInfo(s)
            topTabData.add(topTabInfo)
        }
        topTitleAdapter.setList(topTabData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lrhysj)
        setTopTabName()
        initView()
        initRv()
        getHYSJInfo("latest", rankValue, rule)
    }

    private fun initView() {
        loadService = LoadSir.getDefault().register(rv_lrhysj_content)
        title_view.setOnBackClickListener {
            onBackPressed()
        }
        tv_date.setOnClickListener {
            timePicker()
        }
        // Shifts mDate by -1 through getDayAgoBeforeTime and always shows the right arrow again
        // before reloading with the current sort.
        iv_lrhysj_left.setOnClickListener {
            mDate.apply {
                mDate = getDayAgoBeforeTime(this, -1)
            }
            tv_date.text = getYearMonthDay(mDate)
            iv_lrhysj_right.show()
            getHYSJInfo(getCalendarUploadTime(mDate), rankValue, rule)
        }
        // Shifts mDate by 1 and hides this arrow once mDate falls on today's date. The arrow stays
        // hidden until the left arrow or the picker shows it.
        iv_lrhysj_right.setOnClickListener {
            mDate.apply {
                mDate = getDayAgoBeforeTime(this, 1)
            }
            tv_date.text = getYearMonthDay(mDate)
            if (mDate.isSameDay(Date(System.currentTimeMillis()))) {
                iv_lrhysj_right.gone()
            }
            getHYSJInfo(getCalendarUploadTime(mDate), rankValue, rule)
        }
    }

    private fun initRv() {
        rv_lrhysj_title.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = topTitleAdapter
        }
        // Maps the clicked tab's position to its sort field and stores the tab's rule as the new
        // direction, then reloads the same date. For example, position 2 sorts by "finVal". A
        // position outside 0..13 matches no index and sends no request.
        topTitleAdapter.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                val tabInfo = obj as TabTopInfo
                topTabName.forEachIndexed { index, _ ->
                    if (tabInfo.position == index) {
                        rankValue = rankValues[index]
                        rule = tabInfo.rule
                        getHYSJInfo(getCalendarUploadTime(mDate), rankValue, rule)
                        return@forEachIndexed
                    }
                }
            }
        })

        rv_lrhysj_content.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = contentAdapter
        }
        // Called after both RecyclerViews have their layout managers and adapters set.
        contentAdapter.initRecyclerView(rv_lrhysj_title)
        contentAdapter.addFooterView(
            layoutInflater.inflate(
                R.layout.layout_declare_foot, rv_lrhysj_content, false
            )
        )
    }

    /**
     * The picker only allows dates from just after the epoch up to now and opens on mDate.
     * Confirming a date reloads with it and shows the right arrow only when that date is not
     * today.
     */
    private fun timePicker() {
        val selectedDate: Calendar = Calendar.getInstance()
        val startDate: Calendar = Calendar.getInstance()
        startDate.time = Date(1)
        val endDate: Calendar = Calendar.getInstance()
        endDate.time = Date(System.currentTimeMillis())
        TimePickerBuilder(this) { date, v ->
            mDate = date
            tv_date.text = getYearMonthDay(mDate)
            getHYSJInfo(getCalendarUploadTime(mDate), rankValue, rule)
            if (mDate.isSameDay(Date(System.currentTimeMillis()))) iv_lrhysj_right.gone()
            else iv_lrhysj_right.show()
        }
            .setRangDate(startDate, endDate)
            .build().apply {
                selectedDate.time = mDate
                setDate(selectedDate)
            }
            .show()
    }

    /**
     * The request is tied to ON_DESTROY, so its callbacks stop once the activity is destroyed. API
     * errors and stream errors both end in the error page. An empty info list shows the empty page
     * and leaves mDate and the label unchanged.
     */
    private fun getHYSJInfo(today: String, orderBy: String, rule: String) {
        loadService?.showLoading()
        RetrofitManager.model.getHYSJInfo(
            today = today,
            orderBy = orderBy,
            rule = rule,
            listType = "list"
        )
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                loadService?.showError()
            }, onNext = { resp ->
                if (resp.info.isNotEmpty()) {
                    // This sets the date label from the data itself. A "latest" request therefore
                    // shows the trading day that was returned rather than the device date.
                    mDate = Date(resp.info[0].tradeDate)
                    tv_date.text = getYearMonthDay(mDate)
                    loadService?.showSuccess()
                    contentAdapter.setList(resp.info)
                } else {
                    loadService?.showEmpty()
                }
            })
    }
}
