/*
 * Binds one HoldPositionDetail per row, showing the formatted selection time followed by 入选, the
 * name, the remark, and the absolute max increase as a percentage. The sign and colour come from
 * the sign of maxIncrease. Each of the three when branches sets the prefix text and the colour of
 * the prefix, number and suffix views. This stops a recycled row from keeping the previous sign or
 * colour.
 */
package com.zenvora.vip.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.getFiveStartQuoteChance
import com.zenvora.base.utils.round
import com.zenvora.http.bean.HoldPositionDetail
import com.zenvora.vip.R
import java.util.Date
import kotlin.math.abs

class FiveStarQuoteChanceAdapter : BaseQuickAdapter<HoldPositionDetail, BaseViewHolder>(R.layout.item_five_star_quote_chance) {
    override fun convert(holder: BaseViewHolder, item: HoldPositionDetail) {
        holder.itemView.apply {
            // A null inTime becomes Date(0), the epoch, so the label is still formatted rather
            // than skipped.
            findViewById<TextView>(R.id.tv_time).text = "${getFiveStartQuoteChance(Date((item.inTime ?: 0)))}入选"
            findViewById<TextView>(R.id.tv_title).text = item.name
            findViewById<TextView>(R.id.tv_intro).text = item.remark
            // The absolute value is shown because the sign lives in tv_symbol_front, so -0.0523
            // displays as 5.23. A null maxIncrease leaves this text null, while the when below
            // treats null as 0.0 and colours the row grey.
            findViewById<TextView>(R.id.tv_increase).text = item.maxIncrease?.let { (abs(it) * 100).round(2).toPlainString() }
            when {
                (item.maxIncrease?: 0.0) > 0 -> {
                    findViewById<TextView>(R.id.tv_symbol_front).text = "+"
                    findViewById<TextView>(R.id.tv_symbol_front)
                        .setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.ds_profit))
                    findViewById<TextView>(R.id.tv_increase)
                        .setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.ds_profit))
                    findViewById<TextView>(R.id.tv_symbol_behind)
                        .setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.ds_profit))
                }
                (item.maxIncrease?: 0.0) == 0.0 -> {
                    findViewById<TextView>(R.id.tv_symbol_front).text = ""
                    findViewById<TextView>(R.id.tv_symbol_front)
                        .setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.grayDark))
                    findViewById<TextView>(R.id.tv_increase)
                        .setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.grayDark))
                    findViewById<TextView>(R.id.tv_symbol_behind)
                        .setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.grayDark))
                }
                (item.maxIncrease?: 0.0) < 0 -> {
                    findViewById<TextView>(R.id.tv_symbol_front).text = "-"
                    findViewById<TextView>(R.id.tv_symbol_front)
                        .setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.ds_loss))
                    findViewById<TextView>(R.id.tv_increase)
                        .setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.ds_loss))
                    findViewById<TextView>(R.id.tv_symbol_behind)
                        .setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.ds_loss))
                }
            }

        }
    }
}
