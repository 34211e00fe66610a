/*
 * Lists both ZJViewType values in a ListSelectedPopupWindow, using viewName as each label. setData
 * rebuilds the rows and marks the one equal to the passed style.
 */
package com.zenvora.chart.zj

import android.content.Context
import com.zenvora.chart.popup.ListSelectedData
import com.zenvora.chart.popup.ListSelectedPopupWindow

class ZJViewTypePopup(context: Context) : ListSelectedPopupWindow<ZJViewType>(context) {


    private val dayList: ArrayList<ZJViewType> by lazy {
        arrayListOf(
            ZJViewType.VIEW_TYPE_RECT, ZJViewType.VIEW_TYPE_SQUARE
        )
    }

    /**
     * 设置数据，目前就是图表类型
     */
    fun setData(selected: ZJViewType) {
        setData(createDataList(selected))
    }

    private fun createDataList(selected: ZJViewType): List<ListSelectedData<ZJViewType>> {
        // Only the entry that equals selected gets the selected flag; all other rows are built the
        // same way.
        return dayList.map {
            ListSelectedData(it.viewName, true, it == selected, it)
        }
    }

}
