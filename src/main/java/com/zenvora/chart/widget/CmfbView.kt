/*
 * Shows a chip distribution panel: it inflates view_cmfb and, on each setCmfbData call, fills a
 * reused CMdistributeData for CMDistributeChart. The same call writes the profit share, trapped
 * share, average cost and trade day into the labels. It then caches the price-range and
 * concentration strings for the 90 and 70 bands. The two interval buttons share those cached
 * strings: a click marks one button selected and copies its band's strings into price_range and
 * concentration. setCmfbData ends by clicking the currently selected button in code, so the shown
 * band is refreshed from the new data.
 */
package com.zenvora.chart.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.dornevan.span.SpannableStringUtils
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.base.utils.round
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setInvisible
import com.zenvora.base.utils.setVisible
import com.zenvora.base.widget.LeftRightView
import com.zenvora.base.widget.LeftRightViewV2
import com.zenvora.chart.R
import com.zenvora.chart.chart.CMDistributeChart
import com.zenvora.chart.model.ChartYData
import com.zenvora.design.ColorService
import com.zenvora.http.bean.CMdistributeData
import com.zenvora.http.bean.CmfbNewData

import java.util.ArrayList

/**
 * 筹码分布
 * **/
class CmfbView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle) {
    /**
     * Reused buffer that is cleared and refilled on every setCmfbData call. The same list object
     * is assigned to cMdistributeData.vol, so refilling it also changes what that object holds.
     */
    private val cmVols by lazy {
        ArrayList<Float>()
    }
    /**
     * Reused buffer for cmIndexList, handled like cmVols and assigned to cMdistributeData.cmIndex.
     */
    private val cmIndexs by lazy {
        ArrayList<Int>()
    }
    /**
     * One instance for the view's lifetime. Each setCmfbData call overwrites its fields instead of
     * creating a new object.
     */
    private val cMdistributeData by lazy {
        CMdistributeData()
    }

    /**
     * Cached band strings stay "--" until calculationCmfbInterval first runs, so a click before
     * any data arrives shows "--".
     */
    private var m90PriceRange = "--"
    private var m90Concentration = "--"
    private var m70PriceRange = "--"
    private var m70Concentration = "--"

    init {
        inflate(context, R.layout.view_cmfb, this)


        // Selecting the 90 band deselects the 70 button, which keeps exactly one selected. This
        // state is what setCmfbData reads later to pick which band to re-show.
        findViewById<TextView>(R.id.cmfb_interval_90).setOnClickListener {
            findViewById<TextView>(R.id.cmfb_interval_90).isSelected = true
            findViewById<TextView>(R.id.cmfb_interval_70).isSelected = false
            findViewById<LeftRightViewV2>(R.id.price_range).setText(
                SpannableStringUtils.buildForegroundColorSpanString(
                    m90PriceRange,
                    ContextCompat.getColor(context, R.color._FF323232)
                )
            )
            findViewById<LeftRightView>(R.id.concentration).setText(
                SpannableStringUtils.buildForegroundColorSpanString(
                    m90Concentration,
                    ContextCompat.getColor(context, R.color._FF323232)
                )
            )
        }
        // Mirror of the 90 handler: it selects the 70 button and shows the cached 70 strings.
        findViewById<TextView>(R.id.cmfb_interval_70).setOnClickListener {
            findViewById<TextView>(R.id.cmfb_interval_90).isSelected = false
            findViewById<TextView>(R.id.cmfb_interval_70).isSelected = true
            findViewById<LeftRightViewV2>(R.id.price_range).setText(
                SpannableStringUtils.buildForegroundColorSpanString(
                    m70PriceRange,
                    ContextCompat.getColor(context, R.color._FF323232)
                )
            )

            findViewById<LeftRightView>(R.id.concentration).setText(
                SpannableStringUtils.buildForegroundColorSpanString(
                    m70Concentration,
                    ContextCompat.getColor(context, R.color._FF323232)
                )
            )
        }
    }

