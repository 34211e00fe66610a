/*
 * Pairs a theme name with its net inflow and turns the pair into one bar chart entry.
 */
package com.zenvora.http.bean

import android.graphics.Color
import com.zenvora.base.utils.unitTool
import java.io.Serializable

data class FundsInflowTop5(
    val netInflow: Float?,
    val themeName: String?
) : Serializable {

    // 转换为 BarChartData
    fun convertToBarChartData(): BarChartData {
        // A null name becomes an empty label; a null inflow skips unitTool and yields "0".
        return BarChartData(
            xAxisValue = themeName ?: "",
            yValue = (netInflow?.unitTool() ?: "0"),
            color = Color.parseColor("#EF494F")
        )
    }
}
