/*
 * Holds one stock's position figures and an optional quote, and turns each raw number into display
 * text. A zero or absent value counts as missing and shows as "--". Nonzero amounts go through
 * FormatUtil.double2Str, tradeDay goes through getCalendarUploadTime, and the quote's latest price
 * is rounded to the quote's own decimal digits.
 */
package com.zenvora.http.bean

import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.base.utils.round

import java.io.Serializable
import java.util.Date

/**
 * Numeric fields default to 0, which every display getter below reads as "no value".
 */
class ManagerPositionInfo(
    var code: String? = null,//股票代码
    var name: String? = null,//股票名称
    var theme: String? = null,//主题
    var increaseStrength: Double = 0.toDouble(),//增持力度
    var rateOfReturn180: Double = 0.toDouble(),//180天收益率
    var stopPaybackPeriod: Double = 0.toDouble(),//止盈回补周期
    var toIncreaseTheCost: Double = 0.toDouble(),//拟增持成本
    var tradeDay: Long = 0.toLong(),//买入日期
    var decreaseStrength: Double = 0.toDouble(),//减持力度
    var toDecreaseTheCost: Double = 0.toDouble(),//拟减持成本
    var quote: GGQuote? = null
) : Serializable {

    val increaseStrength_2: String
        get() = if (increaseStrength != 0.0) {
            FormatUtil.double2Str(increaseStrength)
        } else {
            "--"
        }
    /**
     * 180天收益率：数字加%
     */
    val rateOfReturn180_2: String
        get() {
            // A rate of 0.05 becomes "+" followed by double2Str(5.0) and "%". Only positive rates
            // get an added plus sign; negative rates get no added sign.
            return if (rateOfReturn180 != 0.0) {
                if (rateOfReturn180 > 0) "+" + FormatUtil.double2Str(rateOfReturn180 * 100) + "%" else FormatUtil.double2Str(
                    rateOfReturn180 * 100
                ) + "%"
            } else {
                "--"
            }
        }
    /**
     * 止盈回补周期：数字
     */
    val stopPaybackPeriod_2: String
        get() {
            return if (stopPaybackPeriod != 0.0)
                // This uses plain toString instead of double2Str, so 3.0 prints as "3.0".
                stopPaybackPeriod.toString()
            else
                "--"
        }

    /**
     * 买入日期
     */
    val tradeDay_2: String
        get() {
            // Date(Long) reads tradeDay as epoch milliseconds.
            return if (tradeDay != 0L) getCalendarUploadTime(Date(tradeDay)) else "--"
        }

    fun getDecreaseStrength_2(): String {
        return if (decreaseStrength != 0.0)
            FormatUtil.double2Str(decreaseStrength)
        else
            "--"
    }

    fun getToIncreaseTheCost_2(): String {
        return if (toIncreaseTheCost != 0.0) {
            FormatUtil.double2Str(toIncreaseTheCost)
        } else {
            "--"
        }

    }

    fun getToDecreaseTheCost_2(): String {
        return if (toDecreaseTheCost != 0.0) {
            FormatUtil.double2Str(toDecreaseTheCost)
        } else {
            "--"
        }

    }
    val lastPrice: String
        get() {
            // A null or empty latestPx shows "--". Past that check, a null parsed price or a null
            // rounding result gives "". When getDecimalDigits is null, rounding uses 0 digits.
            return if (quote?.latestPx == null || quote?.latestPx?.isEmpty() == true) {
                "--"
            } else {
                (quote?.getLatestPxVal() ?: return "").round(
                    quote?.getDecimalDigits() ?: 0
                )?.toPlainString() ?: ""
            }
        }
}
