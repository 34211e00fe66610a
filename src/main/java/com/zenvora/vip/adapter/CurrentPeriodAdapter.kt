/*
 * Shows held-position rows with the entry time followed by the 入选 suffix, the name, the remark,
 * and the maximum increase as a signed, colored percentage. Tapping a row opens the quote detail
 * for its code, with BK. added in front when the code needs it.
 */
package com.zenvora.vip.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SpannableStringUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.utils.getSYKTSignTime
import com.zenvora.base.utils.round
import com.zenvora.common.gotoQuoteDetail
import com.zenvora.http.bean.HoldPositionDetail
import com.zenvora.vip.R

class CurrentPeriodAdapter : BaseQuickAdapter<HoldPositionDetail, BaseViewHolder>(R.layout.item_current_period) {
    override fun convert(holder: BaseViewHolder, item: HoldPositionDetail) {
        holder.itemView.apply {
            // A null inTime is passed as 0 to getSYKTSignTime.
            findViewById<TextView>(R.id.tv_time).text = SpannableStringUtils.Builder()
                .append(getSYKTSignTime(item.inTime ?: 0))
                .append("入选")
                .create()

            findViewById<TextView>(R.id.tv_name).text = item.name
            findViewById<TextView>(R.id.tv_intro).text = item.remark
            // maxIncrease is a fraction, and null counts as 0.0, which takes the gray 0.00%
            // branch. A positive value is scaled by 100, rounded to two places and prefixed with
            // +, so 0.0523 shows +5.23% in the profit color.
            if ((item.maxIncrease ?: 0.0) > 0) {
                findViewById<TextView>(R.id.tv_zdf_value).text = SpannableStringUtils.Builder()
                    .append("+")
                    .append(item.maxIncrease?.times(100)?.round(2)?.toPlainString().toString())
                    .append("%")
                    .create()
                findViewById<TextView>(R.id.tv_zdf_value).setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.ds_profit))
            } else if ((item.maxIncrease ?: 0.0) == 0.0) {
                findViewById<TextView>(R.id.tv_zdf_value).text = "0.00%"
                findViewById<TextView>(R.id.tv_zdf_value).setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.grayDark))
            } else if ((item.maxIncrease ?: 0.0) < 0) {
                findViewById<TextView>(R.id.tv_zdf_value).text = SpannableStringUtils.Builder()
                    .append(item.maxIncrease?.times(100)?.round(2)?.toPlainString().toString())
                    .append("%")
                    .create()
                findViewById<TextView>(R.id.tv_zdf_value).setTextColor(ContextCompat.getColor(Utils.getApp(), R.color.ds_loss))
            }
        }
        // Each bind sets a new listener, which replaces the one left from the item this recycled
        // view showed before.
        holder.itemView.setOnClickListener {
            // A code that already contains BK is used as is, and any other code gets the prefix,
            // so 123 becomes BK.123.
            val code = if (item.code.contains("BK")) item.code else "BK.${item.code}"
            if (code.isNotEmpty()) {
                holder.itemView.gotoQuoteDetail(code, item.name)
            }
        }
    }
}
