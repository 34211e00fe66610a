/*
 * Turns Quote and GGQuote fields into display strings and applies gain or loss colors to TextView
 * and CustomView widgets. Most setters check the raw string field first and fall back to
 * PRICE_DEFAULT. They then pick a color through ColorService from the sign of the change value, or
 * from the difference against the previous close. The TextView and CustomView variants repeat the
 * same logic, so both widget kinds show identical text. The top-level helpers str2Double, unitTool
 * and getVolUnit parse raw strings and scale large values into ten-thousand or hundred-million
 * units.
 */
package com.zenvora.socket.util

import android.widget.TextView
import com.zenvora.base.listener.CustomView
import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.round
import com.zenvora.base.utils.unitTool
import com.zenvora.design.ColorService
import com.zenvora.http.bean.GGQuote
import com.zenvora.http.bean.Level
import com.zenvora.http.bean.Quote
import java.text.DecimalFormat
import kotlin.math.pow

/**
 * Shown in place of a price, amount or ratio whose source field is null or empty, and by computeZF
 * when the previous close is zero.
 */
const val PRICE_DEFAULT: String = "--"
/**
 * Returned by computeZDF when the latest price or the previous close is zero, so it never divides
 * by zero.
 */
const val QUOTE_DEFAULT: String = "0.00%"

/**
 * 最新价
 */
fun TextView.setLatestPrice(quote: Quote) {
    // Emptiness is checked on the raw latestPx string, but the color comes from getZd, so an empty
    // price is still colored by the change value.
    this.text = if (quote.latestPx.isNullOrEmpty()) PRICE_DEFAULT else quote.getLatestPxVal().round(
        quote.getDecimalDigits()
    ).toPlainString()
    this.setTextColor(ColorService.getProfitOrLossColor(quote.getZd()))
}

/**
 * 现价 没有时显示中性色: 平盘
 */
fun TextView.setCurrentPrice(price: Float?, color: Int) {
    // Zero and null both mean no price: the text becomes PRICE_DEFAULT and the neutral color
    // replaces the caller's color.
    if (price == 0f || price == null) {
        this.text = PRICE_DEFAULT
        this.setTextColor(ColorService.natureColor)
    } else {
        this.text = price.round(2)
        this.setTextColor(color)
    }
}

fun CustomView.setLatestPrice(quote: Quote) {
    this.setText(if (quote.latestPx.isNullOrEmpty()) PRICE_DEFAULT else quote.getLatestPxVal().round(
        quote.getDecimalDigits()
    ).toPlainString())
    this.setTextColor(ColorService.getProfitOrLossColor(quote.getZd()))
}

/**
 * 最高价
 */
fun TextView.setHighestPrice(quote: Quote) {
    this.text = if (quote.highPx.isNullOrEmpty()) PRICE_DEFAULT else quote.getHighPxVal().round(
        quote.getDecimalDigits()
    ).toPlainString()
    // The color follows high minus previous close, so a high above yesterday's close shows as a
    // gain even when the latest price is down.
    this.setTextColor(ColorService.getProfitOrLossColor(quote.getHighPxVal() - quote.getPrevClosePxVal()))
}

fun CustomView.setHighestPrice(quote: Quote) {
    this.setText(if (quote.highPx.isNullOrEmpty()) PRICE_DEFAULT else quote.getHighPxVal().round(
        quote.getDecimalDigits()
    ).toPlainString())
    this.setTextColor(ColorService.getProfitOrLossColor(quote.getHighPxVal() - quote.getPrevClosePxVal()))
}

/**
 * 最低价
 */
fun TextView.setLowestPrice(quote: Quote) {
    this.text = if (quote.lowPx.isNullOrEmpty()) PRICE_DEFAULT else quote.getLowPxVal().round(
        quote.getDecimalDigits()
    ).toPlainString()
    this.setTextColor(ColorService.getProfitOrLossColor(quote.getLowPxVal() - quote.getPrevClosePxVal()))
}

fun CustomView.setLowestPrice(quote: Quote) {
    this.setText(if (quote.lowPx.isNullOrEmpty()) PRICE_DEFAULT else quote.getLowPxVal().round(
        quote.getDecimalDigits()
    ).toPlainString())
    this.setTextColor(ColorService.getProfitOrLossColor(quote.getLowPxVal() - quote.getPrevClosePxVal()))
}

