/*
 * Holds counts for upward and downward percentage bands and turns them into twelve chart bars.
 * convertToBarData reads the up fields from the widest band to the narrowest, then the down fields
 * in reverse, pairing each count with a label and a fixed color.
 */
package com.zenvora.http.bean

import android.graphics.Color
import java.io.Serializable

data class UpDownDistribute(
    val down0: Int?,
    val down10: Int?,
    val down2: Int?,
    val down4: Int?,
    val down6: Int?,
    val down8: Int?,
    val downTotal: Int,
    val pause: Int?,
    val shz0: Int?,
    val up0: Int?,
    val up10: Int?,
    val up2: Int?,
    val up4: Int?,
    val up6: Int?,
    val up8: Int?,
    val upTotal: Int,
    val updateTime: Long
) : Serializable {

    /**
     * Returns a new list of exactly twelve entries, so a null count still gives a bar with the
     * value "0" instead of leaving a gap.
     */
    fun convertToBarData() = arrayListOf<BarChartData>()
        .apply {
            add(BarChartData(">10%", (up10?.toString() ?: "0"), Color.parseColor("#FAD2D2")))
            add(BarChartData(">8%", (up8?.toString() ?: "0"), Color.parseColor("#F4A4A5")))
            add(BarChartData("8-6%", (up6?.toString() ?: "0"), Color.parseColor("#EE7677")))
            add(BarChartData("6-4%", (up4?.toString() ?: "0"), Color.parseColor("#E84848")))
            add(BarChartData("4-2%", (up2?.toString() ?: "0"), Color.parseColor("#E94448")))
            add(BarChartData("2-0%", (up0?.toString() ?: "0"), Color.parseColor("#E6353A")))
            // The down bands start here and mirror the up bands, so labels such as ">8%" appear
            // twice and only position tells them apart.
            add(BarChartData("0-2%", (down0?.toString() ?: "0"), Color.parseColor("#2CA93F")))
            add(BarChartData("2-4%", (down2?.toString() ?: "0"), Color.parseColor("#5BBA44")))
            add(BarChartData("4-6%", (down4?.toString() ?: "0"), Color.parseColor("#82CB72")))
            add(BarChartData("6-8%", (down6?.toString() ?: "0"), Color.parseColor("#ADDDA1")))
            add(BarChartData(">8%", (down8?.toString() ?: "0"), Color.parseColor("#CCEEC4")))
            add(BarChartData(">10%", (down10?.toString() ?: "0"), Color.parseColor("#D3F3CB")))
        }

}
