/*
 * Shows a checkable drop-down of LDZFSuperposition items under an anchor, with no permission flag
 * on the rows. show builds one row per item to display, checked when the chosen list contains it,
 * which for these singleton objects means the same instance. It then measures the content and
 * places the popup right-aligned 4dp below the anchor.
 */
package com.zenvora.chart.ldzf

import android.content.Context
import android.view.View
import com.norroro.stock.chart.tools.dp2px
import com.zenvora.chart.popup.ListCheckedData
import com.zenvora.chart.popup.ListCheckedPopupWindow

/**
 * 叠加指标选择弹窗
 */
class LDZFSuperpositionPopup(context: Context) :
    ListCheckedPopupWindow<LDZFSuperposition>(context) {

    fun show(
        anchor: View, showData: List<LDZFSuperposition>, selected: List<LDZFSuperposition>,
    ) {
        setData(createDataList(showData, selected))

        val contentView = contentView
        contentView.measure(0, 0)
        val offsetX = -(contentView.measuredWidth - anchor.width)
        val offsetY = 4.dp2px(anchor.context).toInt()
        showAsDropDown(anchor, offsetX, offsetY)
    }

    private fun createDataList(
        showData: List<LDZFSuperposition>, selected: List<LDZFSuperposition>,
    ): List<ListCheckedData<LDZFSuperposition>> {
        return showData.map { item ->
            ListCheckedData(
                name = item.typeName,
                enabled = true,
                checked = selected.contains(item),
                payloads = item,
            )
        }
    }
}
