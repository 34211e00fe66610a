/*
 * Binds a list of block entries into grid cells that show each entry's name and stock count. Each
 * cell is coloured by the entry's main net inflow, or by the selected colour when the entry is
 * checked. Tapping a cell flips isCheck on the bound item, passes the item to the registered
 * listener and recolours that cell in place. cleanAllSelectBk clears every flag and rebinds the
 * whole list.
 */
package com.zenvora.qmx.quote.adapter

import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.getColors
import com.zenvora.base.utils.getDp
import com.zenvora.design.ColorService
import com.zenvora.http.bean.ZltjBKBean
import com.zenvora.qmx.quote.R

class ZLTJBlockAdapter : BaseQuickAdapter<ZltjBKBean, BaseViewHolder>(R.layout.item_zltj_block_view) {
    private val selectColor: Int by lazy { context.getColors(R.color.blue) }
    private val gray: Int by lazy { context.getColors(R.color.ds_fourth_level_text) }
    private val margin = 1.getDp().toInt()
    private var listener:((ZltjBKBean) -> Unit) = {}
    override fun convert(holder: BaseViewHolder, item: ZltjBKBean) {
        holder.itemView.apply {
            val layoutParams = findViewById<LinearLayout>(R.id.ll_content).layoutParams as GridLayoutManager.LayoutParams
            // Every fourth position (3, 7, 11, ...) gets no bottom margin and all others get 1 dp;
            // for example, position 5 gives 5 % 4 = 1, so it keeps the margin.
            layoutParams.bottomMargin = if ((holder.bindingAdapterPosition % 4) == 3) {
                0
            } else {
                margin
            }
            findViewById<LinearLayout>(R.id.ll_content).layoutParams = layoutParams
            findViewById<TextView>(R.id.tv_name).text = item.name
            findViewById<TextView>(R.id.tv_count).text = "(${item.stockNum})"
            // A null inflow falls back to gray, and a checked item shows the selected colour
            // whatever its inflow.
            val bgColor = if (item.netMainInflow == null) gray else ColorService.getProfitOrLossColor(item.netMainInflow ?: 0f)
            findViewById<LinearLayout>(R.id.ll_content).setBackgroundColor(if (item.isCheck) selectColor else bgColor)
            findViewById<LinearLayout>(R.id.ll_content).setOnClickListener {
                // The flag flips before the listener runs, so the listener sees the new state, and
                // the cell is recoloured here without a rebind.
                item.isCheck = !item.isCheck
                listener.invoke(item)
                val newBgColor =  if (item.netMainInflow == null) gray else ColorService.getProfitOrLossColor(item.netMainInflow ?: 0f)
                findViewById<LinearLayout>(R.id.ll_content).setBackgroundColor(if (item.isCheck) selectColor else newBgColor)
            }
        }
    }

    fun cleanAllSelectBk() {
        data.forEach { it.isCheck = false }
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener:((ZltjBKBean) -> Unit)) {
        this.listener = listener
    }
}
