/*
 * Fills each holdings row from a MainHoldDataBean: the share count, the holding value, the holding
 * share of float and the change from the last period. Items arrive as IRankTabList and are cast,
 * so any other type throws. Null or exactly zero values show fixed "0.00" or "0.00%" text instead
 * of going through the formatters.
 */
package com.zenvora.qmx.quote.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.unitTool
import com.zenvora.design.ColorService
import com.zenvora.http.bean.IRankTabList
import com.zenvora.http.bean.MainHoldDataBean
import com.zenvora.qmx.quote.R

/**
 * 机构持仓
 */
class MainHoldAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_main_hold_detail_view){
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: IRankTabList): Unit = with(holder) {
        itemView.apply {
            item as MainHoldDataBean

            LogUtils.d("xx",item.holdTotal.toString())

            //持仓股数
            findViewById<TextView>(R.id.tv_hold_num).text = item.holdTotal.toString()
            //持仓市值
            findViewById<TextView>(R.id.tv_hold_value).text =
                if (isZero(item.holdVolCumulative)) "0.00" else item.holdVolCumulative?.unitTool("")

            // The ratio is a fraction scaled to percent before formatting, so 0.125 is formatted
            // from 12.5.
            val floataStockCumulative = item.prptFloataStockCumulative

            //持股占比
            findViewById<TextView>(R.id.tv_hold_percent).text =
                if (isZero(floataStockCumulative)) "0.00%" else floataStockCumulative?.times(
                    100f
                )?.addPercentWitoutFlag()

            val changeLastPeriodCumulative = item.changeLastPeriodCumulative

            val changeStr = (changeLastPeriodCumulative?.toFloat()?:0f).unitTool("")
            //较上期
            findViewById<TextView>(R.id.tv_pre_percent).setTextColor(ColorService.getProfitOrLossColor(changeLastPeriodCumulative?.toFloat()?:0f))

            // Only positive changes get an explicit "+". A negative value shows changeStr exactly
            // as unitTool produced it, and null or zero shows "0.00".
            findViewById<TextView>(R.id.tv_pre_percent).text = when {
                (changeLastPeriodCumulative?.toFloat()?:0f ) > 0 -> "+$changeStr"
                (changeLastPeriodCumulative?.toFloat()?:0f ) < 0 -> "$changeStr"
                else -> "0.00"
            }
        }
    }

    /**
     * The comparison is exact, so a value like 0.0001f is not zero and is passed on to the
     * formatters.
     */
    private fun isZero(value: Float?): Boolean {
        return value == null || value == 0f
    }
}