/**
 * 开盘价
 */
fun TextView.setOpenPrice(quote: Quote) {
    this.text = if (quote.openPx.isNullOrEmpty()) PRICE_DEFAULT else quote.getOpenPxVal().round(
        quote.getDecimalDigits()
    ).toPlainString()
    // 开盘价颜色: 开盘价-昨收=开盘价涨跌额
    this.setTextColor(ColorService.getProfitOrLossColor(quote.getOpenPxVal() - quote.getPrevClosePxVal()))
}

fun CustomView.setOpenPrice(quote: Quote) {
    this.setText(if (quote.openPx.isNullOrEmpty()) PRICE_DEFAULT else quote.getOpenPxVal().round(
        quote.getDecimalDigits()
    ).toPlainString())
    // 开盘价颜色: 开盘价-昨收=开盘价涨跌额
    this.setTextColor(ColorService.getProfitOrLossColor(quote.getOpenPxVal() - quote.getPrevClosePxVal()))
}

/**
 * 昨收价
 */
fun TextView.setPreClosePrice(quote: Quote) {
    this.text = if (quote.prevClosePx.isNullOrEmpty()) PRICE_DEFAULT else quote.getPrevClosePxVal().round(
        quote.getDecimalDigits()
    ).toPlainString()
    // The previous close is the reference point for the other colors, so it always uses the
    // neutral color.
    this.setTextColor(ColorService.natureColor)
}

fun CustomView.setPreClosePrice(quote: Quote) {
    this.setText(if (quote.prevClosePx.isNullOrEmpty()) PRICE_DEFAULT else quote.getPrevClosePxVal().round(
        quote.getDecimalDigits()
    ).toPlainString())
    this.setTextColor(ColorService.natureColor)
}

/**
 * 涨跌
 */
fun TextView.setZD(quote: Quote) {
    // Only positive values get an explicit plus sign; negative values already carry a minus from
    // toString, and zero prints without a sign.
    this.text = if (quote.getZd() > 0) "+${quote.getZd()}" else quote.getZd().toString()
    this.setTextColor(ColorService.getProfitOrLossColor(quote.getZd()))
}

fun CustomView.setZD(quote: Quote) {
    this.setText(if (quote.getZd() > 0) "+${quote.getZd()}" else quote.getZd().toString())
    this.setTextColor(ColorService.getProfitOrLossColor(quote.getZd()))
}

/**
 * 涨跌幅
 */
fun Quote.computeZDF(symbol: Boolean = true): String {
    if (this.getLatestPxVal() == 0.0 || this.getPrevClosePxVal() == 0.0)
        return QUOTE_DEFAULT
    // The change percent is change times 100 over the previous close, rounded to the quote's
    // decimal digits; for example, a change of 0.5 on a previous close of 10 gives 5.0.
    val zdf = (this.getZdVal() * 100 / this.getPrevClosePxVal()).round(this.getDecimalDigits()).toDouble()
    if (symbol) {
        return zdf.addPercent()
    } else {
        // Without the symbol, the sign is dropped and two decimals are printed, so -5.0 becomes
        // "5.00%" and only the color shows direction.
        val absZdf = if (zdf < 0) -zdf else zdf
        val format = DecimalFormat("0.00").format(absZdf)
        return "$format%"
    }
}

fun TextView.setZLJLR(quote: Quote) {
    // A negative inflow is formatted from its absolute value and the minus is added by hand;
    // exactly zero prints "0.00".
    val string = if (quote.getMainInflowFundVal() > 0) "+${
        quote.getMainInflowFundVal().unitTool("")
    }"
    else if (quote.getMainInflowFundVal() < 0) "-${
        kotlin.math.abs(quote.getMainInflowFundVal()).unitTool("")
    }" else "0.00"
    this.text = string
    this.setTextColor(ColorService.getProfitOrLossColor(quote.getMainInflowFundVal().toDouble()))
}

fun TextView.computeZLJZB(quote: GGQuote) {
    val mainInflowFundProVal: Double = quote.getMainInflowFundProVal()
    if (mainInflowFundProVal == 0.0) {
        this.text = "0.00%"
    }
    this.text = (mainInflowFundProVal * 100).addPercent()
}

