/*
 * Binds stock rows from Category items. The name comes from a StockDaoHelper lookup by item.id,
 * while the code cell shows item.stockID directly, so the two cells read different properties.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.common.db.StockDaoHelper
import com.zenvora.http.bean.Category
import com.zenvora.qmx.quote.R

class ZlcmDiagnoseAdapter :
    BaseQuickAdapter<Category, BaseViewHolder>(R.layout.item_zlcm_diagnose_view) {
    override fun convert(holder: BaseViewHolder, item: Category) {
        holder.itemView.run {
            findViewById<TextView>(R.id.tv_stock_name).text =
                StockDaoHelper.getStockNameById(item.id)

            findViewById<TextView>(R.id.tv_stock_id).text = item.stockID
        }
    }
}
