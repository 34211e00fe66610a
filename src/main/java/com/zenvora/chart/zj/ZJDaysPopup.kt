/*
 * Shows the fixed list of day choices as TabType items in a ListSelectedPopupWindow. Each call to
 * setData rebuilds the list and marks only the entry equal to the passed type as selected.
 */
package com.zenvora.chart.zj

import android.content.Context
import com.zenvora.chart.model.TabType
import com.zenvora.chart.popup.ListSelectedData
import com.zenvora.chart.popup.ListSelectedPopupWindow

class ZJDaysPopup(context: Context) : ListSelectedPopupWindow<TabType>(context) {


    /**
     * The order of this list is the order in which the choices are shown.
     */
    private val dayList: ArrayList<TabType> by lazy {
        arrayListOf(
            TabType.DAY_1, TabType.DAY_3, TabType.DAY_5, TabType.DAY_10,
            TabType.DAY_13, TabType.DAY_15, TabType.DAY_CUSTOM,
        )
    }

    /**
     * 设置数据，目前就是几天
     */
    fun setData(selected: TabType) {
        setData(createDataList(selected))
    }

    private fun createDataList(selected: TabType): List<ListSelectedData<TabType>> {
        return dayList.map {
            // Each row uses the type's desc as its label. If selected is not one of the listed
            // types, no row is marked.
            ListSelectedData(it.desc, true, it == selected, it)
        }
    }

}
