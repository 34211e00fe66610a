/*
 * Serializable investment preference profile. convertBarData parses the preferenceAnalysis JSON
 * into a map and builds one blue bar per key, truncating each value to an integer. It returns the
 * bars sorted by value in descending order.
 */
package com.zenvora.http.bean

import android.graphics.Color
import com.zenvora.base.utils.parseJsonToArrayMap
import java.io.Serializable

class InvestPreference(
    var name: String? = null,
    var enterMarket: String? = null,
    var investmentTime: String? = null,
    var operatedSharesLastTwoYears: Int = 0,
    var preferenceAnalysis: String? = null
) : Serializable {
    /**
     * Never reset, so it keeps the highest value seen across repeated calls.
     */
    var max = 0
    fun convertBarData(): List<BarChartData> {
        val result: ArrayList<BarChartData> = ArrayList()
        val blue = Color.parseColor("#4F92EC")
        val map = parseJsonToArrayMap(preferenceAnalysis ?: "")
        map?.let {
            it.keys?.let {
                for (key in it) {
                    // Each map value is cast to Double, so a non-numeric value throws
                    // ClassCastException.
                    val data = map.get(key) as Double
                    val yValue = data.toInt().toString()
                    result.add(BarChartData(key, yValue, blue))
                    max = Math.max(
                        data.toInt(), max
                    )
                }
            }
        }
        // Sorting re-parses yValue; for example, values 3.9 and 7.2 become bars of 3 and 7,
        // ordered 7 then 3.
        return result.sortedWith { a, b ->
            b.yValue.toInt().compareTo(a.yValue.toInt())
        }
    }
}
