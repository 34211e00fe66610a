/*
 * Shows a stock's financial ratio breakdown in dubang_view as 13 labelled items. initView first
 * draws every item with the default placeholder text and a null second argument. lazyload then
 * fetches the stock's data, rebuilds the same 13 labels in the same order with real values, and
 * redraws with roeYoy. initData and convertData must stay in step, since both fill the shared
 * datas list that the view is given.
 */
package com.zenvora.qmx.quote.fragment

import androidx.lifecycle.Lifecycle
import com.zenvora.base.BaseFragment
import com.zenvora.base.utils.addPercent
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.DuBandData
import com.zenvora.http.bean.DubangItem
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.widget.DubangView
import com.zenvora.socket.util.unitTool
import kotlinx.android.synthetic.main.fragment_dubang_analsy.*
import java.util.ArrayList

class DubangAnalsyFragment : BaseFragment() {

    private val stockId by lazy { arguments?.getString("data") ?: "" }
    private val datas by lazy { arrayListOf<DubangItem>() }
    private val default by lazy { getString(R.string.default_value) }

    override fun getLayoutId(): Int = R.layout.fragment_dubang_analsy

    override fun initView() {
        initData()
        dubang_view.setData(datas, null)
    }

    override fun lazyload() {
        RetrofitManager.model.dubangAnalyse(stockId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy { resp ->
                val data = resp.info.first()
                convertData(data)
                dubang_view.setData(datas, data.roeYoy)
            }
    }

    private fun initData() {
        datas.add(DubangItem("总资产净利率", default))
        datas.add(DubangItem("营业净利润", default))
        datas.add(DubangItem("净利润", default))
        datas.add(DubangItem("营业总收入", default))

        datas.add(DubangItem("收入总额", default))
        datas.add(DubangItem("成本总额", default))
        datas.add(DubangItem("总资产周转率", default))
        datas.add(DubangItem("营业总收入", default))

        datas.add(DubangItem("资产总额", default))
        datas.add(DubangItem("权益乘数", default))
        datas.add(DubangItem("资产负债率", default))
        datas.add(DubangItem("总负债额", default))

        datas.add(DubangItem("资产总额", default))

    }

    /**
     * Ratio fields are multiplied by 100 before addPercent, so an ROA of 0.052 is passed on as
     * 5.2. A missing ratio shows the default text, but a missing amount is formatted by unitTool
     * as 0.0 rather than as the default. The list it returns is the same datas field, not a copy.
     */
    private fun convertData(data: DuBandData): ArrayList<DubangItem> {
        // Clearing first keeps the list at exactly 13 items, so repeated loads replace the
        // placeholders instead of appending after them.
        datas.clear()
        datas.add(DubangItem("总资产净利率", data.ROA?.times(100)?.addPercent() ?: default))
        datas.add(DubangItem("营业净利润", data.netIncomeRevPercent?.times(100)?.addPercent() ?: default))
        datas.add(DubangItem("净利润", unitTool(data.netIncome ?: 0.0)))
        datas.add(DubangItem("营业总收入", unitTool(data.totalRevenue ?: 0.0)))

        datas.add(DubangItem("收入总额", unitTool(data.totalIncome ?: 0.0)))
        datas.add(DubangItem("成本总额", unitTool(data.totalCogs ?: 0.0)))
        datas.add(DubangItem("总资产周转率", data.totalAssetTurnover?.times(100)?.addPercent() ?: default))
        datas.add(DubangItem("营业总收入", unitTool(data.totalRevenue ?: 0.0)))

        datas.add(DubangItem("资产总额", unitTool(data.totalAssets ?: 0.0)))
        datas.add(DubangItem("权益乘数", data.equMultiplier?.times(100)?.addPercent() ?: default))
        datas.add(DubangItem("资产负债率", data.assetLiabRatio?.times(100)?.addPercent() ?: default))
        datas.add(DubangItem("总负债额", unitTool(data.totalLiab ?: 0.0)))

        // The total-assets item appears twice in the list, once after total revenue and once here
        // at the end, in both builders.
        datas.add(DubangItem("资产总额", unitTool(data.totalAssets ?: 0.0)))

        return datas
    }

}
