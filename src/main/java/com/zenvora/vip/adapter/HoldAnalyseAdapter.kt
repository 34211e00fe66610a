/*
 * Binds each HoldTranceOrAnalyse row to a list video player, a poster image, a title and a
 * summary. Tapping the row opens a PDF route when the item has attachments. The
 * listItemAudioPlayer field is null until it is assigned from outside. Whatever value it holds at
 * bind time is passed to every bound row's video player.
 */
package com.zenvora.vip.adapter

import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.http.bean.HoldTranceOrAnalyse
import com.zenvora.mediaplayer.ListItemAudioPlayer
import com.zenvora.mediaplayer.LiveVideoPlayer
import com.zenvora.vip.R
import kotlin.collections.first

class HoldAnalyseAdapter : BaseQuickAdapter<HoldTranceOrAnalyse, BaseViewHolder>(R.layout.item_hold_analyse_view) {
    var listItemAudioPlayer: ListItemAudioPlayer? = null
    override fun convert(holder: BaseViewHolder, item: HoldTranceOrAnalyse) {
        holder.itemView.apply {
            val itemBean = item.body?.attrs
            // The video URL, poster and row position are all read from body.attrs. A null body or
            // attrs passes nulls here.
            findViewById<LiveVideoPlayer>(R.id.live_video).setListVideoUrl(itemBean?.videoUrl,itemBean?.videoPoster,holder.layoutPosition)
            findViewById<LiveVideoPlayer>(R.id.live_video).setListItemAudioPlayer(listItemAudioPlayer)
            findViewById<ImageFilterView>(R.id.iv_head).setImageUrl(itemBean?.poster)
            findViewById<TextView>(R.id.tv_title).text = item.body?.title
            findViewById<TextView>(R.id.tv_des).text = item.body?.summary
            findViewById<ShapeConstraintLayout>(R.id.cl_content).setOnClickListener {
                // The click does nothing when accessorys is null or empty. Otherwise it navigates
                // to /app/pdf, passing body.content as the url and the first attachment's name as
                // the title.
                if (itemBean?.accessorys != null && itemBean.accessorys?.isNotEmpty() == true){
                    ARouter.getInstance().build("/app/pdf").withString("url",item.body?.content)
                        .withString("title",itemBean.accessorys?.first()?.name).navigation()
                }

            }

        }
    }


}
