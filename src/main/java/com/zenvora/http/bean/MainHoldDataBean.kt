/*
 * Carries five nullable holding figures as one IRankTabList entry, filled positionally by
 * MainHoldData.convertToMainHoldDataBean.
 */
package com.zenvora.http.bean

data class MainHoldDataBean(
    val endDate: Long?,
    val holdTotal: Int?,
    val holdVolCumulative: Float?,
    val prptFloataStockCumulative: Float?,
    val changeLastPeriodCumulative: Long?
) : IRankTabList
