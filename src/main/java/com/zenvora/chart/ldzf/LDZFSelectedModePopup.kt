/*
 * Offers a single-choice drop-down between the two LDZFMode values, with the decision-making mode
 * built first and the given mode marked as selected. show records and marks the selection, then
 * places the popup below the anchor with right edges aligned and a 4dp gap.
 */
package com.zenvora.chart.ldzf

import android.content.Context
import android.view.View
import com.norroro.stock.chart.tools.dp2px
import com.zenvora.chart.popup.ListSelectedData
import com.zenvora.chart.popup.ListSelectedPopupWindow

/**
 * <pre>
 * 模式选择弹窗
 * </pre>
 */
class LDZFSelectedModePopup(context: Context) :
    ListSelectedPopupWindow<LDZFMode>(context) {

    private var mSelectedData: LDZFMode = LDZFMode.DecisionMaking

    private val mDataList = arrayListOf(
        LDZFMode.DecisionMaking,
        LDZFMode.Signal,
    )

    fun show(anchor: View, selected: LDZFMode) {

        mSelectedData = selected
        setData(createDataList(selected))

        val contentView = contentView
        // measure(0, 0) passes unspecified specs, so the view reports its wrap-content size before
        // it has been shown.
        contentView.measure(0, 0)
        val offsetX = -(contentView.measuredWidth - anchor.width)
        val offsetY = 4.dp2px(anchor.context).toInt()
        showAsDropDown(anchor, offsetX, offsetY)
    }

    private fun createDataList(selected: LDZFMode): List<ListSelectedData<LDZFMode>> {
        return mDataList.map { item ->
            ListSelectedData(
                name = item.modeName,
                enabled = true,
                selected = item == selected,
                payloads = item,
            )
        }
    }
}
