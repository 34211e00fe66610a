/*
 * Pairs a theme name with its net outflow and turns the pair into one bar chart entry.
 */
package com.zenvora.http.bean

import android.graphics.Color
import com.zenvora.base.utils.unitTool
import java.io.Serializable
import kotlin.math.abs

data class FundsOutflowTop5(
    val netOutflow: Float?,
    val themeName: String?
) : Serializable {

    fun convertToBarChartData(): BarChartData {
        // The outflow goes through abs before unitTool, so -3.5 and 3.5 give the same text; a null
        // outflow gives "0".
        return BarChartData(
            xAxisValue = themeName ?: "",
            yValue = (netOutflow?.let { abs(it).unitTool() } ?: "0"),
            color = Color.parseColor("#2CA93F")
        )
    }
}
