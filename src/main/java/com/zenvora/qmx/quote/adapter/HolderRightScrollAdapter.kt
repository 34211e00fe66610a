/*
 * Renders one cell of a pledge row's scrolling detail strip. The cell's position picks its column
 * title from topTabData, and that title sets the cell's width and alignment. The position also
 * decides how the raw string is shown: a status code becomes a label, numbers are parsed and
 * formatted, and a timestamp becomes a date. A row may hold at most seven values, because
 * topTabData is indexed by position.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.FormatUtil
import com.zenvora.base.utils.getCalendarUploadTime
import com.zenvora.base.utils.getDp
import com.zenvora.qmx.quote.R
import com.zenvora.socket.util.unitTool
import java.util.Date

class HolderRightScrollAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_holder_top_title) {
    /**
     * Widths come from these titles with the same per-character factors as HolderTopTitleAdapter,
     * so body cells line up with header cells that carry the same titles.
     */
    private val topTabData: List<String> by lazy {
        listOf(
                "状态",
                "质/解押股份数量",
                "累计质/解押占所持股份比例",
                "累计质/解押占总股本比例",
                "质/解押机构",
                "质/解押日收盘价",
                "公告日期"
        )
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        val topLayout = helper.itemView.findViewById<LinearLayout>(R.id.ll_holder_top_title)
        // The holder is recycled, so the old TextView is removed first; otherwise each bind would
        // stack another cell.
        topLayout.removeAllViews()
        val topTitle = TextView(helper.itemView.context)
        topTitle.setTextColor(Color.parseColor("#FFFFFF"))
        topTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        if (topTabData[helper.layoutPosition] == "质/解押机构") topTitle.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        else topTitle.gravity = Gravity.CENTER                            // 居中
        // Width is the title length times a dp factor. "公告日期" has 4 characters, so it gets 4 ×
        // getDp(20). "质/解押机构" has 6 characters, so it gets 12 × getDp(20).
        val width = if (topTabData[helper.layoutPosition] == "质/解押机构") {
            topTabData[helper.layoutPosition].length.times(2) * getDp(20).toInt()
        } else if (topTabData[helper.layoutPosition] == "公告日期" || topTabData[helper.layoutPosition] == "状态") {
            topTabData[helper.layoutPosition].length * getDp(20).toInt()
        } else {
            topTabData[helper.layoutPosition].length * getDp(13).toInt()
        }
        val params = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT)
        topTitle.text = item
        // At position 0, "0" and "1" map to labels and any other code shows raw. Position 1 parses
        // as a Double. Positions 2 and 3 are fractions, so "0.125" shows double2Str(12.5) followed
        // by "%". Position 6 is epoch milliseconds. Positions 4 and 5 show raw, and non-numeric
        // text at 1, 2, 3 or 6 throws NumberFormatException.
        if (helper.layoutPosition == 0) {
            if (item == "0") {
                topTitle.text = "未解押"
            } else if (item == "1") {
                topTitle.text = "解押"
            }
        } else if (helper.layoutPosition == 1) {
            topTitle.text = unitTool(item.toDouble())
        } else if (helper.layoutPosition == 2 || helper.layoutPosition == 3) {
            topTitle.text = FormatUtil.double2Str(item.toDouble() * 100) + "%"
        } else if (helper.layoutPosition == 6) {
            topTitle.text = getCalendarUploadTime(Date(item.toLong()))
        }
        topLayout.addView(topTitle, params)
    }
}
