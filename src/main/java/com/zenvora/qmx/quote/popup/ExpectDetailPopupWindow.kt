/*
 * Shows one year's forecast results in a small fixed-size popup: the net income, its percent
 * change, single-quarter net income, and a bar chart of the known quarters. Everything is drawn
 * once from the constructor's `data` when `init` calls `initView`. Quarter entries carry
 * cumulative figures keyed by period 3, 6, 9 and 12. Each quarter's own value is the difference
 * between consecutive cumulative figures. A value of 0.0 is treated as missing and shown as "--".
 */
package com.zenvora.qmx.quote.popup

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.TextView
import com.zenvora.base.BasePopupWindow
import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.getDp
import com.zenvora.http.bean.ProfitExpectRectBean
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.widget.RectPopChartView
import com.zenvora.socket.util.unitTool

/**
 *
 *   Desc: 季度预测业绩数据弹窗
 *
 */
class ExpectDetailPopupWindow(context: Context, val data: ProfitExpectRectBean) :
    BasePopupWindow(context) {
    private var tv_year_report: TextView? = null
    private var tv_netIncomePercent_value: TextView? = null
    private var tv_s1_value: TextView? = null
    private var tv_s2_value: TextView? = null
    private var tv_s3_value: TextView? = null
    private var tv_s4_value: TextView? = null
    private var view_rect_pop_chart: RectPopChartView? = null

    init {
        // Sizes are given in dp and converted to pixels.
        width = 190.getDp().toInt()
        height = 127.getDp().toInt()
        val contentView = LayoutInflater.from(context).inflate(R.layout.pop_expect_detail, null)
        setContentView(contentView)
        tv_year_report = contentView.findViewById(R.id.tv_year_report)
        tv_netIncomePercent_value = contentView.findViewById(R.id.tv_netIncomePercent_value)
        tv_s1_value = contentView.findViewById(R.id.tv_s1_value)
        tv_s2_value = contentView.findViewById(R.id.tv_s2_value)
        tv_s3_value = contentView.findViewById(R.id.tv_s3_value)
        tv_s4_value = contentView.findViewById(R.id.tv_s4_value)
        view_rect_pop_chart = contentView.findViewById(R.id.view_rect_pop_chart)
        // Must run last, because it writes into the views looked up just above.
        initView()
    }

    private fun initView() {
        val year = data.year
        tv_year_report?.text =
            "${year}年度报告 ${netIncome2Value(data.netIncome)}"

        // The percent is a fraction scaled by 100 for display, so 0.15 is formatted from 15.
        // Positive values get a leading "+" and red text, negative ones green text, and exactly
        // zero shows "--".
        if (data.netIncomePercent == 0.0) {
            tv_netIncomePercent_value?.text = "--"
        } else {
            if (data.netIncomePercent > 0) {
                tv_netIncomePercent_value?.setTextColor(Color.parseColor("#E6353A"))
            } else {
                tv_netIncomePercent_value?.setTextColor(Color.parseColor("#2CA93F"))
            }
            if (data.netIncomePercent > 0) {
                tv_netIncomePercent_value?.text =
                    "+" + FormatUtil.double2Str(data.netIncomePercent * 100) + "%"
            } else {
                tv_netIncomePercent_value?.text =
                    FormatUtil.double2Str(data.netIncomePercent * 100) + "%"
            }
        }

        var netIncome3 = 0.0
        var netIncome6 = 0.0
        var netIncome9 = 0.0
        var netIncome12 = 0.0
        // Periods other than 3, 6, 9 and 12 are ignored. If a period appears twice, the later
        // entry wins.
        data.quarterDetailInfos.forEach {
            when (it.period) {
                3 -> {
                    netIncome3 = it.netIncome
                }
                6 -> {
                    netIncome6 = it.netIncome
                }
                9 -> {
                    netIncome9 = it.netIncome
                }
                12 -> {
                    netIncome12 = it.netIncome
                }
            }
        }

        // Only quarters that can be computed go into chartList, so it holds 0 to 4 values with no
        // placeholders for gaps. With cumulative values 3=100, 6=250, 9=missing and 12=500, Q1 is
        // 100 and Q2 is 150. Q3 and Q4 show "--", and the chart receives [100, 150].
        val chartList = ArrayList<Double>()
        //季度数据
        if (netIncome3 != 0.0) {
            tv_s1_value?.text = netIncome2Value(netIncome3)
            chartList.add(netIncome3)
        } else {
            tv_s1_value?.text = "--"
        }
        // A quarter's value needs both its own and the previous cumulative figure. A missing
        // earlier period hides later quarters even when their own figure exists.
        if (netIncome3 != 0.0 && netIncome6 != 0.0) {
            tv_s2_value?.text = netIncome2Value(netIncome6 - netIncome3)
            chartList.add(netIncome6 - netIncome3)
        } else {
            tv_s2_value?.text = "--"
        }
        if (netIncome6 != 0.0 && netIncome9 != 0.0) {
            tv_s3_value?.text = netIncome2Value(netIncome9 - netIncome6)
            chartList.add(netIncome9 - netIncome6)
        } else {
            tv_s3_value?.text = "--"
        }
        if (netIncome9 != 0.0 && netIncome12 != 0.0) {
            tv_s4_value?.text = netIncome2Value(netIncome12 - netIncome9)
            chartList.add(netIncome12 - netIncome9)
        } else {
            tv_s4_value?.text = "--"
        }
        view_rect_pop_chart?.setData(chartList)
    }

    /**
     * The sign is handled here, so unitTool only receives non-negative values: -1500 becomes "-"
     * plus unitTool(1500).
     */
    private fun netIncome2Value(netIncome: Double): String? {
        return if (netIncome<0){
            "-"+unitTool(-netIncome)
        }else{
            unitTool(netIncome)
        }
    }


}
