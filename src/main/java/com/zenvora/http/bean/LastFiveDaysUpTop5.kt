/*
 * Holds one theme's five-day gain from the theme ranking and turns it into an entry for a bar
 * chart.
 */
package com.zenvora.http.bean

import android.graphics.Color
import com.zenvora.base.utils.round
import java.io.Serializable
import kotlin.math.absoluteValue

/**
 * 今日题材五日涨幅榜单-实体类
 */
data class LastFiveDaysUpTop5(
    //5 日涨幅
    val chgPct5: Double?,
    //题材名称
    val themeName: String?
) : Serializable {
    /**
     * Drops the sign of chgPct5, scales it by 100 and applies round(2), so -0.0345 becomes "3.45".
     * A null name becomes empty and a null change becomes 0. Every bar uses one fixed color.
     */
    fun convertToBarChartData() = BarChartData(
        themeName ?: "",
        ((chgPct5?.absoluteValue ?: 0.0) * 100).round(2).toPlainString(),
        Color.parseColor("#4F92EC")
    )
}
