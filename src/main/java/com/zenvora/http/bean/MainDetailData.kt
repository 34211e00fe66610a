/*
 * Holds one stock's institutional-holding summary for a report period as a Serializable value that
 * also implements IRankTabList, and can copy a subset of its fields into a MainHoldDataBean.
 */
package com.zenvora.http.bean

import java.io.Serializable

/**
 * Every property is nullable, so readers must handle null for any field.
 */
data class MainDetailData(
    // 新增机构家数
    val addVol:Int?,
    // 机构总持仓变化
    val changeLastPeriodCumulative:Long?,
    // 机构持股占比变化
    val changeLastPeriodprptFloataCumulative:Float?,
    // 股票代码
    val code:String?,
    // 报告期(截止日)
    val endDate:Long?,
    val entrant: Int?,
    val existStar: Int?,
    // 机构持股市值
    val holdMarketValueCumulative:Float?,
    // 持股数量
    val holdVolCumulative:Float?,
    val institutionHoldTodayUpdateTotal: Int?,
    val institutionHoldTotal: Int?,
    val institutionHoldTotalChangeLastPeriodCumulative: Int?,
    // 不变的机构家数
    val invariant: Int?,
    // 名称
    val name: String?,
    // 持股占比
    val prptFloataStockCumulative:Float?,
    val reduceVol: Int?,
    val type: String?
):Serializable,IRankTabList{


    fun convertToMainHoldDataBean():MainHoldDataBean{
        // Arguments are positional, so their order must match MainHoldDataBean's constructor
        // parameters; null values are passed through unchanged.
        return MainHoldDataBean(
            endDate,
            institutionHoldTotal,
            holdVolCumulative,
            prptFloataStockCumulative,
            changeLastPeriodCumulative
            )
    }

}
