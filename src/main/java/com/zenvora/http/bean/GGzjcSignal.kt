/*
 * Holds one executive share-change record for a horizontal scrolling list and turns each nullable
 * field into display text, with two dashes for missing values.
 */
package com.zenvora.http.bean

import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.getCalendarUploadTime

import java.util.Date

data class GGzjcSignal(
    val tradeDay: String?,
    var executivesName: String?,
    var costVolume: Float?,
    var cost: Float?,
    var increaseMoney: Float?,
    var rateOfReturn180: Double?,
    var causeOfChange: String?,
) : IHorizontalScrollList {

    fun getTime(): String {
        // Reads tradeDay as epoch milliseconds: zero shows dashes, but a null day skips that check
        // and formats Date(0).
        return if (tradeDay?.toLong() == 0L) {
            "--"
        } else {
            getCalendarUploadTime(Date(tradeDay?.toLong() ?: 0))
        }
    }

    fun getCostVolume_2(): String {
        return if (costVolume == null) "--" else FormatUtil.unitTools(costVolume!!)
    }

    fun getCost_2(): String {
        // Unlike the amount fields, cost is printed with plain Float.toString instead of unit
        // formatting.
        return if (cost == null) {
            "--"
        } else {
            "${cost.toString()}"
        }
    }

    fun getIncreaseMoney_2(): String {
        return if (increaseMoney == null) {
            "--"
        } else {
            FormatUtil.unitTools(increaseMoney!!)
        }
    }

    fun getRateOfReturn180_2(): String {
        return if (rateOfReturn180 == null) {
            "--"
        } else {
            // Only positive rates get a plus sign; 0.05 is scaled to 5.0 before formatting.
            if (rateOfReturn180!! > 0) {
                "+" + FormatUtil.double2Str(rateOfReturn180!! * 100) + "%"
            } else {
                FormatUtil.double2Str(rateOfReturn180!! * 100) + "%"
            }
        }
    }

    fun getCause(): String {
        return causeOfChange ?: "--"
    }
}
