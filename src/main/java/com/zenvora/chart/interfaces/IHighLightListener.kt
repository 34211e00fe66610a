/*
 * Supplies the text and background colors for a highlight label.
 */
package com.zenvora.chart.interfaces

/**
 * 标识高亮回调
 */
interface IHighLightListener {
    fun getHighLightLabelColor(): Int
    fun getHighLightLabelBgColor(): Int
}
