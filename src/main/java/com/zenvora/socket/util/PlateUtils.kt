/*
 * Turns PlateStock ratio fields into signed percentage text on TextViews and turns amount and
 * volume strings into unit-scaled text. Each TextView setter uses compute for the text and
 * ColorService.getProfitOrLossColor on the raw value for the color.
 */
package com.zenvora.socket.util

import android.widget.TextView
import com.zenvora.design.ColorService
import com.zenvora.http.bean.PlateStock
import java.text.DecimalFormat

/**
 * Scales a ratio string by 100 to two decimals and adds a plus sign only when the value is
 * positive: "0.0123" gives "+1.23%", "-0.05" gives "-5.00%" and "0" gives "0.00%".
 */
fun compute(str: String?): String {
    val format = DecimalFormat("0.00")
    val result = format.format(str?.toDouble()?.times(100)).toString()

    return if ((str?.toDouble() ?: 0.0) > 0.00){"+$result%"}else "$result%"
}


/**
 * When the field is null, nothing is set, so the view keeps its earlier text and color.
 */
fun TextView.setPlateZDF(plateStock: PlateStock){
    if (plateStock.chgPct!=null){
        this.text = compute(plateStock.chgPct.toString())
        this.setTextColor(ColorService.getProfitOrLossColor(plateStock.chgPct?.toDouble() ?: 0.0))
    }
}

fun TextView.setPlateZS(plateStock: PlateStock){
    if (plateStock.risingFaster!=null){
        this.text = compute(plateStock.risingFaster.toString())
        this.setTextColor(ColorService.getProfitOrLossColor(plateStock.risingFaster ?: 0.0))
    }
}

fun TextView.setPlateHSL(plateStock: PlateStock){
    if (plateStock.turnoverRate!=null){
        this.text = compute(plateStock.turnoverRate.toString())
        this.setTextColor(ColorService.getProfitOrLossColor(plateStock.turnoverRate ?: 0.0))
    }
}
fun TextView.setPlate5DayZF(plateStock: PlateStock){
    if (plateStock.chgPct5!=null){
        this.text = compute(plateStock.chgPct5.toString())
        this.setTextColor(ColorService.getProfitOrLossColor(plateStock.chgPct5?.toDouble() ?: 0.0))
    }
}
fun TextView.setPlate10DayZF(plateStock: PlateStock){
    if (plateStock.chgPct10!=null){
        this.text = compute(plateStock.chgPct10.toString())
        this.setTextColor(ColorService.getProfitOrLossColor(plateStock.chgPct10?.toDouble() ?: 0.0))
    }
}
fun TextView.setPlate20DayZF(plateStock: PlateStock){
    if (plateStock.chgPct20!=null){
        this.text = compute(plateStock.chgPct20.toString())
        this.setTextColor(ColorService.getProfitOrLossColor(plateStock.chgPct20?.toDouble() ?: 0.0))
    }
}

/**
 * Null or empty input shows "--"; otherwise the parsed number goes to unitTool unscaled.
 */
fun getPlateTradeAmount(tradeAmount: String?): String {
    return if (tradeAmount.isNullOrEmpty()) "--"
    else unitTool(str2Double(tradeAmount))
}

fun getTradeVolume(tradeVolume: String?): String {
    // Divides by 100 before unit scaling, so "25000" reaches unitTool as 250.0.
    return if (tradeVolume.isNullOrEmpty()) "--"
    else unitTool(str2Double(tradeVolume) / 100)
}
