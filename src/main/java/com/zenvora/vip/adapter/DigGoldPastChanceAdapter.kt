/*
 * Binds one row of past-opportunity content, which is either a PDF entry or a video entry, chosen
 * by the item's type. For a PDF it shows the PDF block and hides the video views and the tag row,
 * and a tap records an event and opens the PDF route. For a video it shows the player and title,
 * sets the video and cover, records an event on player clicks, and fills in up to two sub-tags.
 */
package com.zenvora.vip.adapter

import android.content.Context
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.widget.KitSubTitleView
import com.zenvora.common.BuryService
import com.zenvora.http.bean.News
import com.zenvora.vip.R
import kotlinx.android.synthetic.main.item_dig_gold_past_chance.view.*

class DigGoldPastChanceAdapter : BaseQuickAdapter<News, BaseViewHolder>(R.layout.item_dig_gold_past_chance) {
    override fun convert(holder: BaseViewHolder, item: News) {
        // the adapter's context, not the item view's
        val mContext = context
        holder.itemView.apply {
            if (item.itemType == News.TYPE_PDF) {
                show(cl_pdf)
                gone(tv_video_title)
                gone(live_play_video)
                gone(ll_sub_tag)
                // A null body or title leaves the text null, so a recycled row shows no title.
                tv_pdf_title.text = item.body?.title
                cl_pdf.setOnClickListener {
                    // When content is null, toString() sends the literal text "null" as the event
                    // value.
                    BuryService.bury("vip_chance_pdf", item.body?.content.toString())
                    ARouter.getInstance().build("/app/pdf")
                        .withString("url", item.body?.content)
                        .withString("title", item.body?.title)
                        .navigation()
                }
            } else if (item.itemType == News.TYPE_VIDEO) {
                gone(cl_pdf)
                show(tv_video_title)
                show(live_play_video)
                tv_video_title.text = item.body?.title
                if (item.body?.attrs?.poster == null) {
                    // With no poster, the content URL is passed as both the video URL and the
                    // cover argument.
                    live_play_video.setCommonVideoUrl(mContext, item.body?.content, item.body?.content)
                } else {
                    live_play_video.setCommonVideoUrl(mContext, item.body?.content, item.body?.attrs?.poster)
                }
                live_play_video.setOnItemClick(object : OnItemClickListener {
                    override fun click(which: Int, obj: Any?) {
                        BuryService.bury("vip_chance_video", item.body?.content.toString())
                    }
                })

                // A null tag list counts as empty here, so the tag row is hidden.
                if (item.body?.attrs?.tagGroup.isNullOrEmpty()) {
                    gone(ll_sub_tag)
                } else {
                    show(ll_sub_tag)
                    setSubTag(ll_sub_tag, item.body?.attrs?.tagGroup, mContext)
                }
            }
        }
    }

    //动态添加subTag
    private fun setSubTag(subLL: LinearLayout, tagGroup: ArrayList<String>?, context: Context) {
        // Rows are recycled, so tags from the last bind must be removed first or they would pile
        // up.
        subLL.removeAllViews()
        // Only indexes 0 and 1 are kept: tags [a, b, c] give two views, a and b.
        tagGroup?.forEachIndexed { index, s ->
            if (index < 2) {
                val subTitle2 = KitSubTitleView(context)
                subTitle2.setTitle2Text(s)
                subLL.addView(subTitle2)
            }
        }
    }
}
