/*
 * Serializable summary of investment returns whose bucket counts default to zero. convertBarData
 * turns these counts into four bars with loss first. After each call it leaves max equal to the
 * largest of the four counts from that call.
 */
package com.zenvora.http.bean

import android.graphics.Color
import java.io.Serializable

data class InvestBack(
    val `0to30`: Int = 0,
    val `100above`: Int = 0,
    val `30to100`: Int = 0,
    val profit0to30: Int = 0,
    val profit30to100: Int = 0,
    val profit100above: Int = 0,
    val averageProfitRate: Float?,
    val loss: Int = 0,
    val maxProfitRate: Float?,
    val name: String?
) : Serializable {
    /**
     * Declared outside the constructor, so it is excluded from equals, hashCode and copy.
     */
    var max = 0

    /**
     * When public is true, the profit-prefixed counts are used; otherwise the backtick-named range
     * counts are used, and the loss count is the same in both cases.
     */
    fun convertBarData(public: Boolean): ArrayList<BarChartData> {
        val result: ArrayList<BarChartData> = ArrayList()
        val green = Color.parseColor("#2CA93F")
        val red = Color.parseColor("#E6353A")
        // These locals shadow the properties of the same name, so the bars below read the chosen
        // count; for example, public=false with `0to30`=5 and profit0to30=2 makes the 0-30% bar
        // show 5.
        val profit0to30 = if (public) {
            profit0to30
        } else {
            `0to30`
        }
        val profit30to100 = if (public) {
            profit30to100
        } else {
            `30to100`
        }
        val profit100above = if (public) {
            profit100above
        } else {
            `100above`
        }
        // The loss bar is green and the three profit bars are red, and every value is passed as a
        // string.
        result.add(
            BarChartData(
                "亏损", loss.toString(), green
            )
        )
        result.add(
            BarChartData(
                "0-30%", profit0to30.toString(), red
            )
        )
        result.add(
            BarChartData(
                "30-100%", profit30to100.toString(), red
            )
        )
        result.add(
            BarChartData(
                "100%以上", profit100above.toString(), red
            )
        )

        max = Math.max(max, loss)
        max = Math.max(loss, profit0to30)
        max = Math.max(max, profit30to100)
        max = Math.max(max, profit100above)
        return result
    }
}
