/*
 * Shows a per-stock table for one trading date, with a horizontal header of sortable columns and
 * the rows fetched from the server. Every date or sort change goes through getGGSJInfo, which
 * sends the date, the sort column and the sort direction. The fields mDate, rankValue and rule
 * hold the current query. A successful response overwrites mDate with the server's trade date.
 * Layout, the header tabs and both lists are set up in onCreate before the first request.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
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
import com.zenvora.http.HttpListInfoResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.HYSJBean
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.LRGGSJContentAdapter
import com.zenvora.qmx.quote.adapter.LRHYSJTopTitleAdapter
import kotlinx.android.synthetic.main.activity_lrggsj.*
import java.util.Calendar
import java.util.Date

/**
 * 两融个股数据
 */
class LRGGSJActivity: BaseActivity() {
    private var loadService: LoadService<*>? = null
    /**
     * The selected day. It starts at now and is replaced by the first row's tradeDate after every
     * non-empty response.
     */
    private var mDate: Date = Calendar.getInstance().time
    /**
     * The sort column and direction sent with every request. They start at the first column,
     * descending, matching the "down" flag given to tab 0.
     */
    private var rankValue = "tradeVal"
    private var rule = "desc"
    private val topTabData = arrayListOf<TabTopInfo>()
    private val topTitleAdapter: LRHYSJTopTitleAdapter = LRHYSJTopTitleAdapter()
    private val contentAdapter = LRGGSJContentAdapter()
    val topTabName by lazy { listOf("两融余额", "融资余额(元)", "融资买入额(元)", "融资偿还额(元)", "融券余额(元)", "融券卖出量(股)", "融券偿还量(股)") }
    /**
     * Parallel to topTabName by index: a tapped tab at index i sorts by rankValues[i], so both
     * lists must keep the same length and order.
     */
    private val rankValues by lazy { listOf("tradeVal", "finVal", "finBuyVal", "finRefundVal", "secVal", "secSellVol", "secRefundVol") }

    /**
     * Rebuilds the header tabs from topTabName, marking only index 0 as "down" so the initial sort
     * is shown on the first column.
     */
    private fun setTopTabName() {
        topTabData.clear()
        topTabName.forEachIndexed { index, it ->
            val topTabInfo = if (index == 0) TabTopInfo(it, "down") else
                TabTopInfo(it)
            topTabData.add(topTabInfo)
        }

        topTitleAdapter.setList(topTabData)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lrggsj)
        setTopTabName()
        initView()
        initRv()

        // The first load asks for "latest" instead of a formatted date; the date actually shown
        // comes from the response.
        getGGSJInfo("latest", rankValue, rule)
    }

    private fun initView(){
        loadService = LoadSir.getDefault().register(rv_lrggsj_content)
        title_view.setOnBackClickListener { onBackPressed() }

        tv_date.setOnClickListener {
            timePicker()
        }

        // 查询前一天数据
        iv_lrggsj_left.setOnClickListener {
            mDate = getDayAgoBeforeTime(mDate, -1)
            tv_date.text = getYearMonthDay(mDate)
            // After moving back a day a later day exists again, so the forward arrow is shown.
            iv_lrggsj_right.show()
            getGGSJInfo(getCalendarUploadTime(mDate), rankValue, rule)
        }

        // 查询后一天数据
        iv_lrggsj_right.setOnClickListener {
            mDate = getDayAgoBeforeTime(mDate, 1)
            tv_date.text = getYearMonthDay(mDate)
            // The forward arrow is hidden once mDate reaches today, so no request is made past the
            // current day; the date picker applies the same check.
            if (mDate.isSameDay(Date(System.currentTimeMillis()))) iv_lrggsj_right.gone()
            getGGSJInfo(getCalendarUploadTime(mDate), rankValue, rule)
        }
    }

    private fun initRv(){
        rv_lrggsj_title.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = topTitleAdapter
            topTitleAdapter.setOnItemClick(object : OnItemClickListener{
                override fun click(which: Int, obj: Any?) {
                    val mInfo = obj as TabTopInfo
                    // Finds the tab whose position equals an index. If the position is outside
                    // 0..6, nothing is requested.
                    topTabName.forEachIndexed { index, info ->
                        if (mInfo.position == index) {
                            rankValue = rankValues[index]
                            // The direction is taken from the tapped TabTopInfo, so it is whatever
                            // value the header adapter holds on that item.
                            rule = mInfo.rule
                            getGGSJInfo(getCalendarUploadTime(mDate), rankValue, rule)
                        }
                    }
                }
            })
        }

        rv_lrggsj_content.run {
            layoutManager = LinearLayoutManager(context)
            adapter = contentAdapter

            contentAdapter.initRecyclerView(rv_lrggsj_title)
            contentAdapter.addFooterView(layoutInflater.inflate(R.layout.layout_declare_foot, rv_lrggsj_content, false))
        }
    }

    private fun getGGSJInfo(today: String, orderBy: String, rule: String){
        loadService?.showLoading()
        // One request with pageSize 999 loads up to 999 rows; there is no further paging.
        RetrofitManager.model.getGGSJInfo(today = today, orderBy = orderBy, rule = rule, pageNum = 1, pageSize = 999)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                loadService?.showError()
            }, onNext = { response: HttpListInfoResp<HYSJBean> ->
                if (response.info.list.isNotEmpty()) {
                    // tradeDate is passed to Date(...) as milliseconds. Requesting "latest" or a
                    // day without data thus ends with the label showing the date the server
                    // returned.
                    mDate = Date(response.info.list[0].tradeDate)
                    tv_date.text = getYearMonthDay(mDate)
                    loadService?.showSuccess()
                    contentAdapter.setList(response.info.list)
                } else loadService?.showEmpty()
            })
    }

    // 日历选择器
    private fun timePicker(){
        val startDate: Calendar = Calendar.getInstance()
        // Date(1) is one millisecond after the epoch, so the picker allows any day from 1970 up to
        // now.
        startDate.time = Date(1)
        val endDate: Calendar = Calendar.getInstance()
        endDate.time = Date(System.currentTimeMillis())

        val pvTime: TimePickerView = TimePickerBuilder(this) { date, v
            -> //选中事件回调
            mDate = date
            tv_date.text = getYearMonthDay(date)
            getGGSJInfo(getCalendarUploadTime(mDate), rankValue, rule)
            // This keeps the forward arrow hidden on today and shown for any earlier picked day.
            if (mDate.isSameDay(Date(System.currentTimeMillis()))) iv_lrggsj_right.gone()
            else iv_lrggsj_right.show()
        }.setRangDate(startDate, endDate).build()
        // The picker opens on the currently selected day rather than today.
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = mDate
        pvTime.setDate(calendar)
        pvTime.show()
    }
}
