/*
 * Looks up every color the five-average chart draws with, once, from the context's resources when
 * the object is constructed. The fields hold plain color ints, so drawing code reads them instead
 * of calling ContextCompat again. Because the values are captured at construction, a changed
 * configuration needs a new instance.
 */
package com.norroro.stock.chart.view.five

import android.content.Context

import androidx.core.content.ContextCompat

import com.zenvora.chart.R

class FiveAvgViewColor(context: Context) {

    val borderLineColor = ContextCompat.getColor(context, R.color._FFDDDDDD)

    val dashLineColor = ContextCompat.getColor(context, R.color._FFDEDEDE)

    val highlightDashLineColor = ContextCompat.getColor(context, R.color._FF707070)

    val ordinateTextColor = ContextCompat.getColor(context, R.color._FFA6A6A6)

    val subplotOrdinateTextColor = ContextCompat.getColor(context, R.color._FF999999)

    val avgLineColor = ContextCompat.getColor(context, R.color._FF279AF9)

    /**
     * Red, green and gray reuse the shared stock K-line color resources.
     */
    val redColor = ContextCompat.getColor(context, R.color.stock_k_line_red)

    val greenColor = ContextCompat.getColor(context, R.color.stock_k_line_green)

    val grayColor = ContextCompat.getColor(context, R.color.stock_k_line_gray)

    val highlightLineColor = ContextCompat.getColor(context, R.color._FF4D4D4D)

    val highlightLineTextColor = ContextCompat.getColor(context, R.color.white)

    /**
     * Uses the same resource as avgLineColor.
     */
    val highlightLineBgColor = ContextCompat.getColor(context, R.color._FF279AF9)

    val normalValueTextColor = ContextCompat.getColor(context, R.color._FF323232)

    val dateTextColor = ContextCompat.getColor(context, R.color._FF999999)

    val avgPriceTextColor = ContextCompat.getColor(context, R.color._FFF7A636)

}
