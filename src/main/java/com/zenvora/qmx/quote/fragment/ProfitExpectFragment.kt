/*
 * Builds the profit-forecast screen for one stock, identified by the "data" argument, from four
 * network calls. initView wires the two tabs, the chart click and two pairs of header/content
 * lists, then starts two independent requests. The forecast list fills the institution table,
 * while the forecast totals fill the indicator table and start a chain: totals are fetched and
 * merged with the forecast totals, then quarter details are merged into those same objects before
 * the chart gets them. Each step mutates the list objects it receives before passing them on, so
 * the order of the chained calls matters.
 */
package com.zenvora.qmx.quote.fragment

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpannableStringUtils
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.FormatUtil.double2Str
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.base.utils.getOrganizationTotalYear
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.OrganizationForecast
import com.zenvora.http.bean.OrganizationForecastTotal
import com.zenvora.http.bean.OrganizationTotal
import com.zenvora.http.bean.ProfitExpectRectBean
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.DetailIndexContentAdapter
import com.zenvora.qmx.quote.adapter.DetailIndexTitleAdapter
import com.zenvora.qmx.quote.adapter.OrganizationContentAdapter
import com.zenvora.qmx.quote.adapter.OrganizationTitleAdapter
import com.zenvora.qmx.quote.popup.ExpectDetailPopupWindow
import com.zenvora.qmx.quote.widget.ProfitExpectChartView
import com.zenvora.socket.util.unitTool
import kotlinx.android.synthetic.main.fragment_profit_expect.*
import java.util.Date

class ProfitExpectFragment : BaseFragment() {
    /**
     * Falls back to an empty string when there are no arguments or no "data" key, and the requests
     * are still sent with it.
     */
    private val stockId by lazy { arguments?.getString("data", "") ?: "" }
    private val organizationTitleAdapter by lazy { OrganizationTitleAdapter() }
    private val organizationContentAdapter by lazy { OrganizationContentAdapter() }
    private val detailIndexTitleAdapter by lazy { DetailIndexTitleAdapter() }
    private val detailIndexContentAdapter by lazy { DetailIndexContentAdapter() }

    override fun getLayoutId() = R.layout.fragment_profit_expect

