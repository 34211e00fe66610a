/*
 * Backs screens that list private-fund rankings and fund holding pools: subclasses supply the
 * refresh layout and load-state view, then call the fetch methods, which page results into shared
 * lists and adapters. Two ranking paths share one paging counter and one result handler: getSunBuy
 * serves every category tab except the star-fund tab, and getMXGM serves only that tab. Each
 * request is bound to the activity's destruction. Afterwards setData updates the load state, the
 * refresh footer and the content adapter, and fires the optional item listener. getSmPool
 * separately fills the holdings adapter for the current quarter, using whichever pool path is in
 * curPath.
 */
package com.zenvora.qmx.quote.activity

import android.graphics.Color
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.kingja.loadsir.core.LoadService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenvora.base.BaseActivity
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.base.utils.getCurQuarter
import com.zenvora.base.utils.getOrganizationTotalYear
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.design.showLoading
import com.zenvora.http.HttpListInfoResp
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.DigGoldTabInfo
import com.zenvora.http.bean.SMLYBInfo
import com.zenvora.http.bean.TabTopInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.SMDTContentAdapter
import com.zenvora.qmx.quote.adapter.SMDTTopTitleAdapter
import com.zenvora.qmx.quote.adapter.SMGMTabAdapter
import com.zenvora.qmx.quote.adapter.SMLYBContentAdapter
import com.zenvora.qmx.quote.adapter.SMLYBTopTitleAdapter
import java.util.Calendar
import java.util.Date

open class BaseSMLAYBActivity : BaseActivity() {
    companion object {
        /**
         * YGSM and GRSM are the values curLyb can take, and curLyb is sent as the category of the
         * star-fund request.
         */
        const val YGSM = "SUN"
        const val GRSM = "PERSONAL"
        /**
         * The three pool paths below are the values curPath can take, and getSmPool sends curPath
         * as the request's pool path.
         */
        const val SMJCC = "sjfc-private-placement-dynamic-increase-new"
        const val SMRCC = "sjfc-private-placement-dynamic-entrance-new"
        const val SMCCC = "sjfc-private-placement-dynamic-holding-new"
    }

    /**
     * Optional so that calls are skipped when a subclass never sets it. It moves between the
     * loading, error, empty and success states during a first-page load.
     */
    var loadService: LoadService<*>? = null

    var mSmart: SmartRefreshLayout? = null

    /**
     * Null means no date has been picked yet. Once timePicker sets it, the fetch methods convert
     * it with getCalendarUploadTime for each request.
     */
    var mDate: Date? = null

    /**
     * Names of the category tabs. curTabName is compared against these exact strings to choose
     * between the two ranking requests.
     */
    private val smTypeTabName by lazy {
        listOf(
            "全部",
            "明星私募",
            "资金最强",
            "收益率最高"
        )
    }

    /**
     * Holds fifteen sort keys, while smlybTopTabName has sixteen headers, so that header list is
     * one entry longer than this one.
     */
    val smlybRankValue by lazy {
        listOf(
            "pryPower", "scale", "lastOneYearYield",
            "lastSixMonthYield", "lastThreeMonthYield",
            "lastOneMonthYield", "accumulativeReturnRate",
            "annualizedRateOfReturn", "currentHoldStockTotal",
            "currentQuarterBuyStockTotal", "averageHoldingTime",
            "riseProportion30", "riseProportion60",
            "riseProportion90", "latestEntryDate"
        )
    }

    val smcccRankValue by lazy {
        listOf(
            "privatePlacementTotal", "privatePlacementProportion",
            "pritatePlacementMoneyTotal", "averagePriceLastQuarter",
            "currentPrice",
            "latestEntryTime", "publishTime"
        )
    }

    val smjccRankValue by lazy {
        listOf(
            "increasePrivatePlacementNumber", "privatePlacementProportion",
            "pritatePlacementMoneyTotal", "averagePriceLastQuarter",
            "currentPrice",
            "latestEntryTime", "publishTime"
        )
    }

