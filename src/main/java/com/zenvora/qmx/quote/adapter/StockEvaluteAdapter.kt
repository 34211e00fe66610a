/*
 * Shows one card per star pool. Each Int item is that pool's stock count, and the star level comes
 * from the card's position. The card whose level equals the stock's star string is marked checked
 * and shows the stock name.
 */
package com.zenvora.qmx.quote.adapter

import android.annotation.SuppressLint
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.dp
import com.zenvora.http.bean.StockStar
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_stock_evalute.view.*

internal class StockEvaluteAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_stock_evalute) {
    private var star: StockStar? = null

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: Int) {
        val view = holder.itemView
        // Position 0 gives 5 stars and position 4 gives 1, so the items are expected in order from
        // the highest star to the lowest.
        val starInt = 5 - holder.bindingAdapterPosition
        view.tv_stock_num.text = "${starInt}星股池（${item}只）"
        view.tv_stock_name.text = star?.name
        // star is compared as a string, so "3" matches only the card with starInt 3.
        view.tv_stock_name.showElseGone { star?.star == starInt.toString() }

        val flItem = view.fl_item.layoutParams as RecyclerView.LayoutParams
        val lynearLayoutParams = view.rating.layoutParams as LinearLayout.LayoutParams
        // The checked card lifts the rating to a 10dp top margin, and the other cards use 40dp.
        if (starInt.toString() == star?.star) {
            view.iv_star_level.setImageResource(R.drawable.ic_stock_test_check)
            lynearLayoutParams.setMargins(0, 10.dp.toInt(), 0, 0)
        } else {
            view.iv_star_level.setImageResource(R.drawable.ic_stock_test_uncheck)
            lynearLayoutParams.setMargins(0, 40.dp.toInt(), 0, 0)
        }

        // The last card drops its 16dp right margin so that no gap trails the row.
        if (holder.bindingAdapterPosition == itemCount - 1) {
            flItem.setMargins(0, 0, 0, 0)
        } else {
            flItem.setMargins(0, 0, 16.dp.toInt(), 0)
        }

        view.rating.rating = starInt
    }

    // Only stores the value and does not notify the adapter, so bound cards change only when they
    // are next bound.
    fun setStar(star: StockStar?) {
        this.star = star
    }
}
