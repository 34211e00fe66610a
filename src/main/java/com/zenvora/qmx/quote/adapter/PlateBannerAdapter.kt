/*
 * Binds a two-page banner of bar charts of fund flows. Page 0 shows inflow and page 1 shows
 * outflow; each page's BarChartData list goes to a BarChartView with an upper bound. The two
 * maxima live on the adapter, so the caller sets them before the pages bind. Positions other than
 * 0 and 1 get no data.
 */
package com.zenvora.qmx.quote.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.base.utils.unitTool
import com.zenvora.common.widget.BarChartView
import com.zenvora.http.bean.BarChartData
import com.zenvora.qmx.quote.R
import com.youth.banner.adapter.BannerAdapter

class PlateBannerAdapter(barChart: List<ArrayList<BarChartData>>) :
    BannerAdapter<ArrayList<BarChartData>, PlateBannerAdapter.Holder>(barChart) {
    /**
     * Upper bound for the inflow chart on page 0; setting it does not rebind, so a new value shows
     * only on the next bind.
     */
    var fundsFlowMax: Float = 0f
        set(value) {
            field = value
        }
    /**
     * Upper bound for the outflow chart on page 1; like the inflow bound, it applies only on the
     * next bind.
     */
    var fundsOutFlowMax: Float = 0f
        set(value) {
            field = value
        }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): Holder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_banner_plate, parent, false)
        return Holder(itemView)

    }

    override fun onBindView(holder: Holder, data: ArrayList<BarChartData>, position: Int, size: Int) {
        when (position) {
            0 -> {
                // The header text marks inflow in units of one hundred million.
                holder.tv_fund_top5?.text = "资金流入 (亿)"
                // The maximum goes through unitTool before it reaches the chart, so the bound is
                // in the same unit as the header.
                holder.chart_fund_top5?.setData(data, fundsFlowMax.unitTool().toFloat())
            }
            1 -> {
                holder.tv_fund_top5?.text = "资金流出 (亿)"
                holder.chart_fund_top5?.setData(data, fundsOutFlowMax.unitTool().toFloat())
            }
        }
    }

    /**
     * Looks up the header and chart once per holder, so onBindView only sets their data.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        var tv_fund_top5 = itemView.findViewById<TextView>(R.id.tv_fund_top5)
        var chart_fund_top5: BarChartView? = itemView.findViewById<BarChartView>(R.id.chart_fund_top5)
    }
}
