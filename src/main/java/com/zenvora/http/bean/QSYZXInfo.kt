/*
 * Holds one ranked stock row and turns its raw numbers into display strings for a rank tab list.
 * Price and change percent come from an attached GGQuote when one is present, and from the stored
 * fields otherwise. An exact zero is shown as "--".
 */
package com.zenvora.http.bean

import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.round

class QSYZXInfo(
    var code: String? = null,
    var name: String? = null,
    var maxPrice: Double?,
    var minPrice: Double?,
    var avgPrice: Double?,
    var orgTotal: Int?,
    var chgPct: Double?,
    var currentPrice: Double?,
    var potentialPricePrpe: Double?, //最大涨幅
    var turnoverRate: Double?,
    var circulationMarketValue: Float?,
    var totalMarketValue: Float?,
    var primaryIndustryName: String? = null,
    var subordinateToTheIndustry: String? = null,
    var chgPct5: Double?,
    var chgPct10: Double?,
    var chgPct20: Double?,
    var quote: GGQuote? = null
) : IRankTabList {
    fun getCurrentPrice_2(): String {
        // Uses currentPrice when there is no quote or the quote's latest price is empty. A quote
        // price is rounded to the quote's own decimal digits.
        val value: String = if (quote?.latestPx.isNullOrEmpty()) {
            if (currentPrice == 0.0) "--" else FormatUtil.double2Str(currentPrice ?: 0.0)
        } else {
            (quote?.let {
                it.getLatestPxVal().round(
                    quote?.getDecimalDigits() ?: 0
                )
            })?.toPlainString() ?: ""
        }


        return value
    }

    fun getChgPct_2(): String {
        // Without a quote change, stored chgPct is read as a fraction and scaled by 100. With a
        // quote change, the percent is change over previous close, so 0.5 on 10.0 gives 5%. A zero
        // previous close gives "--".
        val value = if (quote?.getZd() == null) {
            FormatUtil.double2Str(
                (chgPct ?: 0.0) * 100
            ) + "%"
        } else if ((quote?.getPrevClosePxVal() ?: 0.0) != 0.0) FormatUtil.double2Str(
            (quote?.getZd() ?: 0.0) * 100 / (quote?.getPrevClosePxVal()
                ?: 0.0)
        ) + "%" else "--"
        return value
    }

    fun getPotentialPricePrpe_2(): String {
        val value: String = if (potentialPricePrpe == 0.0) "--" else FormatUtil.double2Str(
            potentialPricePrpe ?: 0.0
        ) + "%"
        return value
    }

    fun getTurnoverRate_2(): String {
        val value: String = if (turnoverRate == 0.0) "--" else FormatUtil.double2Str(
            turnoverRate ?: 0.0
        ) + "%"
        return value
    }

    fun getValue2String(value: Double?): String {
        return if (value == 0.0) "--" else FormatUtil.unitTools(
            (value ?: 0.0).toFloat()
        )
    }
}
