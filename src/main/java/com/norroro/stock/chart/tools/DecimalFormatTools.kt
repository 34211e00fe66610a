/*
 * Formats a float with exactly two decimals through one shared DecimalFormat, so 0.5f becomes
 * ".50".
 */
package com.norroro.stock.chart.tools

import java.text.DecimalFormat

/**
 * 格式化工具
 */

object DecimalFormatTools {
    //保留两位小数
    private val mDecimalFormat = DecimalFormat("#.00")
    fun retainTwoDecimalPlaces(f: Float): String {
        return mDecimalFormat.format(f)
    }

}
