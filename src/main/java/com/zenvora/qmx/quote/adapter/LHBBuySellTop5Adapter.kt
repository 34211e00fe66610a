/*
 * Binds rows of a buy and sell top-five list. Each row shows a trade name with an optional tag,
 * two colored amounts, and a background that sets the last data row apart. The category field
 * decides which amount goes into which column. It should be set before rows are bound, since a
 * change takes effect only when rows are bound again.
 */
package com.zenvora.qmx.quote.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.unitTool
import com.zenvora.design.ColorService
import com.zenvora.http.bean.LHBBuySellTop5
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.item_lhb_buy_sell_top5.view.*

class LHBBuySellTop5Adapter:BaseQuickAdapter<LHBBuySellTop5,BaseViewHolder>(R.layout.item_lhb_buy_sell_top5){
    // Any value other than "BUY" swaps the columns, putting buyAmount in tv_sell and sellAmount in
    // tv_buy; each amount keeps its profit or loss color.
    var category:String = "BUY"
    override fun convert(holder: BaseViewHolder, item: LHBBuySellTop5) {
        with(holder.itemView){
            // A null or empty tag hides the tag view and shows the plain trade name.
            if (item.tag.isNullOrEmpty()){
                tv_lhb_top5_tag.gone()
                tv_lhb_top5_name.text = item.tradeName
            }else{
                val sb = SpannableStringBuilder(item.tag + item.tradeName)
                // The tag prefix is kept in the name but drawn transparent; the tag view shows it instead
                val fcs = ForegroundColorSpan(Color.TRANSPARENT)
                // The span covers exactly the tag's length. For tag "AB" and name "XYZ",
                // characters 0 to 1 are hidden, so XYZ appears after a gap as wide as the tag.
                sb.setSpan(fcs, 0, item.tag?.length ?: 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_lhb_top5_name.text = sb
                tv_lhb_top5_tag.show()
                tv_lhb_top5_tag.text = item.tag
            }
            if (category == "BUY"){
                tv_buy.text = item.buyAmount.unitTool("")
                tv_buy.setTextColor(ColorService.profitColor)
                tv_sell.text = item.sellAmount.unitTool("")
                tv_sell.setTextColor(ColorService.lossColor)
            }else{
                tv_sell.text = item.buyAmount.unitTool("")
                tv_sell.setTextColor(ColorService.profitColor)
                tv_buy.text = item.sellAmount.unitTool("")
                tv_buy.setTextColor(ColorService.lossColor)
            }

            // layoutPosition counts header views, so headerLayoutCount plus data.lastIndex is the
            // last data row. For example, one header and 5 items gives a match at position 5.
            if (holder.layoutPosition == headerLayoutCount + data.lastIndex){
                cl_left.setBackgroundResource(R.drawable.bg_lhb_bottom_item_gray)
            }else{
                cl_left.setBackgroundColor(Color.parseColor("#F5F5F5"))
            }
        }
    }
}
