/*
 * Adds drawer, index display and favourite toggling callbacks on top of OnChartClickListener.
 */
package com.zenvora.chart.listener

import com.zenvora.http.bean.Category

interface OnChartLandscapeClickListener : OnChartClickListener {
    fun showDrawerView()

    fun showIndexs()

    fun showHideTripleIndex()

    fun addRemoveFavor(category: Category)
}
