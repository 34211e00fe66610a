/*
 * Shows a checkable drop-down list of ZSZFSuperposition items under an anchor view. show turns the
 * items to display and the already chosen ones into rows. A row is checked when the chosen list
 * contains an equal item, and its tool permission is read at that moment. show then measures the
 * content to place the popup.
 */
package com.zenvora.chart.jgzf

import android.content.Context
import android.view.View
import com.norroro.stock.chart.tools.dp2px
import com.zenvora.chart.popup.ListCheckedData
import com.zenvora.chart.popup.ListCheckedPopupWindow
import com.zenvora.common.tools.ToolsPermissionHelper

/**
 * 叠加指标选择弹窗
 */
class ZSZFSuperpositionPopup(context: Context) :
    ListCheckedPopupWindow<ZSZFSuperposition>(context) {

    fun show(
        anchor: View, showData: List<ZSZFSuperposition>, selected: List<ZSZFSuperposition>,
    ) {
        setData(createDataList(showData, selected))

        val contentView = contentView
        contentView.measure(0, 0)
        // Right edges line up: a 300px popup under a 100px anchor gets offsetX -200.
        val offsetX = -(contentView.measuredWidth - anchor.width)
        val offsetY = 4.dp2px(anchor.context).toInt()
        showAsDropDown(anchor, offsetX, offsetY)
    }

    private fun createDataList(
        showData: List<ZSZFSuperposition>, selected: List<ZSZFSuperposition>,
    ): List<ListCheckedData<ZSZFSuperposition>> {
        return showData.map { item ->
            ListCheckedData(
                name = item.typeName,
                enabled = true,
                checked = selected.contains(item),
                havePermission = ToolsPermissionHelper.toolIsOpened(item.toolKey),
                payloads = item,
            )
        }
    }
}