fun TextView.setZJJLR(quote: GGQuote) {
    val netInflowVal = quote.getNetInflowVal()
    if (netInflowVal==0f) {
        this.text = "0.00%"
    }
    this.text = (netInflowVal * 100).addPercent()
    this.setTextColor(ColorService.getProfitOrLossColor(quote.getNetInflowVal().toDouble()))
}


fun TextView.computeZXSY(addPrice: Double, newPrice: Double) {
    // Percent change from addPrice to newPrice; for example, 10 to 12 prints "20.00%" in the gain
    // color.
    val zxsy = (newPrice - addPrice) / addPrice * 100
    this.text = DecimalFormat("0.00").format(zxsy) + "%"
    this.setTextColor(ColorService.getProfitOrLossColor(zxsy))
}

fun TextView.setZDF(quote: Quote, symbol: Boolean = true) {
    this.text = quote.computeZDF(symbol)
    this.setTextColor(ColorService.getProfitOrLossColor(quote.getZd()))
}

fun TextView.setZDF(zdf: Double?) {
    // A null ratio counts as 0.0; the value is a fraction, so it is multiplied by 100 before
    // addPercent.
    val d = if (zdf == null) 0.0 else zdf
    this.text = (100 * d).addPercent()
    this.setTextColor(ColorService.getProfitOrLossColor(d))
}

fun CustomView.setZDF(quote: Quote, symbol: Boolean = true) {
    this.setText(quote.computeZDF(symbol))
    this.setTextColor(ColorService.getProfitOrLossColor(quote.getZd()))
}


fun GGQuote.compute5MinZS(): String {
    val decimalFormat = DecimalFormat("0.00")
    // fiveZs is a fraction parsed through str2Double, so "0.0123" becomes "+1.23%", and a null or
    // unparseable value becomes "0.00%".
    val format = decimalFormat.format(str2Double(fiveZs) * 100)
    return if (str2Double(fiveZs) > 0) "+$format%" else "$format%"
}

fun TextView.set5MinZS(quote: GGQuote) {
    // A null fiveZs returns before touching the view, so its previous text and color stay in
    // place.
    val fiveZs = quote.fiveZs ?: return
    this.text = quote.compute5MinZS()
    this.setTextColor(ColorService.getProfitOrLossColor(str2Double(fiveZs)))
}

fun TextView.setZs(quote: GGQuote) {
    // A null or empty fiveZs shows PRICE_DEFAULT and leaves the text color unchanged.
    if (quote.fiveZs.isNullOrEmpty()) {
        this.text = PRICE_DEFAULT
        return
    }
    val d = when (quote.fiveZs) {
        null -> 0.0
        else -> quote.fiveZs!!.toDouble()
    }
    this.text = (100 * d).addPercent()
    this.setTextColor(ColorService.getProfitOrLossColor(d))
}

fun Quote.computeZF(): String {
    if (highPx.isNullOrEmpty() || lowPx.isNullOrEmpty() || prevClosePx.isNullOrEmpty())
        return PRICE_DEFAULT
    // Amplitude is the high-low range as a percent of the previous close: high 11, low 9 and
    // previous close 10 give 20.0.
    return if (prevClosePx.isNullOrEmpty() || getPrevClosePxVal() == 0.0)
        PRICE_DEFAULT
    else
        ((getHighPxVal() - getLowPxVal()) * 100 / getPrevClosePxVal()).addPercent()
}

fun Quote.getTradeAmount(): String {
    return if (tradeAmount.isNullOrEmpty()) PRICE_DEFAULT else unitTool(str2Double(tradeAmount))
}

fun Quote.getTradeVolum(): String {
    // The volume is divided by 100 before unit scaling.
    return if (tradeVolume.isNullOrEmpty()) PRICE_DEFAULT else unitTool(
        str2Double(
            tradeVolume
        ) / 100
    )
}

fun Quote.getHS(ltgb: Long = 0): String {
    // When ltgb is zero, which is the default, the result is PRICE_DEFAULT instead of a division
    // by zero.
    return if (tradeVolume.isNullOrEmpty() || ltgb == 0L) PRICE_DEFAULT else FormatUtil.double2Str(
        str2Double(tradeVolume) / ltgb, "0.00%"
    )
}

