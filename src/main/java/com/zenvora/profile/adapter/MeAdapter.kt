/*
 * Binds UserLevel entries into service-package rows: a row carrying the tag literal below shows
 * only a placeholder, and any other row shows a card with the product name, an expiry line and,
 * for dated packages, the days remaining. The top and bottom spacer views depend on the row's
 * position rather than its data.
 */
package com.zenvora.profile.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.getDate
import com.zenvora.base.utils.isPermanentValidity
import com.zenvora.http.bean.UserLevel
import com.zenvora.profile.R
import www.linwg.org.lib.LCardView
import kotlin.math.ceil

class MeAdapter : BaseQuickAdapter<UserLevel, BaseViewHolder>(R.layout.item_me) {
    override fun convert(holder: BaseViewHolder, item: UserLevel) {
        holder.itemView.run {
            // Each spacer is shown on exactly one position and gone elsewhere, so a recycled row
            // never keeps a spacer from its previous position.
            findViewById<View>(R.id.top_view).showElseGone { holder.layoutPosition == 1 }
            findViewById<View>(R.id.bottom_view).showElseGone { holder.layoutPosition == itemCount - 2 }
            // A row whose tag equals this literal swaps the card for the no-service layout; both
            // views are toggled on every bind because holders are reused.
            if ("无数据" == item.tag) {
                findViewById<LCardView>(R.id.card_view).gone()
                findViewById<LinearLayout>(R.id.ll_no_service).show()
            } else {
                findViewById<LCardView>(R.id.card_view).show()
                findViewById<LinearLayout>(R.id.ll_no_service).gone()
                findViewById<TextView>(R.id.tv_service_name).text = item.productName
                // A null timestamp skips this branch, as does one that isPermanentValidity
                // rejects.
                if (item.timestamp?.let { it.isPermanentValidity() } == true) {
                    findViewById<TextView>(R.id.tv_service_content).text = "服务有效期至:永久有效"
                    findViewById<TextView>(R.id.tv_remain_time).gone()
                } else {
                    findViewById<TextView>(R.id.tv_service_content).text = "服务有效期至:${item.timestamp?.let { it.getDate(item.timestamp ?: 0) }}"
                    if ((item.timestamp ?: 0) > 0) {
                        // remaining days until expiry
                        val d =
                            ((item.timestamp ?: 0) - System.currentTimeMillis()).toDouble() / (86400 * 1000)
                        if (d <= 0.0) {
                            findViewById<TextView>(R.id.tv_remain_time).text = "(服务包已到期)"
                        } else {
                            val ceil = ceil(d)
                            findViewById<TextView>(R.id.tv_remain_time).text = "(剩余:${ceil.toInt()}天)"
                        }
                        findViewById<TextView>(R.id.tv_remain_time).show()
                    } else {
                        findViewById<TextView>(R.id.tv_remain_time).gone()
                    }
                }
            }
        }
    }
}
