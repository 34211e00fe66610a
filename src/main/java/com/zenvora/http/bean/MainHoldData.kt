/*
 * Holds one code's holding statistics, all nullable and Serializable, and narrows them to the five
 * values a MainHoldDataBean takes.
 */
package com.zenvora.http.bean

import java.io.Serializable

/**
 * Every field is nullable and the class adds no checks, so any subset may be absent.
 */
data class MainHoldData(
    val changePrptCumulative: Float?,
    val changeVolCumulative: Long?,
    val code: String?,
    val endDate: Long?,
    val fundPrpt: Float?,
    val holdChangeTotal: Int?,
    val holdTodayUpdateTotal: Int?,
    val holdTotal: Int?,
    val holdVolCumulative: Float?,
    val interNationPrpt: Float?,
    val largePrpt: Float?,
    val name: String?,
    val nationalTeamPrpt: Float?,
    val otherPrpt: Float?,
    val pfundPrpt: Float?,
    val prptFloataStockCumulative: Float?,
    val updateTime: Long?
): Serializable {
    // changeVolCumulative is carried over as the bean's changeLastPeriodCumulative
    fun convertToMainHoldDataBean(): MainHoldDataBean {
        // Arguments are positional and must follow the bean's constructor order; nulls pass
        // straight through and the other twelve fields are dropped.
        return MainHoldDataBean(
            endDate,
            holdTotal,
            holdVolCumulative,
            prptFloataStockCumulative,
            changeVolCumulative,
        )
    }
}
