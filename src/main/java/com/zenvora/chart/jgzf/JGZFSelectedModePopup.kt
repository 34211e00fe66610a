/*
 * A dropdown list for picking a JGZFMode. It is rebuilt on each show so the passed-in mode is
 * marked selected, and it is positioned so its right edge lines up with the anchor's right edge.
 */
package com.zenvora.chart.jgzf

import android.content.Context
import android.view.View
import com.norroro.stock.chart.tools.dp2px
import com.zenvora.chart.popup.ListSelectedData
import com.zenvora.chart.popup.ListSelectedPopupWindow

class JGZFSelectedModePopup(context: Context) : ListSelectedPopupWindow<JGZFMode>(context) {

    private val mDataList = arrayListOf<JGZFMode>(JGZFMode.Analysis, JGZFMode.Transaction)
    private var mSelectedData: JGZFMode = JGZFMode.Analysis

    fun show(anchor: View, selected: JGZFMode) {
        this.mSelectedData = selected
        setData(createDataList(selected))

        val contentView = this.contentView
        // measure(0, 0) passes unspecified measure specs, which gives the list's natural width for
        // the offset below.
        contentView.measure(0, 0)

        // Shifts the popup left by the width difference. For example, a 300px list under a 100px
        // anchor moves 200px left so the right edges align, and it sits 4dp below the anchor.
        this.showAsDropDown(
            anchor, -(contentView.measuredWidth - anchor.width),
            4.dp2px(anchor.context).toInt()
        )
    }

    private fun createDataList(selected: JGZFMode) : List<ListSelectedData<JGZFMode>> {
        return mDataList.map {
            ListSelectedData(it.modeName, true, it == selected, it)
        }
    }

}
