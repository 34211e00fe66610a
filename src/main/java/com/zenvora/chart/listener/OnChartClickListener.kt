/*
 * Callbacks that chart screens implement to receive chart click actions.
 */
package com.zenvora.chart.listener

interface OnChartClickListener {
    fun cleanIndex(location: String)

    fun switchScreenOrientation()
}
