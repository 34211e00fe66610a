/*
 * Fills one stock row from a PZLTIRankTabList: it shows the rotation index, the rotation
 * acceleration with an explicit plus sign, and the net inflow, shown only when the day count is
 * positive. Tapping the row opens the quote detail for that stock. The private TextView extension
 * picks text and color by the sign of the value.
 */
package com.zenvora.qmx.quote.index.zlql.pzlt

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.http.bean.IRankTabList
import com.zenvora.qmx.quote.R

import kotlin.math.abs

class PZLTStocksAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_pzlt_block_stocks_view) {

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        // For items of any other IRankTabList type nothing is bound.
        if (item is PZLTIRankTabList) {
            val data = item.mySubscribedMessagesDetailDataBKStock
            RotationIndexHelper.setValue(
                context,
                holder.getView(R.id.tv_ldzs),
                data.rotationIndex
            )
            holder.getView<TextView>(R.id.tv_ldjsd).setText(data.rotationAcceleration,true)
            val day = data.netInflowDayCount
            val tv_zlzjjlr = holder.getView<TextView>(R.id.tv_zlzjjlr)
            // netInflowDayCount is copied onto each stock by PZLTViewModel. For example, a day
            // count of 3 shows netInflow, while 0 or null hides the view with setGone.
            if (day != null && day > 0){
                tv_zlzjjlr.setVisible()
                tv_zlzjjlr.setText(data.netInflow,false)
            }else {
                tv_zlzjjlr.setGone()
            }

            // The listener is set again on every bind, so a recycled view opens the stock of the
            // row it currently shows.
            holder.itemView.setOnClickListener {
                it.gotoQuoteDetail(data.id, data.name )
            }
        }
    }

    /**
     * The sign picks both the text and the color resource. For example, 1.5 with isPlus gives "+"
     * and the formatted 1.5, while -2 gives "-" and the formatted 2. Zero uses the neutral color
     * with no sign added.
     */
    private fun TextView.setText(number:Double, isPlus:Boolean) {
        if (number > 0) {
            if (isPlus){
                this.text = "+${NumberFormatUtils.numberFormat(number)}"
                this.setTextColor(ContextCompat.getColor(this@PZLTStocksAdapter.context, R.color._FFE6353A))
            }else {
                this.text = NumberFormatUtils.numberFormat(number)
                this.setTextColor(ContextCompat.getColor(this@PZLTStocksAdapter.context, R.color._FFE6353A))
            }
        } else if (number < 0) {
            // The absolute value is formatted and "-" is added here, so a negative value never
            // gets two minus signs from numberFormat.
            this.text = "-${NumberFormatUtils.numberFormat(abs(number))}"
            this.setTextColor(ContextCompat.getColor(this@PZLTStocksAdapter.context, R.color._FF2CA93F))
        } else {
            this.text = NumberFormatUtils.numberFormat(number)
            this.setTextColor(ContextCompat.getColor(this@PZLTStocksAdapter.context, R.color._FF323232))
        }
    }

}
