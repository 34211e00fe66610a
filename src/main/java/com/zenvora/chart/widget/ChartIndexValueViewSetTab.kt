/*
 * Reports true only when the tabTypeName passed at construction is non-empty.
 */
package com.zenvora.chart.widget

class ChartIndexValueViewSetTab(private val tabTypeName: String) :()->Boolean{
    override fun invoke(): Boolean {
        return tabTypeName.isNotEmpty()
    }
}
