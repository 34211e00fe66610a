/*
 * Drop-down list popup offering three period tabs. The wrapped click listener records the tapped
 * tab, and each show marks that tab as selected. reset clears the selection once, then ignores
 * later calls until changeResetState(false) re-arms it.
 */
package com.zenvora.chart.widget

import android.content.Context
import android.view.View

import com.norroro.stock.chart.tools.dp2px
import com.zenvora.chart.model.TabType
import com.zenvora.chart.popup.ListSelectedData
import com.zenvora.chart.popup.ListSelectedPopupWindow

import java.util.ArrayList

class QuotePeriodTabMorePopView(context: Context) : ListSelectedPopupWindow<TabType>(context) {

    private val periodList: ArrayList<TabType> by lazy {
        arrayListOf(
            TabType.PERIOD_30,
            TabType.PERIOD_15,
            TabType.PERIOD_5
        )
    }

    /**
     * Popup width in pixels, used only to centre the popup under its anchor.
     */
    private val popWidth = 60.dp2px(context).toInt()

    private var hasReset = false

    private var mSelectedData: TabType = TabType.NONE

    override fun setOnItemClickListener(onItemClickListener: (ListSelectedData<TabType>) -> Unit) {
        super.setOnItemClickListener {
            mSelectedData = it.payloads
            onItemClickListener.invoke(it)
        }
    }

    fun reset() {
        if (hasReset) {
            return
        }

        mSelectedData = TabType.NONE

        hasReset = true
    }

    fun changeResetState(resetState: Boolean) {
        hasReset = resetState
    }


    fun show(anchor: View) {
        setData(createDataList(mSelectedData))
        // The x offset centres the popup on the anchor. With a popWidth of 180 px and an anchor
        // 120 px wide, the offset is -(180-120)/2 = -30.
        showAsDropDown(anchor, -(popWidth - anchor.width) / 2, 0)
    }

    /**
     * The list is rebuilt on every show so each selected flag matches mSelectedData. A value of
     * NONE matches no item.
     */
    private fun createDataList(selected: TabType): List<ListSelectedData<TabType>> {
        return periodList.map {
            ListSelectedData(
                name = it.desc,
                enabled = true,
                selected = it == selected,
                payloads = it
            )
        }

    }
}
