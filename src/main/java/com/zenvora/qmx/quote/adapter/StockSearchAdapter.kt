/*
 * Binds stock search results. Items of type "STOCK" show name and code; every other type shows
 * only tv_bk_name. Each row reads its favorite status from StockService to pick the label text,
 * color and add icon. Both the label and the icon can add the item to favorites through
 * StockService.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.common.service.StockService
import com.zenvora.design.ColorService
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.SearchStock
import com.zenvora.qmx.quote.R
import java.util.ArrayList

class StockSearchAdapter :
    BaseQuickAdapter<SearchStock, BaseViewHolder>(R.layout.item_stock_search_view) {

    /**
     * Resolved once on first use. Applied to the label of rows already in favorites.
     */
    private val gray by lazy {
        ContextCompat.getColor(context, R.color.ds_third_level_text)
    }

    private val icon by lazy {
        ContextCompat.getDrawable(context, R.drawable.ic_add)
    }

    override fun convert(holder: BaseViewHolder, item: SearchStock) {
        val itemView = holder.itemView
        // A snapshot taken at bind time. The click handlers query StockService again rather than
        // trusting this value.
        val hasFavor = StockService.isFavorStock(item.getID())
        // Case-sensitive exact match. Any other type value falls to the single-name layout.
        if (item.type == "STOCK"){
            // Each branch sets the visibility of all three views, because a recycled holder may
            // carry the other layout. Safe calls skip any view missing from the layout.
            itemView.findViewById<TextView>(R.id.tv_stock_name)?.show()
            itemView.findViewById<TextView>(R.id.tv_stock_id)?.show()
            itemView.findViewById<TextView>(R.id.tv_bk_name)?.gone()

            itemView.findViewById<TextView>(R.id.tv_stock_name)?.text = item.name
            itemView.findViewById<TextView>(R.id.tv_stock_id)?.text = item.code
        } else {
            itemView.findViewById<TextView>(R.id.tv_stock_name)?.gone()
            itemView.findViewById<TextView>(R.id.tv_stock_id)?.gone()
            itemView.findViewById<TextView>(R.id.tv_bk_name)?.show()
            itemView.findViewById<TextView>(R.id.tv_bk_name)?.text = item.name
        }

        // Both branches set text, color and icon visibility together, so a rebound row never mixes
        // states.
        if (hasFavor){
            itemView.findViewById<TextView>(R.id.tv_stock_state)?.text = itemView.context.getString(R.string.has_add)
            itemView.findViewById<TextView>(R.id.tv_stock_state)?.setTextColor(gray)
            itemView.findViewById<ImageView>(R.id.iv_add)?.gone()
        } else {
            itemView.findViewById<TextView>(R.id.tv_stock_state)?.setTextColor(ColorService.profitColor)
            itemView.findViewById<TextView>(R.id.tv_stock_state)?.text = itemView.context.getString(R.string.add)
            itemView.findViewById<ImageView>(R.id.iv_add)?.show()
        }

        // The status is rechecked at click time, so a repeated tap or a stale bind does not add
        // the same id twice.
        itemView.findViewById<TextView>(R.id.tv_stock_state)?.setOnClickListener {
            // 把搜索结果加入到自选
            if (!StockService.isFavorStock(item.getID())){
                Category().apply {
                    id = item.getID()
                }
                StockService.addFavorStock(item.getID(), item.name)
            }
        }

        // The icon performs the same guarded add as the label.
        itemView.findViewById<ImageView>(R.id.iv_add)?.setOnClickListener {
            // 把搜索结果加入到自选
            if (!StockService.isFavorStock(item.getID())){
                ArrayList<Category>().apply {
                    add(Category().apply {
                        id = item.getID()
                    })
                }
                StockService.addFavorStock(item.getID(), item.name)
            }
        }
    }
}
