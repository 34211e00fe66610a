/*
 * Maps each quote to one Entry at x equal to its list index, with y taken from V of its
 * cmfbEnergyHisData, or from CmfbEnergyHisData.DEFAULT when that is null; quotes [a, b with null
 * data, c] give x 0, 1, 2, with x 1 using the default V.
 */
package com.zenvora.chart.index.jgzf.zlnl

import com.github.mikephil.charting.data.Entry
import com.zenvora.http.bean.CmfbEnergyHisData
import com.zenvora.http.bean.KlineQuote

class CMJZDHelper {

    fun calculation(dataList: List<KlineQuote>): List<Entry> {
        val jzd = mutableListOf<Entry>()
        dataList.forEachIndexed { index, kt ->
            kt.cmfbEnergyHisData.let {
                val v = if (it == null) {
                    CmfbEnergyHisData.DEFAULT.V
                } else {
                    it.V
                }
                val indexFloat = index.toFloat()
                jzd += Entry(indexFloat, v)
            }
        }

        return jzd
    }
}