    val smrccRankValue by lazy {
        listOf(
            "entrancePrivatePlacementNumber", "privatePlacementProportion",
            "pritatePlacementMoneyTotal", "averagePriceLastQuarter",
            "currentPrice",
            "latestEntryTime", "publishTime"
        )
    }

    val smlybTopTabName by lazy {
        listOf(
            "私募名称",
            "股价撬动力",
            "基金规模",
            "近一年收益率",
            "近六月收益率",
            "近三月收益率",
            "近一月收益率",
            "累计收益率",
            "年化收益率",
            "当前持仓个股",
            "本季新进个股",
            "平均持仓时间(天)",
            "披露后30日上涨15%比例",
            "披露后60日上涨15%比例",
            "披露后90日上涨15%比例",
            "最新上榜日"
        )
    }

    val cccTopTabName by lazy {
        listOf(
            "总私募个数",
            "私募持股占比",
            "私募总投入资金",
            "上季平均股价",
            "最新价格",
            "最新进场时间",
            "最新披露时间"
        )
    }

    val jccTopTabName by lazy {
        listOf(
            "加仓私募个数",
            "私募持股占比",
            "私募总投入资金",
            "上季平均股价",
            "最新价格",
            "最新进场时间",
            "最新披露时间"
        )
    }

    val rccTopTabName by lazy {
        listOf(
            "新进私募个数",
            "私募持股占比",
            "私募总投入资金",
            "上季平均股价",
            "最新价格",
            "最新进场时间",
            "最新披露时间"
        )
    }

    /**
     * Filled by setSMLYBTabInfo and read by the tab adapter's owner.
     */
    val tabInfo = ArrayList<DigGoldTabInfo>()

    var curTabName = "全部"

    /**
     * Shared by both ranking paths. It is reset to 1 on every refresh and moves by one per
     * load-more request.
     */
    var pageNum = 1

    val smlybTopTabData = ArrayList<TabTopInfo>()

    /**
     * Holds every page loaded so far. A refresh clears it and each page is appended, so the
     * adapter always shows the full accumulated list.
     */
    val smlybInfo by lazy { ArrayList<SMLYBInfo>() }

    val cccTopTabData = ArrayList<TabTopInfo>()

    val jccTopTabData = ArrayList<TabTopInfo>()

    val rccTopTabData = ArrayList<TabTopInfo>()

    val smgmTabAdapter by lazy { SMGMTabAdapter() }

    val smlybTopTitleAdapter by lazy { SMLYBTopTitleAdapter() }

    val smlybContentAdapter by lazy { SMLYBContentAdapter() }

    val smdtTopTitleAdapter by lazy { SMDTTopTitleAdapter() }

    val smdtContentAdapter by lazy { SMDTContentAdapter() }

    var curLyb = YGSM

    var curPath = SMCCC

    private var listener: OnItemClickListener? = null

    /**
     * Appends one entry per category name and marks only the first as selected. It does not clear
     * tabInfo, so a second call adds duplicate tabs.
     */
    fun setSMLYBTabInfo() {
        smTypeTabName.forEachIndexed { index, userTabName ->
            val info = DigGoldTabInfo()
            info.run {
                if (index == 0) isSelect = true
                tabName = userTabName
            }
            tabInfo.add(info)
        }
    }

    /**
     * 阳光私募
     */
    fun getSunBuy(
        orderBy: String = "pryPower",
        rule: String = "desc",
        isLoadMore: Boolean = false,
        pageSize: Int = 10
    ) {
        // "明星私募" is handled by getMXGM, so this path exits for it. "全部" and any unknown name fall
        // to an empty quick type.
        val quickType = when (curTabName) {
            "收益率最高" -> "accumulativeReturnRate"
            "资金最强" -> "scale"
            "明星私募" -> return
            else -> ""
        }

        if (mDate == null) {
            getSunBuyInfo(orderBy, rule, null, quickType, isLoadMore, pageSize)
        } else {
            getSunBuyInfo(
                orderBy,
                rule,
                getCalendarUploadTime(mDate!!),
                quickType,
                isLoadMore,
                pageSize
            )
        }
    }

