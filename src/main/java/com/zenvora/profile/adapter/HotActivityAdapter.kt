/*
 * Binds BannerData entries into activity cards: each row reads the nested ad for its image, title
 * and start and end dates, and makes the whole row tappable, routing the ad's url through the
 * /app/filter route as a parsed Uri.
 */
package com.zenvora.profile.adapter

import android.net.Uri
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.bean.BannerData
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.utils.FormatUtil
import com.zenvora.profile.R

class HotActivityAdapter :
    BaseQuickAdapter<BannerData, BaseViewHolder>(R.layout.item_hot_activity_view) {

    override fun convert(holder: BaseViewHolder, item: BannerData) {
        val ad = item.ad
        holder.itemView.run {
            findViewById<ImageFilterView>(R.id.iv_ads).setImageUrl(ad?.img)
            // Falls back to the description when the title is null.
            findViewById<TextView>(R.id.tv_title).text = ad?.title ?: ad?.description
            // A missing time becomes 0 before formatting, so both ends of the date range always
            // get a string.
            val startTime = FormatUtil.time2Str((ad?.data?.activity?.startTime ?: 0L), "yyyy/MM/dd")
            val endStr = FormatUtil.time2Str((ad?.data?.activity?.endTime ?: 0L), "yyyy/MM/dd")
            findViewById<TextView>(R.id.tv_time).text = "活动时间：$startTime-$endStr"
            setOnClickListener {
                // Without a url the tap does nothing.
                val url = ad?.url ?: return@setOnClickListener
                ARouter.getInstance().build("/app/filter").withParcelable("scheme_uri", Uri.parse(url)).navigation()
            }
        }
    }
}
