/*
 * Builds PE and PB valuation band charts for one stock from three chained network calls. getPbPe
 * turns the PE/PB range into five multiples. getFinanceFactor multiplies each multiple by
 * per-period EPS or net assets per share to make one line per multiple. getStockMonth then fills a
 * bottom line with monthly closing prices and hands both data sets to the chart views. The lists
 * are shared between these callbacks, and each step depends on the lists filled by the step before
 * it, which the nesting guarantees. curBand decides which chart and legend are visible, and the
 * two tabs switch it.
 */
package com.zenvora.qmx.quote.fragment

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.hide
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.getDifferMonth
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.isSameMonth
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.ChartPbPe
import com.zenvora.http.bean.FinanceFactor
import com.zenvora.http.bean.KlineQuote
import com.zenvora.http.bean.PbPe
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.fragment_pb_pe.*
import org.json.JSONObject
import java.util.Date

class PbPeFragment : BaseFragment() {
    /**
     * Read from the "data" argument; an empty string when there are no arguments or the key is
     * missing.
     */
    private val stockId: String by lazy { arguments?.getString("data", "") ?: "" }
    /**
     * Six legend swatches: index 0 pairs with the "股价" price label and 1 to 5 with the five
     * multiples, matching the six entries each value list gets.
     */
    private val lineColors = listOf(
        R.drawable.rectangle_one_pb, R.drawable.rectangle_two_pb, R.drawable.rectangle_three_pb,
        R.drawable.rectangle_four_pb, R.drawable.rectangle_five_pb, R.drawable.rectangle_six_pb
    )

    /**
     * Either "PE" or "PB"; the tab listeners only act when the value actually changes.
     */
    private var curBand = "PE"
    private val peValueLists = arrayListOf<String>()//颜色气泡上pe股价
    private var peValues = arrayListOf<Double>()//颜色气泡上pe
    /**
     * Index 0 is the price line; indices 1 to 5 follow the order of peValues, from max down to
     * min.
     */
    private var peChartInfo = arrayListOf<ArrayList<ChartPbPe>>()
    private val pbValueLists = arrayListOf<String>()//颜色气泡上pb股价
    private var pbValues = arrayListOf<Double>()//颜色气泡上pb
    private var pbChartInfo = arrayListOf<ArrayList<ChartPbPe>>()

    override fun getLayoutId(): Int = R.layout.fragment_pb_pe
    override fun initView() {
        getPbPe()
        tv_pe.setOnClickListener {
            if (curBand == "PB") {
                curBand = "PE"
                tv_pe.setTextColor(Color.parseColor("#EFA437"))
                tv_pb.setTextColor(Color.parseColor("#FFFFFF"))
                showChart()
            }
        }
        tv_pb.setOnClickListener {
            if (curBand == "PE") {
                curBand = "PB"
                tv_pe.setTextColor(Color.parseColor("#FFFFFF"))
                tv_pb.setTextColor(Color.parseColor("#EFA437"))
                showChart()
            }
        }
    }

