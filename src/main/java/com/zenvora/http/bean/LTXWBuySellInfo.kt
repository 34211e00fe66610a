/*
 * Holds one buy/sell record with its amounts, post-listing change percentages and probabilities,
 * and turns these into display strings, showing "--" where a value is missing.
 */
package com.zenvora.http.bean

import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.getCalendarUploadTime
import java.util.Date

class LTXWBuySellInfo(
    var name: String? = null,
    var theme: String? = null,
    var tradeDay: Long = 0L,
    var buyAmount: Double = 0.0,
    var sellAmount: Double = 0.0,
    var netAmount: Double = 0.0,
    var reason: String? = null,
    var code: String? = null,
    var upListType: Int,
    var onTheListChgPct1: Double? = 0.0,
    var onTheListChgPct2: Double? = 0.0,
    var onTheListChgPct3: Double? = 0.0,
    var onTheListChgPct5: Double? = 0.0,
    var onTheListChgPct10: Double? = 0.0,

    var increaseProbability3: Double? = null,
    var increaseProbability5: Double? = null,
    var increaseProbability10: Double? = null,

    var salesName: String? = null
) {

    /**
     * Treats 0 as unset, matching the default; any other value is read as epoch milliseconds.
     */
    val tradeDay_2: String get() {
      return if (tradeDay != 0L) {
        getCalendarUploadTime(Date(tradeDay))}
      else "--"
    }


    fun getOnTheListChgPct(value: Double?): String {
        // The value is taken as a fraction and scaled to a percent, e.g. 0.0525 passes 5.25 to
        // double2Str before "%" is added; null and exact 0.0 both give "--".
        return if (value != null && value != 0.0) {
            FormatUtil.double2Str(value * 100) + ("%")
        } else "--"
    }


    fun getBuySellAmount(value: Double?): String {
        // Only null gives "--" here, so zero is still formatted.
        return if (value == null) "--" else FormatUtil.unitTools(value.toFloat())
    }


}
