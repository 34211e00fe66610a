/*
 * Binds each StrategyStockInfo in the rebalance dialog's list to a row showing stock name, short
 * code, entry time followed by "调入", quote change values and a favorite icon. Split views frame
 * the list: the start split shows only on the first row and the end split only on the last.
 * Tapping the icon adds the stock to favorites with its latest price when it is not one already.
 */
package com.zenvora.qmx.bbx.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.getNewStockTime
import com.zenvora.common.service.StockService
import com.zenvora.http.bean.StrategyStockInfo
import com.zenvora.qmx.bbx.R
import com.zenvora.socket.util.extractStockId
import com.zenvora.socket.util.setZD
import com.zenvora.socket.util.setZDF
import kotlinx.android.synthetic.main.item_get_new_stock_dialog.view.*
import java.util.Date

/**
 * 调仓弹窗调入数量适配器
 */
class GetNewStockAdapter :
    BaseQuickAdapter<StrategyStockInfo, BaseViewHolder>(R.layout.item_get_new_stock_dialog) {
    override fun convert(holder: BaseViewHolder, item: StrategyStockInfo) {
        val context = context
        // layoutPosition is the row's position at bind time and decides which boundary split lines
        // are visible.
        val position = holder.layoutPosition

        with(holder.itemView) {
            if (position == 0) {
                view_start_split.show()
            } else {
                view_start_split.gone()
            }
            // With three items, itemCount - 1 is 2, so only the third row shows the end split; a
            // one-item list shows both splits.
            if (position == itemCount - 1) {
                view_end_split.show()
            } else {
                view_end_split.gone()
            }
            tv_stock_name.text = item.stockName
            tv_stock_code.text = item.stockCode.extractStockId()
            // A null inTime becomes Date(0), the epoch, before it is formatted.
            tv_in_time.text = getNewStockTime(Date(item.inTime ?: 0)) + "调入"
            item.quote?.let { tv_zd.setZD(it) }
            item.quote?.let { tv_zdf.setZDF(it) }
            if (StockService.isFavorStock(item.stockCode)) {
                iv_add.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_get_stock_gou
                    )
                )
            } else {
                iv_add.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_get_stock_jia
                    )
                )
            }
            iv_add.setOnClickListener {
                //未在自选中
                if (!StockService.isFavorStock(item.stockCode)) {
                    StockService.addFavorStock(item.stockCode, item.stockName, item.quote?.getLatestPxVal())
                }
            }
        }
    }

}
