/*
 * Shows the three adjustment choices in a dropdown list and remembers the last pick. Each time
 * show is called, it rebuilds the rows from settingList, marks the remembered pick as selected and
 * applies the enabled flag to every row. The overriding click listener stores the pick before
 * forwarding it, so the next show reflects that pick.
 */
package com.zenvora.chart.widget

import android.content.Context
import android.view.View
import com.norroro.stock.chart.tools.dp2px
import com.zenvora.base.utils.dp
import com.zenvora.chart.model.FQType
import com.zenvora.chart.popup.ListSelectedData
import com.zenvora.chart.popup.ListSelectedPopupWindow

/**
 * 周期为日，七日，月的复权切换
 */
class QuoteSettingPopView(
    context: Context
) : ListSelectedPopupWindow<FQType>(context) {
    private val settingList = arrayListOf<FQType>(FQType.Before, FQType.After, FQType.None)
    private val popWidth = 52.dp2px(context).toInt()
    /**
     * Stays Before until a row is clicked.
     */
    private var mSelectedData: FQType = FQType.Before

    override fun setOnItemClickListener(onItemClickListener: (ListSelectedData<FQType>) -> Unit) {
        super.setOnItemClickListener {
            mSelectedData = it.payloads
            onItemClickListener(it)
        }
    }


    fun show(anchor: View, enabled: Boolean) {
        setData(createDataList(enabled, mSelectedData))
        // The x offset right-aligns the popup under the anchor, 12 dp in from its right edge,
        // given the 52 dp popup width.
        showAsDropDown(anchor, anchor.width - popWidth - 12.dp.toInt(), 0)
    }

    private fun createDataList(
        enabled: Boolean,
        selected: FQType
    ): List<ListSelectedData<FQType>> {
        val list = ArrayList<ListSelectedData<FQType>>(settingList.size)
        settingList.forEach {
            list.add(
                ListSelectedData(
                    it.name,
                    enabled,
                    it == selected,
                    it
                )
            )
        }
        return list
    }


}
