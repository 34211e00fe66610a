/*
 * Binds one row: the organisation name goes into the left TextView, and five formatted values go
 * into a horizontal inner RecyclerView backed by a fresh JGZCRightScrollAdapter. Each value
 * becomes a RightScrollTextInfo, and the inner list keeps insertion order, so the order of the add
 * calls sets the column order. Only the last cell is given its own colour.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.design.ColorService
import com.zenvora.http.bean.JGZCBkInfo
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.qmx.quote.R
import java.util.regex.Pattern

class JGZCStockContentAdapter :
    BaseFormQuickAdapter<JGZCBkInfo, BaseViewHolder>(R.layout.item_ltxw_content) {


    override fun convert(holder: BaseViewHolder, item: JGZCBkInfo) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tv_left_title).text = item.orgName
        val context = view.context
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        view.findViewById<RecyclerView>(R.id.rv_item_right).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.rv_item_right).setHasFixedSize(true)
        val rightTextList = arrayListOf<RightScrollTextInfo>()

        var changeLastWeek = ColorService.natureColor
        // changeLastPeriod is either a number or a label. A numeric string is coloured by its sign
        // and formatted with getUnit. The label "新进" gets the profit colour, and any other label,
        // including null turned into "", gets the neutral colour.
        val changeLastWeekText = if (isDouble(item.changeLastPeriod)) {
            changeLastWeek =
                ColorService.getProfitOrLossColor(item.changeLastPeriod?.toDouble() ?: 0.0)
            item.getUnit(item.changeLastPeriod?.toDouble() ?: 0.0)
        } else {
            val text = item.changeLastPeriod ?: ""
            changeLastWeek = if (text == "新进")
                ColorService.profitColor
            else
                ColorService.natureColor
            text
        }
        val position = item.ranking?.toString() ?: "--"
        val heldStock = item.getUnit(item.changeLastPeriodVal)
        rightTextList.add(RightScrollTextInfo(heldStock))
        val heldPosition = item.getUnit(item.holdVol)
        rightTextList.add(RightScrollTextInfo(heldPosition))

        // The ratio is scaled by 100 before formatting, so 0.0123 becomes 1.23. A null field or a
        // null formatter result both show "--".
        val positionRatio = item.prptFloataStock?.let {
            (it * 100).addPercentWitoutFlag() ?: "--"
        } ?: "--"
        rightTextList.add(RightScrollTextInfo(positionRatio))

        rightTextList.add(RightScrollTextInfo(position))
        rightTextList.add(RightScrollTextInfo(changeLastWeekText, changeLastWeek))
        //内层适配器
        val rightScrollAdapter = JGZCRightScrollAdapter()
        view.findViewById<RecyclerView>(R.id.rv_item_right).adapter = rightScrollAdapter
        rightScrollAdapter.setList(rightTextList)
        initRecyclerView(view.findViewById<RecyclerView>(R.id.rv_item_right))

    }

    /**
     * Returns true only for an optional minus, at least one digit, an optional dot with trailing
     * digits, and an optional d or D. For example, "-12.5" and "3d" pass, while ".5", "1e3" and
     * null fail.
     */
    private fun isDouble(str: String?): Boolean {
        val pattern: Pattern = Pattern.compile("^(-)?[0-9]+[.]{0,1}[0-9]*[dD]{0,1}")
        return str != null && pattern.matcher(str).matches()
    }

}