    /**
     * chartMaxMinData supplies chartYmax/chartYmin as the chart's price bounds, and closePrice is
     * stored alongside them. tradeDay is shown as given.
     */
    fun setCmfbData(info: CmfbNewData, chartMaxMinData: ChartYData, tradeDay: String, closePrice: Float) {
        cmVols.clear()
        cmIndexs.clear()
        cmVols.addAll(info.cmVols)
        cmIndexs.addAll(info.cmIndexList)

        var cyqkClose = info.cyqkClose
        var avgCost = info.averageCost
        var minPrice = info.minPrice
        var maxPrice = info.maxPrice
        cMdistributeData.apply {
            vol = cmVols
            cmIndex = cmIndexs
            this.minPrice = minPrice
            this.maxPrice = maxPrice
            averageCost = avgCost
            chartMaxPrice = chartMaxMinData.chartYmax
            chartMinPrice = chartMaxMinData.chartYmin
            this.closePrice = closePrice
        }



        // With no volumes, setData is not called and the chart is only made invisible. It keeps
        // its layout space and whatever data it last received.
        if (cmVols.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_empty_cmfb).setGone()
            findViewById<CMDistributeChart>(R.id.chart_cmd).setVisible()
            findViewById<CMDistributeChart>(R.id.chart_cmd).setData(cMdistributeData)
        } else {
            findViewById<TextView>(R.id.tv_empty_cmfb).setVisible()
            findViewById<CMDistributeChart>(R.id.chart_cmd).setInvisible()
        }


        findViewById<TextView>(R.id.tv_time).text = tradeDay

        //获利比例
        findViewById<LeftRightView>(R.id.tv_hl_market).setText(
            if (cyqkClose.isNaN()) "--" else
                NumberFormatUtils.numberToPercentage(cyqkClose, false)
        )

        // The profit label's color comes from getProfitOrLossColor applied to cyqkClose itself.
        findViewById<LeftRightView>(R.id.tv_hl_market).setTextColor(
            ColorService.getProfitOrLossColor(
                cyqkClose
            )
        )

        //套牢
        findViewById<LeftRightView>(R.id.tv_tn_market).setText(
            if (cyqkClose.isNaN()) "--" else
                NumberFormatUtils.numberToPercentage(1f - cyqkClose, false)
        )

        // The trapped share above is the complement 1 - cyqkClose, so 0.35 becomes 0.65. It is
        // always drawn in lossColor.
        findViewById<LeftRightView>(R.id.tv_tn_market).setTextColor(ColorService.lossColor)

        //平均成本
        findViewById<LeftRightView>(R.id.tv_avg_cost).setText(
            if (avgCost.isNaN()) "--" else avgCost.round()
        )

        // This must run before the performClick below, or the click would copy the previous call's
        // band strings.
        calculationCmfbInterval(info)

        // Whichever band is selected is re-clicked to publish the new strings. On the first call
        // neither button is selected, so the 90 band is chosen.
        if(findViewById<TextView>(R.id.cmfb_interval_70).isSelected){
            findViewById<TextView>(R.id.cmfb_interval_70).performClick()
        }else{
            findViewById<TextView>(R.id.cmfb_interval_90).performClick()
        }
    }


    /**
     * Each range is formatted low price, "-", high price: 5/95 cost prices for the 90 band and
     * 15/85 for the 70 band. The concentrations are formatted as percentages.
     */
    private fun calculationCmfbInterval(info: CmfbNewData) {


        m90PriceRange = NumberFormatUtils.priceNumberFormat(info._5CostPrice)+"-" +
                NumberFormatUtils.priceNumberFormat(info._95CostPrice)
        m90Concentration = NumberFormatUtils.numberToPercentage(info._90Concentration, false)

        m70PriceRange = NumberFormatUtils.priceNumberFormat(info._15CostPrice)+"-" +
                NumberFormatUtils.priceNumberFormat(info._85CostPrice)
        m70Concentration = NumberFormatUtils.numberToPercentage(info._70Concentration, false)

    }
}
