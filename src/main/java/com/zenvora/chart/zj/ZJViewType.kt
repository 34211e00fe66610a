/*
 * Two chart display styles, each with an integer id and a picker label.
 */
package com.zenvora.chart.zj

enum class ZJViewType(val viewType: Int, val viewName: String) {
    VIEW_TYPE_RECT(1, "柱状图"), VIEW_TYPE_SQUARE(2, "面积图")
}
