/*
 * Binds one ranking row per LHBInfo: the name and theme go in fixed text views, and nine values go
 * into a horizontal inner RecyclerView that is fed by a new LHBDRightScrollAdapter. Each convert
 * call creates its own layout manager, list and inner adapter for that row, so a recycled holder
 * shows only the current item. A tap on the row body or on any inner cell goes through
 * toLHBStockDetail, which passes the item's day, list type, name and code to the detail route.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.addPercentWitoutFlag
import com.zenvora.base.utils.unitTool
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.design.ColorService
import com.zenvora.http.bean.LHBInfo
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.qmx.quote.R

class LHBDContentAdapter : BaseFormQuickAdapter<LHBInfo, BaseViewHolder>(R.layout.item_lhb_view) {


    override fun convert(holder: BaseViewHolder, item: LHBInfo) {
        with(holder.itemView) {
            findViewById<TextView>(R.id.tv_stock_name).text = item.name
            findViewById<TextView>(R.id.tv_stock_id).text = item.theme
            // The tag image is visible only when upListType is exactly 3; a null value or any
            // other value hides it with gone.
            findViewById<ImageView>(R.id.iv_tag).showElseGone { item.upListType == 3 }
            val manager = LinearLayoutManager(context)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            findViewById<RecyclerView>(R.id.rv_item_right).layoutManager = manager
            findViewById<RecyclerView>(R.id.rv_item_right).setHasFixedSize(true)
            val list = ArrayList<RightScrollTextInfo>()
            // Price and change share one colour taken from the sign of chgPct, with null treated
            // as 0f; the net amount gets its own colour from its own sign.
            val themeColor = ColorService.getProfitOrLossColor(item.chgPct ?: 0f)
            val goldColor = ColorService.getProfitOrLossColor(item.leadingNetAmount ?: 0f)
            // Passing a fixed 1f always yields the profit colour, so the buy amount is drawn in
            // that colour whatever its value.
            val redColor = ColorService.getProfitOrLossColor(1f)
            list.add(RightScrollTextInfo(item.closePrice.toString(), themeColor))
            // Fractions are scaled to percent before formatting, e.g. 0.05 becomes 5. A null
            // chgPct gives null content here, while the amount columns below fall back to "--".
            list.add(RightScrollTextInfo(item.chgPct?.times(100)?.addPercentWitoutFlag(), themeColor))
            list.add(
                RightScrollTextInfo(
                    item.leadingNetAmount?.unitTool("") ?: "--",
                    goldColor
                )
            )
            list.add(
                RightScrollTextInfo(
                    item.leadingBuyAmount?.unitTool("") ?: "--",
                    redColor
                )
            )
            // Cells built without a colour rely on the constructor's default;
            // LHBDRightScrollAdapter draws a colour of 0 as #323232.
            list.add(RightScrollTextInfo(item.leadingTradedAmount?.unitTool("") ?: "--"))
            list.add(RightScrollTextInfo(item.totalTradedAmount?.unitTool("") ?: "--"))
            list.add(RightScrollTextInfo(item.netAmountProportion?.times(100)?.addPercentWitoutFlag()))
            list.add(RightScrollTextInfo(item.tradedAmountProportion?.times(100)?.addPercentWitoutFlag()))
            list.add(RightScrollTextInfo(item.turnoverRate?.times(100)?.addPercentWitoutFlag()))
            val adapter = LHBDRightScrollAdapter()
            findViewById<RecyclerView>(R.id.rv_item_right).adapter = adapter
            adapter.setList(list)
            val recyclerView = findViewById<RecyclerView>(R.id.rv_item_right)
            initRecyclerView(recyclerView)
            // Both the row body and the inner list's cells open the same detail, because taps on
            // the inner RecyclerView do not reach cl_content.
            findViewById<ConstraintLayout>(R.id.cl_content).setOnClickListener {
                toLHBStockDetail(item)
            }
            adapter.setOnItemClickListener { _, view, _ ->
                toLHBStockDetail(item)
            }
        }
    }

    private fun toLHBStockDetail(item: LHBInfo) {
        // Null fields are sent as tradeDay 0 and upListType 1, so the detail screen always
        // receives both extras.
        ARouter.getInstance().build("/stock/lhb_stock_detail")
            .withLong("tradeDay", item.tradeDay ?: 0)
            .withInt("upListType", item.upListType ?: 1)
            .withString("name", item.name)
            .withString("code", item.code)
            .navigation()
    }
}
