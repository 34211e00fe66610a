/*
 * Shows shortcut tiles with each item's name, intro and icon.
 */
package com.zenvora.qmx.quote.adapter

import android.net.Uri

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.http.bean.QuoteFunction
import com.zenvora.qmx.quote.R
import kotlinx.android.synthetic.main.view_short_cut_service.view.*

class QuoteFunctionAdapter :
    BaseQuickAdapter<QuoteFunction, BaseViewHolder>(R.layout.view_short_cut_service) {

    override fun convert(holder: BaseViewHolder, item: QuoteFunction) {
        holder.itemView.run {
            tv_name.text = item.name
            tv_des.text = item.intro
            iv_bg.setImageUrl(item.icon)
            // Every tap goes through ARouter to "/app/filter", with the item's url parsed into a
            // Uri and passed as the "scheme_uri" parcelable. The url itself is not inspected here.
            setOnClickListener {
                ARouter.getInstance().build("/app/filter").withParcelable("scheme_uri", Uri.parse(item.url)).navigation()
            }
        }
    }
}
