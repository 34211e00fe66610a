/*
 * Binds one holding row per item, which it always treats as a HoldPositionDetail, filling
 * position, score and industry, and striping rows by adapter position. A quote, when present,
 * fills price and change and makes the row open quote detail.
 */
package com.zenvora.vip.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.addPercent
import com.zenvora.base.utils.round
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.http.bean.HoldPositionDetail
import com.zenvora.http.bean.IRankTabList
import com.zenvora.socket.util.setLatestPrice
import com.zenvora.socket.util.setZDF
import com.zenvora.vip.R
import kotlinx.android.synthetic.main.item_hold_position_view.view.*

class HoldPositionAdapter : BaseQuickAdapter<IRankTabList, BaseViewHolder>(R.layout.item_hold_position_view) {

    // Parsed once, on first use, then reused by every odd-positioned row.
    private val gray by lazy { Color.parseColor("#F7F7F7") }

    override fun convert(holder: BaseViewHolder, item: IRankTabList) {
        holder.itemView.run {
            (item as HoldPositionDetail).run {
                // Position is a fraction; 0.1234 becomes 12.34 before addPercent formats it.
                tv_position.text = this.position?.times(100)?.addPercent()
                tv_score.text = this.manyFactor?.round(2)?.toPlainString()
                tv_industry.text = this.industryName
                // The color int -1 is opaque white, so even rows are white and odd rows gray.
                ll_content_right.setBackgroundColor(if (holder.bindingAdapterPosition % 2 == 0) -1 else gray)
                quote?.let { it1 ->
                    tv_ls_price.setLatestPrice(it1)
                    tv_zdf.setZDF(it1, true)
                    setOnClickListener {
                        gotoQuoteDetail(code, name)
                    }
                } ?: setOnClickListener(null)
            }

        }
    }
}