fun GGQuote.getWB(): String {
    return if (wb.isNullOrEmpty()) PRICE_DEFAULT else wb?.toDouble()?.addPercent() ?: PRICE_DEFAULT
}

fun GGQuote.getLB(): String {
    // With no five-day average volume the ratio falls back to "1.00". Otherwise it is traded
    // volume divided by getOpenTimeVal and then by fiveAvgVol, rounded to two places.
    return if (fiveAvgVol == 0.0) {
        "1.00"
    } else {
        (getTradeVolumeVal() / getOpenTimeVal() / fiveAvgVol).round(2).toPlainString()
    }
}

fun GGQuote.getLevelOne(): Level? {
    // The loop does not stop at the first match, so if several levels have bidLevel "1" the last
    // one wins; a null list or no match returns null.
    var level: Level? = null
    levels?.forEach {
        if (it.bidLevel == "1") {
            level = it
        }
    }
    return level
}

fun str2Double(value: String?): Double {
    // Null, empty and unparseable strings all map to 0.0, so a missing value looks the same as a
    // real zero.
    if (value == null || value.isEmpty()) {
        return 0.0
    }
    return try {
        value.toDouble()
    } catch (e: Exception) {
        0.0
    }
}

//以万/亿为单位的转化工具
fun unitTool(volumeNum: Double): String {
    // The unit is chosen from the magnitude, so negative numbers scale the same way as positive
    // ones.
    val volUnit = getVolUnit(kotlin.math.abs(volumeNum))
    val value: Int = (10.0.pow(
        when (volUnit) {
            "万" -> 4.0
            "亿" -> 8.0
            else -> 0.0
        }
    )).toInt()
    // With no unit the divisor is 1 and the plain pattern is used; otherwise the pattern appends
    // the unit itself. For example, 123456.0 is divided by 10000 and prints as 12.35 followed by
    // the unit.
    val decimalFormat = if (1 == value) {
        DecimalFormat("#0.00")
    } else {
        DecimalFormat("#0.00" + volUnit)
    }
    //当数据为负数时为了防止格式化出错，先取绝对值格式化，-号手动添加
    return if (volumeNum < 0) {
        val format = decimalFormat.format((kotlin.math.abs(volumeNum) / value))
        "-$format"
    } else {
        decimalFormat.format(volumeNum / value)
    }
}

//以万/亿获取到单位
fun getVolUnit(num: Double): String {
    // The exponent is the floor of log10, so 99999 gives 4 and 100000000 gives 8. Zero gives
    // negative infinity, which converts to Int.MIN_VALUE and yields no unit.
    val log = kotlin.math.floor(kotlin.math.log10(num)).toInt()
    if (log >= 8) {
        return "亿"
    } else if (log >= 4) {
        return "万"
    }
    return ""
}

fun unitTool_2(x: Double): Float {
    if (x == 0.0) {
        return 0f
    }
    // number is the largest power of ten not above x, for example 100 when x is 530.
    val number = 10.0.pow(kotlin.math.floor(kotlin.math.log10(x)).toInt())
    return (x / number * number).toFloat()
}

/**
 * 返回数据的单位填充值 x  例如原始值为1.3 返回1.0 原始值30 返回10.0 原始值500 返回100.0
 * 类比百分制每一个格子10分 千分制每一个格子100分
 */
fun unitToolStr(x: Double): String {
    return 10.0.pow(kotlin.math.floor(kotlin.math.log10(x)).toInt()).toString()
}


fun getZdf(num: Double): String {
    // num is a fraction, so 0.015 prints "+1.50%"; zero and negative values print without a plus.
    val format = DecimalFormat("0.00").format(num * 100)
    return if (num * 100 > 0) {
        "+$format%"
    } else {
        "$format%"
    }
}

fun price2E(volumeNum: Double): String {
    // Divides by 10^8 and keeps two decimals with no unit suffix, so 250000000.0 prints "2.50".
    val value: Int = 10.0.pow(8).toInt()
    val decimalFormat = DecimalFormat("#0.00")
    return decimalFormat.format(volumeNum / value)
}
