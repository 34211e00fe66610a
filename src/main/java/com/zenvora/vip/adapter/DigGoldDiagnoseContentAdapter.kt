/*
 * Builds one form row per DigGoldDiagnoseInfo. The stock name and extracted id sit on the left,
 * and a horizontal RecyclerView on the right holds seven value cells. Each bind gives that
 * RecyclerView a new layout manager and a new DigGoldDiagnoseRightScrollAdapter, fills the adapter
 * with the row's cells, then passes the RecyclerView to initRecyclerView.
 */
package com.zenvora.vip.adapter

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.adapter.BaseFormQuickAdapter
import com.zenvora.design.ColorService
import com.zenvora.http.bean.DigGoldDiagnoseInfo
import com.zenvora.http.bean.RightScrollTextInfo
import com.zenvora.socket.util.CategoryUtils
import com.zenvora.vip.R

class DigGoldDiagnoseContentAdapter : BaseFormQuickAdapter<DigGoldDiagnoseInfo, BaseViewHolder>(R.layout.item_stock_record_content) {
    override fun convert(holder: BaseViewHolder, item: DigGoldDiagnoseInfo) {
        holder.itemView.apply {

            findViewById<TextView>(R.id.tv_stock_name).text = item.stockName
            findViewById<TextView>(R.id.tv_stock_id).text = CategoryUtils.extractStockId(item.stockCode)

            val rightLayoutManager = LinearLayoutManager(context)
            rightLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            findViewById<RecyclerView>(R.id.rv_item_right).layoutManager = rightLayoutManager
            findViewById<RecyclerView>(R.id.rv_item_right).setHasFixedSize(true)
            // toString turns a null sign into "null", which falls to the neutral color, as does
            // any value other than 进场 or 出场.
            val syktTripColor: Int = if (item.syktTradeSign.toString() == "进场") {
                ColorService.profitColor
            } else if (item.syktTradeSign.toString() == "出场") {
                ColorService.lossColor
            } else {
                ColorService.natureColor
            }
            // 机会区 gets the profit color, while 风险区 and 混沌区 share one fixed hex color. Anything
            // else, including null, gets the neutral color.
            val zlcmTypeColor: Int = if (item.zlcmType.toString() == "机会区") {
                ColorService.profitColor
            } else if (item.zlcmType.toString() == "风险区" || item.zlcmType.toString() == "混沌区") {
                Color.parseColor("#4F92EC")
            } else {
                ColorService.natureColor
            }
            // A null potentialPrice is colored as if it were 0.0.
            val potentialPriceColor = ColorService.getProfitOrLossColor(item.potentialPrice?: 0.0)
            // The cell order must match the seven titles in DigGoldDiagnoseRightScrollAdapter,
            // because that adapter picks each cell's title by its position. A cell built without a
            // color is drawn in that adapter's fallback color when its color is 0.
            val list = ArrayList<RightScrollTextInfo>().apply {
                add(RightScrollTextInfo(item.setValue(item.zlcmType), zlcmTypeColor))
                add(RightScrollTextInfo(item.getSyktTrade(), syktTripColor))
                add(RightScrollTextInfo(item.getTimeStamp()))
                add(RightScrollTextInfo(item.setValue(item.privatePlacementNumber)))
                add(RightScrollTextInfo(item.setValue(item.executivesIncreaseNumber)))
                add(RightScrollTextInfo(item.setValue(item.onLeadingNumber)))
                add(RightScrollTextInfo(item.getPotentialPrice_2(), potentialPriceColor))
            }
            val rightAdapter = DigGoldDiagnoseRightScrollAdapter()
            val rightRecyclerView = findViewById<RecyclerView>(R.id.rv_item_right)
            rightRecyclerView.adapter = rightAdapter
            rightAdapter.setList(list)
            // initRecyclerView is called last, once the adapter already holds this row's cells.
            initRecyclerView(rightRecyclerView)

        }
    }

}
