/*
 * A drop-down list of overlay line types. Each row shows the type's name and is checked when the
 * type is in the selected list. show builds the rows first, then measures and positions the window
 * against the anchor.
 */
package com.zenvora.chart.jgzf

import android.content.Context
import android.view.View
import com.norroro.stock.chart.tools.dp2px
import com.zenvora.chart.popup.ListCheckedData
import com.zenvora.chart.popup.ListCheckedPopupWindow

/**
 * 叠加线数据
 */
class JGZFSuperpositionPopup constructor(context: Context) :
    ListCheckedPopupWindow<JGZFSuperposition>(context) {

    /**
     * 显示数据
     * @param anchor View    视图锚点
     * @param showData List<JGZFSuperposition> 展示的数据
     * @param selected List<JGZFSuperposition> 选中的数据
     */
    fun show(anchor: View, showData: List<JGZFSuperposition>, selected: List<JGZFSuperposition>) {
        setData(createDataList(showData, selected))
        // A measure spec of 0 means unspecified, so this yields the content's natural width before
        // it is shown.
        contentView.measure(0, 0)
        // The negative x offset aligns the right edges: a 300px popup under a 100px anchor shifts
        // left by 200px. The popup also sits 4dp below the anchor.
        showAsDropDown(
            anchor,
            -(contentView.measuredWidth - anchor.width),
            4.dp2px(anchor.context).toInt()
        )
    }

    /**
     * 创建数据
     * @param showData List<JGZFSuperposition> 展示的数据
     * @param selected List<JGZFSuperposition> 选中的数据
     */
    private fun createDataList(
        showData: List<JGZFSuperposition>,
        selected: List<JGZFSuperposition>
    ): List<ListCheckedData<JGZFSuperposition>> {
        //创建数据
        return showData.map {
            // The type itself is the payload, so a checked row maps straight back to its overlay.
            ListCheckedData(it.typeName, true, selected.contains(it), false, payloads = it)
        }
    }
}
