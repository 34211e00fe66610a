/*
 * Binds one row of the selected-stock table. The name and code sit on the left, and six right-hand
 * cells are drawn by SelectStockRightScrollAdapter. The price and change cells share one colour,
 * taken from the live quote's zd when it is present and non-zero, and otherwise from chgPct. The
 * potential price cell is coloured from potentialPrice. The nested list is rebuilt on every bind
 * and then passed to initRecyclerView.
 */
package com.zenvora.vip.adapter

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.design.ColorService
import com.zenvora.http.bean.DigGoldSelectStockInfo
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.socket.util.CategoryUtils
import com.zenvora.vip.R

class SelectStockContentAdapter1 : BaseFormQuickAdapter<DigGoldSelectStockInfo, BaseViewHolder>(
    R.layout.item_stock_record_content
){

    override fun convert(holder: BaseViewHolder, item: DigGoldSelectStockInfo) {
        with(holder.itemView){
            findViewById<TextView>(R.id.tv_stock_name).text = item.name
            findViewById<TextView>(R.id.tv_stock_id).text =  CategoryUtils.extractStockId(item.code)
            val lmRightTop = LinearLayoutManager(context)
            lmRightTop.orientation = LinearLayoutManager.HORIZONTAL
            findViewById<RecyclerView>(R.id.rv_item_right).layoutManager = lmRightTop
            findViewById<RecyclerView>(R.id.rv_item_right).setHasFixedSize(true)


            val zd = item.quote?.getZd()
            // For example, if zd is null or exactly 0.0, the colour comes from chgPct instead, and
            // a null chgPct counts as 0.0.
            val stockDialogColor = if (zd!=null && item.quote?.getZd() != 0.0){
                ColorService.getProfitOrLossColor(item.quote?.getZd()?:0.0)
            }else{
                ColorService.getProfitOrLossColor(item.chgPct?:0.0)
            }
            // The potential price cell is coloured from potentialPrice's own value, with null
            // treated as 0.0.
            val stockDialogColor1 = ColorService.getProfitOrLossColor(item.potentialPrice?:0.0)

            // Cell order is current price, change, the three counts, then potential price.
            val recordRightList = mutableListOf<RightScrollTextInfo>()
            recordRightList.add(RightScrollTextInfo(item.getCurrentPrice_2(), stockDialogColor))
            recordRightList.add(RightScrollTextInfo(item.getChgPct_2(), stockDialogColor))
            recordRightList.add(RightScrollTextInfo(item.privatePlacementNumber.toString()))
            recordRightList.add(RightScrollTextInfo(item.executivesIncreaseNumber.toString()))
            recordRightList.add(RightScrollTextInfo(item.onLeadingNumber.toString()))
            recordRightList.add(RightScrollTextInfo(item.getPotentialPrice_2(), stockDialogColor1))

            // A new adapter is attached on every bind, replacing the one left on the recycled row.
            val recordRightAdapter = SelectStockRightScrollAdapter(1)
            findViewById<RecyclerView>(R.id.rv_item_right).adapter = recordRightAdapter
            recordRightAdapter.setList(recordRightList)
            val rightRecyclerView = findViewById<RecyclerView>(R.id.rv_item_right)
            // initRecyclerView runs only after the adapter and list are set.
            initRecyclerView(rightRecyclerView)
        }

    }
}