    /**
     * The tradeDay parameter is accepted here, but the request below is built only from the sort,
     * quick type and paging values.
     */
    private fun getSunBuyInfo(
        orderBy: String = "pryPower",
        rule: String = "desc",
        tradeDay: String? = null,
        quickType: String = "",
        isLoadMore: Boolean = false,
        pageSize: Int = 10
    ) {
        // Load-more advances to the next page before the request. A refresh shows the loading
        // view, re-enables the load-more footer and restarts at page 1.
        if (isLoadMore) {
            pageNum++
        } else {
            loadService?.showLoading()
            mSmart?.setNoMoreData(false)
            pageNum = 1
        }
        RetrofitManager.model.getSMLYBInfo(
            orderBy = orderBy,
            rule = rule,
            quickType = quickType,
            pageNum = pageNum,
            pageSize = pageSize
        )
            .bindUntilEvent(
                this, Lifecycle.Event.ON_DESTROY
            )
            .filterApiError()
            .subscribeBy(
                onError = {
                    if (isLoadMore) {
                        // Rolls the counter back so the next load-more asks for the same failed
                        // page again.
                        pageNum--
                        mSmart?.finishLoadMore(false)
                    } else {
                        loadService?.showError()
                    }
                },
                onNext = {
                    setData(it, isLoadMore)
                }
            )
    }

    /**
     * 明星私募
     */
    fun getMXGM(
        orderBy: String = "pryPower",
        rule: String = "desc",
        isLoadMore: Boolean = false,
        pageSize: Int = 10
    ) {
        // Exits for the three tabs that getSunBuy serves, so that after a date pick only one of
        // the two requests actually fires for a known tab.
        when (curTabName) {
            "收益率最高", "全部", "资金最强" -> return
            else -> {}
        }
        if (mDate == null) {
            getMXGMInfo(orderBy, rule, null, isLoadMore, pageSize)
        } else {
            getMXGMInfo(orderBy, rule, getCalendarUploadTime(mDate!!), isLoadMore, pageSize)
        }
    }

    private fun getMXGMInfo(
        orderBy: String = "pryPower",
        rule: String = "desc",
        tradeDay: String? = null,
        isLoadMore: Boolean = false,
        pageSize: Int = 10
    ) {
        if (isLoadMore) {
            pageNum++
        } else {
            loadService?.showLoading()
            mSmart?.setNoMoreData(false)
            pageNum = 1
        }
        // Always asks for buying activity within the category held in curLyb. Paging follows the
        // same rules as getSunBuyInfo.
        RetrofitManager.model.getMXSMInfo(
            category = curLyb,
            buyOrSell = "BUY",
            orderBy = orderBy,
            rule = rule,
            tradeDay = tradeDay,
            pageNum = pageNum,
            pageSize = pageSize
        ).bindUntilEvent(
            this, Lifecycle.Event.ON_DESTROY
        )
            .filterApiError()
            .subscribeBy(
                onError = {
                    if (isLoadMore) {
                        pageNum--
                        mSmart?.finishLoadMore(false)
                    } else {
                        loadService?.showError()
                    }
                },
                onNext = {
                    setData(it, isLoadMore)
                }

            )
    }

    /**
     * Shared result handler for both ranking requests. The success state is shown before the list
     * is checked, so an empty response then switches to the empty view.
     */
    private fun setData(
        it: HttpListInfoResp<SMLYBInfo>,
        isLoadMore: Boolean
    ) {
        loadService?.showSuccess()
        if (!it.info.list.isNullOrEmpty()) {
            if (isLoadMore) {
                mSmart?.finishLoadMore()
            } else {
                // Only a refresh that returns rows replaces the old list. The item listener is
                // then told to select position 0.
                smlybInfo.clear()
                mSmart?.finishRefresh()
                listener?.click(0)
            }
            smlybInfo.addAll(it.info.list)
            smlybContentAdapter.setList(smlybInfo)
            // Fewer than 10 rows is taken as the last page. For example, 7 rows close the footer
            // with no more data, while 10 rows leave load-more enabled.
            if (it.info.list.size < 10) {
                mSmart?.finishLoadMoreWithNoMoreData()
            }
        } else {
            // An empty load-more page only ends paging. An empty first page shows the empty view.
            if (isLoadMore) mSmart?.finishLoadMoreWithNoMoreData()
            else loadService?.showEmpty()
        }
    }

