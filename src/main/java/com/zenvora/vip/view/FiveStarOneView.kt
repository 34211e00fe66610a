/*
 * Displays a portfolio performance card with two switchable panels: an earnings panel with metric
 * figures and a profit chart, and a history panel listing maximum-increase records. The
 * constructor wires the legend to the chart, sets up the history list and opens on the earnings
 * panel. curBtn remembers the active panel, so tapping the tab that is already active does
 * nothing. Callers fill the panels through setProfitData, setChartData and setHistoryData in any
 * order. showOfficialView swaps the tab row and tips for a stock-pool label and an update-time
 * label.
 */
package com.zenvora.vip.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.base.utils.time2Str
import com.zenvora.chart.chart.PrivateProfitChart
import com.zenvora.http.bean.HistoryMaxIncreaseData
import com.zenvora.http.bean.PortfolioDetail
import com.zenvora.http.bean.PortfolioProfits
import com.zenvora.vip.R
import com.zenvora.vip.adapter.HistoryMaxIncreaseAdapter
import java.util.Date

class FiveStarOneView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val mContext: Context = context
    private var historyMaxIncreaseAdapter: HistoryMaxIncreaseAdapter? = null
    /**
     * Holds either "earning" or "history"; the two show methods set it, and the tab listeners
     * compare against it.
     */
    private var curBtn = "earning"

    init {
        inflate(context, R.layout.view_five_star_one, this)
        findViewById<ProfitLegendView>(R.id.legend).setOnItemClickListener(object : OnItemClickListener {
            override fun click(which: Int, obj: Any?) {
                // Legend selections arrive as the untyped obj, which is cast to a string list and
                // passed to the chart to redraw.
                findViewById<PrivateProfitChart>(R.id.profit_chart).refreshChart(obj as ArrayList<String>)
            }
        })
        // Two legend entries built from string resources are set before the legend's settings
        // control is hidden.
        findViewById<ProfitLegendView>(R.id.legend).setLegendStock(arrayListOf(context.getString(R.string.private300),context.getString(R.string.zz500)))
        findViewById<ProfitLegendView>(R.id.legend).showOrHideSetting(false)
        initRv()
        showEarningsView()
        findViewById<TextView>(R.id.tv_earnings).setOnClickListener {
            if (curBtn != "earning")
                showEarningsView()
        }
        findViewById<TextView>(R.id.tv_history).setOnClickListener {
            if (curBtn != "history")
                showHistoryView()
        }
    }

    private fun initRv() {
        historyMaxIncreaseAdapter = HistoryMaxIncreaseAdapter()
        findViewById<RecyclerView>(R.id.rv_history).adapter = historyMaxIncreaseAdapter
        findViewById<RecyclerView>(R.id.rv_history).layoutManager = LinearLayoutManager(mContext)
        // The header row is inflated without a parent and handed to the adapter once, at
        // construction.
        historyMaxIncreaseAdapter?.setHeaderView(createHeaderView())
    }

    private fun createHeaderView() : View{
        return View.inflate(mContext, R.layout.item_history_max_increase_head, null)
    }

    /**
     * Shows the earnings panel and hides the history panel, giving the earnings tab the
     * highlighted background and #704F1C text and the history tab the other background and #909090
     * text; showHistoryView does the mirror image.
     */
    private fun showEarningsView() {
        findViewById<LinearLayout>(R.id.ll_earnings).show()
        findViewById<LinearLayout>(R.id.ll_history).gone()

        findViewById<TextView>(R.id.tv_earnings).setBackgroundResource(R.drawable.shape_vip_gradient_yellow_bg)
        findViewById<TextView>(R.id.tv_history).setBackgroundResource(R.drawable.shape_vip_gray_bg1)

        findViewById<TextView>(R.id.tv_earnings).setTextColor(Color.parseColor("#704F1C"))
        findViewById<TextView>(R.id.tv_history).setTextColor(Color.parseColor("#909090"))
        curBtn = "earning"
    }

    private fun showHistoryView() {
        findViewById<LinearLayout>(R.id.ll_earnings).gone()
        findViewById<LinearLayout>(R.id.ll_history).show()

        findViewById<TextView>(R.id.tv_earnings).setBackgroundResource(R.drawable.shape_vip_gray_bg1)
        findViewById<TextView>(R.id.tv_history).setBackgroundResource(R.drawable.shape_vip_gradient_yellow_bg)

        findViewById<TextView>(R.id.tv_earnings).setTextColor(Color.parseColor("#909090"))
        findViewById<TextView>(R.id.tv_history).setTextColor(Color.parseColor("#704F1C"))
        curBtn = "history"
    }

    /**
     * Does nothing when metrics is null; otherwise it fills the date range and four figures,
     * reading each null metric as 0.0.
     */
    fun setProfitData(info: PortfolioDetail) {
        info.metrics?.let {
            findViewById<TextView>(R.id.tv_date).text = "${it.statisticStartTime?.time2Str("yyyy.MM.dd")}-${
                it.statisticEndTime?.time2Str(
                    "yyyy.MM.dd"
                )
            }"
            // The yearly, total and max-retracement values are multiplied by 100 (for example,
            // 0.125 becomes 12.5), while sharpRatio is passed unscaled.
            findViewById<PercentView>(R.id.percent_year).setData((it.pl1Y ?: 0.0) * 100, true)
            findViewById<PercentView>(R.id.percent_total).setData((it.plTotal ?: 0.0) * 100, true)
            findViewById<PercentView>(R.id.percent_xp).setData(it.sharpRatio ?: 0.0, false)
            findViewById<PercentView>(R.id.percent_hc).setData((it.maxRetracement ?: 0.0) * 100, false)
        }
    }

    fun setChartData(list: List<PortfolioProfits>) {
        findViewById<PrivateProfitChart>(R.id.profit_chart).setNewData(list,"wxjj")
        // The start and end labels take the dates of the first and last points; with an empty
        // list, both texts are set to null.
        findViewById<TextView>(R.id.tv_time1).text = list.firstOrNull()?.dataTime?.time2Str("yyyy-MM-dd")
        findViewById<TextView>(R.id.tv_time2).text = list.lastOrNull()?.dataTime?.time2Str("yyyy-MM-dd")
        // The update-time label is only set when there is data, built from the last point's
        // dataTime (null read as 0) plus a fixed suffix.
        if (list.isNotEmpty()){
            findViewById<TextView>(R.id.tv_update_time).text = "${getCalendarUploadTime(Date(list.last().dataTime ?: 0))}更新"
        }
    }

    fun setHistoryData(list: List<HistoryMaxIncreaseData>) {
        historyMaxIncreaseAdapter?.setList(list)
    }

    /**
     * Hides the tab row and tips, shows the stock-pool and update-time labels, and makes the
     * stock-pool label open its screen through ARouter by route path.
     */
    fun showOfficialView(){
        findViewById<LinearLayout>(R.id.ll_btn).gone()
        findViewById<TextView>(R.id.tv_tips).gone()

        findViewById<TextView>(R.id.tv_start300).show()
        findViewById<TextView>(R.id.tv_update_time).show()
        findViewById<TextView>(R.id.tv_start300).setOnClickListener {
            ARouter.getInstance().build("/vip/three_hundred_stock_pool")
                .navigation()
        }

    }
}