    //获取市盈率
    private fun getPbPe() {
        // Cleared up front so that calling this again does not append to the previous values.
        peValueLists.clear()
        peValues.clear()
        peChartInfo.clear()
        pbValueLists.clear()
        pbValues.clear()
        pbChartInfo.clear()
        RetrofitManager.model.getPbPe(stockId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                initPeValueList(it.info)
                initPbValueList(it.info)
                getFinanceFactor()
            })
    }

    //因子表获取eps
    private fun getFinanceFactor() {
        RetrofitManager.model.financeFactor(stockId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onNext = {
                initPeInfo(it.info.reversed())
                initPbInfo(it.info.reversed())
                getStockMonth(it.info)
            })
    }

    //获取股票走势
    private fun getStockMonth(info: List<FinanceFactor>) {
        // With no financial periods no K-line request is made, so the charts never get data and
        // showChart is never reached from this path.
        if (info.isNotEmpty()) {
            val params = JSONObject()
            // endDate is in milliseconds and is sent as seconds; a null endDate is treated as 0.
            val time = (info[0].endDate ?: 0).div(1000)
            // The month span between the first and last periods becomes the "num" count of monthly
            // bars requested.
            val diff =
                getDifferMonth(Date(info[0].endDate ?: 0), Date(info[info.size - 1].endDate ?: 0))
            //K线获取
            params.put("type", 0)
            params.put("period", 30)
            params.put("id", stockId)
            params.put("time", time)
            params.put("num", diff)
            RetrofitManager.model.queryDayK(params)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy(onNext = {
                    //走势添加股价
                    peAddStockMonthData(it.info.datas)
                    pbAddStockMonthData(it.info.datas)
                    view_pe_chart.setData(peChartInfo)
                    view_pb_chart.setData(pbChartInfo)
                    showChart()
                })
        }
    }

    //添加PE底部线的值
    private fun initPeValueList(info: PbPe) {
        peValueLists.add("股价")
        val maxPE = info.maxPE
        val minPE = info.minPE
        // Quarter points of the range: with max 30 and min 10, the center is 20, c1 is 25 and c2
        // is 15, giving peValues [30, 25, 20, 15, 10].
        val centerPE = (maxPE + minPE) / 2.0
        val c1 = (maxPE + centerPE) / 2.0
        val c2 = (minPE + centerPE) / 2.0

        peValues.add(maxPE)
        peValues.add(c1)
        peValues.add(centerPE)
        peValues.add(c2)
        peValues.add(minPE)
        peValueLists.add(FormatUtil.double2Str(maxPE))
        peValueLists.add(FormatUtil.double2Str(c1))
        peValueLists.add(FormatUtil.double2Str(centerPE))
        peValueLists.add(FormatUtil.double2Str(c2))
        peValueLists.add(FormatUtil.double2Str(minPE))
    }

    //添加PB底部线的值
    private fun initPbValueList(info: PbPe) {
        // The label list starts with the price label so its indices line up with lineColors.
        pbValueLists.add("股价")
        val maxPB = info.maxPB
        val minPB = info.minPB
        val centerPB = (maxPB + minPB) / 2.0
        val c1 = (maxPB + centerPB) / 2.0
        val c2 = (minPB + centerPB) / 2.0

        pbValues.add(maxPB)
        pbValues.add(c1)
        pbValues.add(centerPB)
        pbValues.add(c2)
        pbValues.add(minPB)
        pbValueLists.add(FormatUtil.double2Str(maxPB))
        pbValueLists.add(FormatUtil.double2Str(c1))
        pbValueLists.add(FormatUtil.double2Str(centerPB))
        pbValueLists.add(FormatUtil.double2Str(c2))
        pbValueLists.add(FormatUtil.double2Str(minPB))
    }

    private fun showLineColorView() {
        // Skips drawing until both label lists exist, because lineColors indexes up to 5 in them.
        if (peValueLists.isEmpty() || pbValueLists.isEmpty()) return
        val dp12 = 12.getDp().toInt()
        val dp2 = 2.getDp().toInt()
        // Rebuilt on every call because the labels differ between PE and PB.
        ll_line_color.removeAllViews()
        lineColors.forEachIndexed { i, color ->
            val textView = TextView(context)
            textView.text = if (curBand == "PE") peValueLists[i] else pbValueLists[i]
            textView.setTextColor(Color.parseColor("#A7A7A7"))
            textView.textSize = 10f
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(context!!, color), null, null, null
            )
            textView.compoundDrawablePadding = dp2
            val lParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            lParams.setMargins(0, 0, dp12, 0)
            textView.layoutParams = lParams
            ll_line_color.addView(textView)
        }
    }

    //计算pe数据
    private fun initPeInfo(info: List<FinanceFactor>) {
        // Clears the old series before rebuilding; the index 0 line holds only timestamps here,
        // and prices are added later by peAddStockMonthData.
        peChartInfo.clear()
        val bottomArr = arrayListOf<ChartPbPe>()
        info.forEach {
            val monthData = ChartPbPe()
            monthData.time = it.endDate ?: 0
            bottomArr.add(monthData)
        }
        peChartInfo.add(bottomArr)
        // One line per multiple, where each point is EPS × multiple. For example, EPS 2.0 at
        // multiple 25 gives double2Str(50.0). A null EPS yields 0.
        peValues.forEachIndexed { _, value ->
            val chart = arrayListOf<ChartPbPe>()
            info.forEachIndexed { i, item ->
                val monthData = ChartPbPe()
                monthData.time = info[i].endDate ?: 0
                monthData.price = FormatUtil.double2Str((item.EPS ?: 0.0) * value)
                chart.add(monthData)
            }
            peChartInfo.add(chart)
        }
    }

    //计算Pb数据
    private fun initPbInfo(info: List<FinanceFactor>) {
        // Same layout as peChartInfo: index 0 is the price line, and 1 to 5 follow pbValues.
        pbChartInfo.clear()
        val bottomArr = arrayListOf<ChartPbPe>()
        info.forEach {
            val monthData = ChartPbPe()
            monthData.time = it.endDate ?: 0
            bottomArr.add(monthData)
        }
        pbChartInfo.add(bottomArr)
        pbValues.forEachIndexed { _, value ->
            val chart = arrayListOf<ChartPbPe>()
            info.forEachIndexed { i, item ->
                val monthData = ChartPbPe()
                monthData.time = info[i].endDate ?: 0
                // Same as the PE line, but uses net assets per share; a null value yields 0.
                monthData.price = FormatUtil.double2Str((item.nAssetPs ?: 0.0) * value)
                chart.add(monthData)
            }
            pbChartInfo.add(chart)
        }
    }

    //PE底部添加股价数据
    private fun peAddStockMonthData(quotes: ArrayList<KlineQuote>) {
        // Index 0 exists because initPeInfo always adds the bottom line before the K-line callback
        // runs.
        val chart = peChartInfo[0]
        chart.forEach { month ->
            val chartMonth = month.time
            for (kline in quotes) {
                // K-line time is in seconds and is scaled to milliseconds to compare with endDate.
                val klineMonth = (kline.time?.toLong() ?: 0L).times(1000)
                // Takes the close of the first bar in the same calendar month; months with no
                // matching bar keep their default price.
                if (isSameMonth(Date(chartMonth), Date(klineMonth))) {
                    month.price = kline.closePx
                    break
                }
            }
        }
    }

    //PB底部添加股价数据
    private fun pbAddStockMonthData(quotes: ArrayList<KlineQuote>) {
        val chart = pbChartInfo[0]
        chart.forEach { month ->
            val chartMonth = month.time
            for (kline in quotes) {
                // The same seconds-to-milliseconds scaling as on the PE side.
                val klineMonth = (kline.time?.toLong() ?: 0L).times(1000)
                if (isSameMonth(Date(chartMonth), Date(klineMonth))) {
                    month.price = kline.closePx
                    break
                }
            }
        }
    }

    private fun showChart() {
        // Legend labels change with curBand, so they are redrawn before the visibility swap.
        showLineColorView()
        if (curBand == "PE") {
            view_pe_chart.show()
            view_pb_chart.hide()
        } else {
            view_pe_chart.hide()
            view_pb_chart.show()
        }
    }
}
