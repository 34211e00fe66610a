/*
 * Binds each stock row of a sector detail list. The left side shows the name and the stock id
 * extracted from the code. The right side is a horizontal nested RecyclerView of seven cells built
 * from JGZCBkInfo fields. The first four cells are coloured by the sign of their value, and the
 * last three carry no explicit colour. The host must be JGZCBkDetailActivity, whose type is read
 * on every bind and sent with the code and name when the row or any cell is tapped.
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
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.JGZCBkInfo
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.activity.JGZCBkDetailActivity

/**
 * desc   : 板块详情个股列表适配器
 */
class JGZCBkContentAdapter : BaseFormQuickAdapter<JGZCBkInfo, BaseViewHolder>(
    R.layout.item_smdt_content
) {

    override fun convert(holder: BaseViewHolder, item: JGZCBkInfo) {
        // Casting the context ties this adapter to JGZCBkDetailActivity, and any other host throws
        // at bind time.
        val type = (context as JGZCBkDetailActivity).type

        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_stock_name).text = item.name
        itemView.findViewById<TextView>(R.id.tv_stock_id).text = Category.extractStockId(item.code)
        // A new horizontal layout manager and a new nested adapter are built on every bind, so a
        // recycled row never keeps the previous item's cells.
        val linearLayoutManager = LinearLayoutManager(itemView.context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        itemView.findViewById<RecyclerView>(R.id.rv_item_right).layoutManager =
            linearLayoutManager
        itemView.findViewById<RecyclerView>(R.id.rv_item_right).setHasFixedSize(true)
        val list = ArrayList<RightScrollTextInfo>()
        // Missing change values are coloured as 0.0. changeLastPeriodCumulative is passed without
        // a fallback, unlike the other three.
        val content1Color = ColorService.getProfitOrLossColor(item.chgPct ?: 0.0)
        val content2Color = ColorService.getProfitOrLossColor(item.quarterChgPct ?: 0.0)
        val content3Color = ColorService.getProfitOrLossColor(item.changeLastPeriodCumulative)
        val content4Color =
            ColorService.getProfitOrLossColor(item.changeLastPeriodCumulativePrpe ?: 0.0)
        // The cell order must match topTabName in JGZCBkDetailActivity, because
        // JGZCRightScrollAdapter takes each cell's title from the same position.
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
        // The cumulative change is formatted as an amount with getUnit, while its proportion in
        // the next cell goes through getPercent. Both get the sign-based colour.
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
        // These three cells use the constructor's default colour. When that colour is 0,
        // JGZCRightScrollAdapter replaces it with its fixed grey.
        list.add(RightScrollTextInfo(item.getUnit(item.holdVolCumulative)))
        list.add(RightScrollTextInfo(item.getUnit(item.circulationMarketValue)))
        list.add(RightScrollTextInfo(item.getUnit(item.totalMarketValue)))
        val rightScrollAdapter = JGZCRightScrollAdapter()
        itemView.findViewById<RecyclerView>(R.id.rv_item_right).adapter = rightScrollAdapter
        rightScrollAdapter.setList(list)
        initRecyclerView(itemView.findViewById(R.id.rv_item_right))

        itemView.findViewById<ConstraintLayout>(R.id.cl_content).setOnClickListener {
            toJGZCStockDetail(item, type)
        }
        // A tap on any nested cell opens the same stock page as a tap on the row.
        rightScrollAdapter.setOnItemClickListener { adapter, view, position ->
            toJGZCStockDetail(item, type)
        }
    }

    /**
     * Opens /stock/jgzc-stock with the row's code and name plus the host's type string.
     */
    private fun toJGZCStockDetail(it: JGZCBkInfo, type: String) {
        ARouter.getInstance().build("/stock/jgzc-stock")
            .withString("code", it.code)
            .withString("name", it.name)
            .withString("type", type)
            .navigation()
    }
}