    override fun initView() {

        view_profit_expect_chart?.setOnItemClick(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                if (which == ProfitExpectChartView.CLICK_RECT) {
                    // The cast is only reached for CLICK_RECT clicks, so the chart must pass a
                    // ProfitExpectRectBean as obj for that click type.
                    val popupWindow = ExpectDetailPopupWindow(context, obj as ProfitExpectRectBean)
                    popupWindow.showAsDropDown(tv_unit)
                }
            }
        })

        // The two tabs act as a toggle: the tapped label takes #EFA437, the other takes #698C8E,
        // and only the matching layout stays visible.
        tv_profit.setOnClickListener {
            tv_profit.setTextColor(Color.parseColor("#EFA437"))
            tv_profit_chart.setTextColor(Color.parseColor("#698C8E"))
            ll_profit_figure.show()
            ll_profit_chart.gone()
        }

        tv_profit_chart.setOnClickListener {
            tv_profit.setTextColor(Color.parseColor("#698C8E"))
            tv_profit_chart.setTextColor(Color.parseColor("#EFA437"))
            ll_profit_figure.gone()
            ll_profit_chart.show()
        }

        initDetailIndexRv()
        initOrganizationRv()

        getOrganizationForecast()
        getOrganizationForecastTotal()
    }

    private fun initDetailIndexRv() {
        rv_index_top_title.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = detailIndexTitleAdapter
        }
        rv_index_content.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = detailIndexContentAdapter
        }
        // Hands the horizontal header list to the content adapter, so that it has the header to
        // work with alongside its rows; it is called after both lists have their adapters set.
        detailIndexContentAdapter.initRecyclerView(rv_index_top_title)
    }

    private fun initOrganizationRv() {
        rv_organization_top_title.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = organizationTitleAdapter
        }

        rv_organization_content.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = organizationContentAdapter
        }
        organizationContentAdapter.initRecyclerView(rv_organization_top_title)
    }

    private fun getOrganizationTotal(info: List<OrganizationForecastTotal>) {
        // Bound to ON_DESTROY, which comes after the view is gone, so the callbacks below reach
        // their views through ?. and skip them once the view is destroyed.
        RetrofitManager.model.getOrganizationTotal(stockId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // For each total row, copies netIncomePercent from the first forecast total with
                // the same year; rows with no matching year keep the value they arrived with.
                it.info.forEach { rect ->
                    for (total in info) {
                        if (rect.year == total.year) {
                            rect.netIncomePercent = total.netIncomePercent
                            break
                        }
                    }
                }
                // The merged list drives the summary text and is then handed on, so the quarter
                // details are attached to these same objects.
                setTopText(it.info)
                getQuarterDetail(it.info)
            }
    }

    /**
     * Runs only after the totals arrive, because it adds each quarter entry to the
     * quarterDetailInfos of the total row with the same year and sets yData for the chart.
     */
    private fun getQuarterDetail(info: List<OrganizationTotal>) {
        RetrofitManager.model.getQuarterDetail(stockId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                info.forEach { rect ->
                    it.info.forEach { quarter ->
                        if (rect.year == quarter.year)
                            rect.quarterDetailInfos.add(quarter)
                    }
                }
                // Rows of type "FORECAST" are plotted by their average profit and all others by
                // netIncome.
                info.forEach { rect ->
                    if (rect.type == "FORECAST") {
                        rect.yData = rect.profitAverage
                    } else {
                        rect.yData = rect.netIncome
                    }
                }

                val year = getOrganizationTotalYear(Date(System.currentTimeMillis())).toInt()
                val list = mutableListOf<OrganizationTotal>()
                // Keeps, in list order, up to five rows whose year is not after the current year.
                // If rows arrive as Y+1, Y, Y-1, Y-2, Y-3, Y-4, Y-5, then Y+1 is skipped, Y
                // through Y-4 are kept, and reversing puts Y-4 first.
                info.forEach { rect ->
                    if (rect.year <= year && list.size < 5)
                        list.add(rect)
                }
                view_profit_expect_chart?.setData(list.reversed())
            }
    }


    private fun getOrganizationForecast() {
        RetrofitManager.model.getOrganizationForecast(stockId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                setOrganizationInfo(it.info)
            }
    }

    private fun getOrganizationForecastTotal() {
        RetrofitManager.model.getOrganizationForecastTotal(stockId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // The same forecast totals feed both the total/quarter chain and the indicator
                // table; the two do not depend on each other.
                getOrganizationTotal(it.info)
                setDetailIndex(it.info)
            }
    }

    private fun setTopText(info: List<OrganizationTotal>) {
        val yellow2 = ContextCompat.getColor(context, R.color.yellow2)
        var currentRect = OrganizationTotal()
        var preRect = OrganizationTotal()
        val year = getOrganizationTotalYear(Date(System.currentTimeMillis())).toInt()
        // Picks the current-year row and the previous-year row. If a year is missing, the freshly
        // constructed OrganizationTotal stays in its place.
        info.forEach {
            if (it.year == year)
                currentRect = it
            else if (it.year == year - 1)
                preRect = it
        }
        // Forecast rows use the average EPS and profit, and actual rows use their reported values.
        val curEps = if (currentRect.type == "FORECAST") currentRect.epsAverage else currentRect.eps
        val curProfit = if (currentRect.type == "FORECAST") currentRect.profitAverage else currentRect.profit
        val preEps = if (preRect.type == "FORECAST") preRect.epsAverage else preRect.eps
        val preProfit = if (preRect.type == "FORECAST") preRect.profitAverage else preRect.profit
        val eps: String
        val profit: String
        val epsTitle: String
        val profitTitle: String
        // The change is shown as a positive percentage plus a direction label. For example, with
        // curEps 0.8 and preEps 1.0 the difference is -0.2, which is negated to 0.2 / 1.0 * 100 =
        // 20 with the drop label. With curEps 1.2 the result is also 20, but with the rise label.
        if (curEps - preEps < 0) {
            eps = double2Str(-(curEps - preEps) / preEps * 100).toString()
            epsTitle = "降低"
        } else {
            eps = double2Str((curEps - preEps) / preEps * 100).toString()
            epsTitle = "增长"
        }
        if (curProfit - preProfit < 0) {
            profit = double2Str(-(curProfit - preProfit) / preProfit * 100).toString()
            profitTitle = "降低"
        } else {
            profit = double2Str((curProfit - preProfit) / preProfit * 100).toString()
            profitTitle = "增长"
        }

        // Each setForegroundColor applies to the segment appended just before it, so fixed text is
        // white and the numbers are yellow2.
        var content = SpannableStringUtils.Builder()
            .append("截止${getCalendarUploadTime(Date(System.currentTimeMillis()))},共有${currentRect.foreOrganizationNum}家机构对${currentRect.name}的${year}年业绩作出预测，预测${year}年每股收益")
            .setForegroundColor(Color.WHITE)
            .append(double2Str(curEps) + "元")
            .setForegroundColor(yellow2)
            .append("，较去年同比${epsTitle}").setForegroundColor(Color.WHITE)
            .append("${eps}%")
            .setForegroundColor(yellow2)
            .append("，预测${year}年净利润")
            .setForegroundColor(Color.WHITE)
            .append("${unitTool(curProfit)}元")
            .setForegroundColor(yellow2)
            .append("，较上期同比${profitTitle}")
            .setForegroundColor(Color.WHITE)
            .append("${profit}%").setForegroundColor(yellow2)

        // Uses ?. because the response may arrive after the view has been destroyed.
        tv_profit_expect?.text = content.create()
    }

    private fun setOrganizationInfo(info: List<OrganizationForecast>) {
        // keep only the latest report per institution and year
        val forecastMap = HashMap<Long, HashMap<Int, OrganizationForecast>>()
        info.forEach {
            // When an institution has two reports for the same year, the one with the larger
            // reportTime is kept. On equal times, the first one seen stays.
            if (forecastMap[it.institutionId] == null) {
                forecastMap[it.institutionId] = hashMapOf()
                forecastMap[it.institutionId]?.put(it.year, it)
            } else {
                val rect = forecastMap[it.institutionId]?.get(it.year)
                if (rect != null) {
                    if (rect.reportTime < it.reportTime) {
                        forecastMap[it.institutionId]?.put(it.year, it)
                    }
                } else {
                    forecastMap[it.institutionId]?.put(it.year, it)
                }
            }
        }

        var preOrganizationId = 0L
        val forecastList = mutableListOf<OrganizationForecast>()
        val years = hashMapOf<Int, OrganizationForecast>()
        // Flattens the per-institution map into one row per institution. The first year seen for
        // an id adds that report as the row, and later years of the same id write their foreProfit
        // into that row's yearProfit. This works because the entries of one id are visited
        // together, one after another.
        forecastMap.forEach { (id, yearMap) ->
            yearMap.forEach { (year, rect) ->
                if (preOrganizationId == id) {
                    val last = forecastList[forecastList.size - 1]
                    last.yearProfit[year] = rect.foreProfit
                } else {
                    rect.yearProfit[year] = rect.foreProfit
                    forecastList.add(rect)
                    preOrganizationId = id
                }
                // Only the keys are used later; they collect every forecast year that appears,
                // across all institutions.
                years[year] = rect
            }
        }

        val titleYears = mutableListOf<Int>()
        years.forEach {
            titleYears.add(it.key)
        }
        // The header is the researcher column, then one profit column per year in the map's
        // iteration order, then the report-date column.
        val title = arrayListOf<String>()
        title.add("研究员")
        titleYears.forEach {
            title.add("$it" + "预期年报净利润(元)")
        }
        title.add("报告日期")

        organizationTitleAdapter.setList(title)
        // The content adapter gets the same header list as the title adapter, so its rows can line
        // up with the header columns.
        organizationContentAdapter.setTopList(title)
        organizationContentAdapter.setList(forecastList)
    }

    private fun setDetailIndex(info: List<OrganizationForecastTotal>) {
        val year = arrayListOf<String>()
        val beanList = mutableListOf<ArrayList<String>>()
        val revenueList = arrayListOf<String>()
        val revenuePercentList = arrayListOf<String>()
        val profitList = arrayListOf<String>()
        val netList = arrayListOf<String>()
        val netPercentList = arrayListOf<String>()
        val cIList = arrayListOf<String>()
        val nAList = arrayListOf<String>()
        // Only the first six entries become columns. Each column is headed by its year, marked as
        // a forecast average or an actual value depending on type.
        info.forEachIndexed { index, detailIndexInfo ->
            if (index < 6) {
                if (detailIndexInfo.type == "FORECAST") {
                    year.add("预测${detailIndexInfo.year}(平均)")
                } else {
                    year.add("${detailIndexInfo.year}(实际值)")
                }

                revenueList.add(unitTool(detailIndexInfo.totalRevenue))
                // The percent fields are treated as fractions. For example, 0.125 becomes 12.5
                // before formatting and gets a "+" prefix; zero and negative values get no prefix,
                // since the minus comes from the number itself.
                if (detailIndexInfo.totalRevenuePercent > 0)
                    revenuePercentList.add("+" + double2Str(detailIndexInfo.totalRevenuePercent * 100) + "%")
                else
                    revenuePercentList.add(double2Str(detailIndexInfo.totalRevenuePercent * 100) + "%")
                profitList.add(unitTool(detailIndexInfo.totalProfit))
                netList.add(unitTool(detailIndexInfo.netIncome))
                if (detailIndexInfo.netIncomePercent > 0)
                    netPercentList.add("+" + double2Str(detailIndexInfo.netIncomePercent * 100) + "%")
                else
                    netPercentList.add(double2Str(detailIndexInfo.netIncomePercent * 100) + "%")
                cIList.add(double2Str(detailIndexInfo.nCInCashPs))
                nAList.add(double2Str(detailIndexInfo.nAssetPs))
            }
        }
        // The table is stored row by row, with one metric per inner list in this fixed order. Each
        // inner list holds one value per year column, so every row has the same length as the year
        // header.
        beanList.add(revenueList)
        beanList.add(revenuePercentList)
        beanList.add(profitList)
        beanList.add(netList)
        beanList.add(netPercentList)
        beanList.add(cIList)
        beanList.add(nAList)

        detailIndexTitleAdapter.setList(year)
        detailIndexContentAdapter.setTopList(year)
        detailIndexContentAdapter.setList(beanList)
    }
}
