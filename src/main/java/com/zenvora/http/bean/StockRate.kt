/*
 * Holds a timestamped rate with a star level, and getColor turns the star into a display color.
 */
package com.zenvora.http.bean

import android.graphics.Color
import java.io.Serializable

data class StockRate(
    val createTime: Long?,
    val rate: Float?,
    val star:String,
) : Serializable {
    fun getColor(): Int {
        // Matches star as a string, so only "2" to "5" get their own color and any other value,
        // such as "1", gets the default.
        return when (star) {
            "2" -> Color.parseColor("#26ccff")
            "3" -> Color.parseColor("#2860ff")
            "4" -> Color.parseColor("#d1802e")
            "5" -> Color.parseColor("#fb4d01")
            else -> Color.parseColor("#25a072")
        }
    }
}
