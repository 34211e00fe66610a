/*
 * Binds each sector row of a sector list. It shows the sector name on the left and a horizontal
 * nested RecyclerView of five value cells on the right. The first four cells are coloured by the
 * sign of their value, and the fifth carries no explicit colour. The host must be JGZCActivity,
 * whose type is read on every bind and sent with bkId and bkName when the row or any cell is
 * tapped.
 */
package com.zenvora.qmx.quote.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.design.ColorService
import com.zenvora.http.bean.JGZCBkInfo
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.JGZCActivity

/**
 * desc   : 板块列表适配器
 */
class JGZCContentAdapter : BaseFormQuickAdapter<JGZCBkInfo, BaseViewHolder>(R.layout.item_jgzc_content) {

    override fun convert(holder: BaseViewHolder, item: JGZCBkInfo) {
        // Casting the context ties this adapter to JGZCActivity, and any other host throws at bind
        // time.
        val type = (context as JGZCActivity).type

        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_stock_name).text = item.bkName
        // The nested list's layout manager and adapter are rebuilt on every bind, so recycled rows
        // start from fresh cells.
        val linearLayoutManager = LinearLayoutManager(itemView.context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        itemView.findViewById<RecyclerView>(R.id.rv_item_right).layoutManager =
            linearLayoutManager
        itemView.findViewById<RecyclerView>(R.id.rv_item_right).setHasFixedSize(true)
        val list = ArrayList<RightScrollTextInfo>()
        // A null value is coloured as 0.0. changeLastPeriodCumulative is used as it is, without a
        // fallback.
        val content1Color = ColorService.getProfitOrLossColor(item.chgPct ?: 0.0)
        val content2Color = ColorService.getProfitOrLossColor(item.quarterChgPct ?: 0.0)
        val content3Color = ColorService.getProfitOrLossColor(item.changeLastPeriodCumulative)
        val content4Color =
            ColorService.getProfitOrLossColor(item.changeLastPeriodCumulativePrpe ?: 0.0)
        // Cells are matched to topTabName in JGZCActivity by position, so changing this order also
        // changes which title each value sits under.
        list.add(
            RightScrollTextInfo(
                item.getPercent(item.chgPct),
                content1Color
            )
        )
        list.add(
            RightScrollTextInfo(
                item.getPercent(item.quarterChgPct),
                content2Color
            )
        )
        list.add(
            RightScrollTextInfo(
                item.getUnit(item.changeLastPeriodCumulative),
                content3Color
            )
        )
        list.add(
            RightScrollTextInfo(
                item.getPercent(item.changeLastPeriodCumulativePrpe),
                content4Color
            )
        )
        // Sector rows end with holdVolCumulative and have no circulating or total market value
        // cells.
        list.add(RightScrollTextInfo(item.getUnit(item.holdVolCumulative)))
        val rightScrollAdapter = JGZCRightScrollAdapter()
        itemView.findViewById<RecyclerView>(R.id.rv_item_right).adapter = rightScrollAdapter
        rightScrollAdapter.setList(list)
        initRecyclerView(itemView.findViewById(R.id.rv_item_right))

        itemView.findViewById<ConstraintLayout>(R.id.cl_content).setOnClickListener {
            toJGZCBkDetail(item, type)
        }
        // A tap on any nested cell opens the same sector detail as a tap on the row.
        rightScrollAdapter.setOnItemClickListener { adapter, view, position ->
            toJGZCBkDetail(item, type)
        }
    }

    /**
     * Opens /stock/jgzc-bk with the sector's bkId and bkName plus the host's type, which
     * JGZCBkDetailActivity then reads back in JGZCBkContentAdapter.
     */
    private fun toJGZCBkDetail(it: JGZCBkInfo, type: String) {
        ARouter.getInstance().build("/stock/jgzc-bk")
            .withString("bkId", it.bkId)
            .withString("bkName", it.bkName)
            .withString("type", type)
            .navigation()
    }
}