    /**
     * Builds a date range for the calendar quarter returned by getCurQuarter, formatted with the
     * year that getOrganizationTotalYear gives for now. For example, quarter 2 gives
     * "<year>-04-01" to "<year>-06-30". Any value outside 1 to 3 falls to the fourth quarter.
     */
    fun getSmPool(
        orderBy: String = "privatePlacementTotal",
        rule: String = "desc",
        showAll: Boolean? = false
    ) {
        val curYear = getOrganizationTotalYear(Date(System.currentTimeMillis()))
        var startTime = ""
        var endTime = ""
        val curQuarter = getCurQuarter()
        when (curQuarter) {
            1 -> {
                startTime = "$curYear-01-01"
                endTime = "$curYear-03-31"
            }
            2 -> {
                startTime = "$curYear-04-01"
                endTime = "$curYear-06-30"
            }
            3 -> {
                startTime = "$curYear-07-01"
                endTime = "$curYear-09-30"
            }
            else -> {
                startTime = "$curYear-10-01"
                endTime = "$curYear-12-31"
            }
        }
        RetrofitManager.model.getSmPoolInfo(
            poolPath = curPath,
            startTime = startTime,
            endTime = endTime,
            orderBy = orderBy,
            rule = rule
        ).bindUntilEvent(
            this, Lifecycle.Event.ON_DESTROY
        )
            .filterApiError()
            .subscribeBy(
                onNext = {
                    // Without showAll only the first 10 rows are kept, as in the executives' pools.
                    smdtContentAdapter.setList(if (showAll != true) it.info.list.take(10) else it.info.list)
                }
            )
    }

    /**
     * Marks tv1 as the selected button with red text and the selected background, and resets the
     * others to grey with the unselected background. tv3 is optional for groups of two buttons.
     */
    fun changeBtnBg(
        tv1: TextView,
        tv2: TextView,
        tv3: TextView? = null
    ) {
        tv1.run {
            setTextColor(Color.parseColor("#E74032"))
        }
        tv2.run {
            setTextColor(Color.parseColor("#707070"))
        }
        tv3?.run {
            setTextColor(Color.parseColor("#707070"))
        }
        tv1.run {
            setBackgroundResource(R.drawable.bg_data_centre_btn_selected)
        }
        tv2.run {
            setBackgroundResource(R.drawable.bg_data_centre_btn_unselect)
        }
        tv3?.run {
            setBackgroundResource(R.drawable.bg_data_centre_btn_unselect)
        }
    }

    fun timePicker() {
        val startDate: Calendar = Calendar.getInstance()
        // Date(1) is one millisecond after the epoch, so the lower bound is effectively
        // unrestricted and the range ends at the current moment.
        startDate.time = Date(1)
        //结束时间
        val endDate = Calendar.getInstance()
        endDate.time = Date(System.currentTimeMillis())
        val timerPicker: TimePickerView = TimePickerBuilder(this) { date, v ->
            mDate = date
            // Both fetches are called, and their tab checks let only the one matching curTabName
            // proceed. Each starts again from page 1.
            getSunBuy()
            getMXGM()
        }
            .setRangDate(startDate, endDate)
            .build()
        val selectCal = Calendar.getInstance()
        // Opens on the previously picked date if there is one, otherwise on today.
        mDate?.let { selectCal.time = it }
        timerPicker.setDate(selectCal)
        timerPicker.show()
    }

    /**
     * The listener receives click(0) each time a refresh returns a non-empty list.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
