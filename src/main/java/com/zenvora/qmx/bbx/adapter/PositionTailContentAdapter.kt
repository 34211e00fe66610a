/*
 * Binds each PositionTailInfo post to a feed row whose media area depends on the body's
 * contentType: plain text, image, audio, video or file. Rows are recycled, so convert first hides
 * every optional container and both stock tags, then re-shows only what the current type needs.
 * Audio rows take a per-position AudioPlayerLayout from the shared listItemAudioPlayer, which can
 * create one through generateAudioItemWrapper. Cover images and comment-screen extras come from
 * the host StockPoolsDetailActivity's stockPoolInfo, and stock tags are styled by the sign found
 * in their text.
 */
package com.zenvora.qmx.bbx.adapter

import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.hide
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.getNewsTime
import com.zenvora.mediaplayer.AudioItemWrapper
import com.zenvora.mediaplayer.AudioItemWrapperProvider
import com.zenvora.mediaplayer.AudioPlayerLayout
import com.zenvora.mediaplayer.IAudioPlayerView
import com.zenvora.mediaplayer.ListItemAudioPlayer
import com.zenvora.mediaplayer.LiveVideoPlayer
import com.zenvora.qmx.bbx.R
import com.zenvora.qmx.bbx.activity.StockPoolsDetailActivity
import com.zenvora.socket.util.computeZDF
import com.zenvora.http.bean.PositionTailInfo
import java.io.Serializable

class PositionTailContentAdapter :
    BaseQuickAdapter<PositionTailInfo, BaseViewHolder>(R.layout.item_position_tail_content),
    AudioItemWrapperProvider<AudioPlayerLayout> {
    /**
     * Assigned from outside before rows bind; it supplies the audio wrappers and is also handed to
     * every video player in video rows.
     */
    var listItemAudioPlayer: ListItemAudioPlayer? = null
    override fun convert(holder: BaseViewHolder, item: PositionTailInfo) {
        // The host activity must be StockPoolsDetailActivity, since its stockPoolInfo provides the
        // cover URLs and the comment-screen extras used below.
        val context = context as StockPoolsDetailActivity
        holder.itemView.apply {
            // Resets recycled rows: every optional container is hidden, so a row reused from a
            // video or audio item shows no leftover media.
            findViewById<FrameLayout>(R.id.fl).gone()
            findViewById<FrameLayout>(R.id.fl_voice).gone()
            findViewById<FrameLayout>(R.id.fl_video).gone()
            findViewById<ImageFilterView>(R.id.iv).gone()
            findViewById<TextView>(R.id.tv_pdf_other).gone()

            // The stock tags are shown again further down, and only when the post has products.
            findViewById<TextView>(R.id.tv_stock1).hide()
            findViewById<TextView>(R.id.tv_stock2).hide()
            val title = item.body?.attrs?.columnClassification
            findViewById<TextView>(R.id.tv_title).text = title
            findViewById<TextView>(R.id.tv_name).text = item.body?.attrs?.editor
            findViewById<TextView>(R.id.tv_time).text = item.publishTime.getNewsTime()
            findViewById<TextView>(R.id.tv_comment_num).text = item.commentCount.toString()
            // Only the exact column title "金股复盘" selects the replay cover; any other title,
            // including null, gets the change cover.
            val ivHead = if (title == "金股复盘") context.stockPoolInfo?.replayCoverUrl else context.stockPoolInfo?.changeCoverUrl
            findViewById<ImageFilterView>(R.id.iv_head).setImageUrl(ivHead)
            // An unrecognised or null contentType matches no branch, so every media container
            // stays hidden.
            when {
                item.body?.contentType == "text/plain" -> { //普通文字公告
                    // Plain text shows the full content; the other types show summary, because
                    // their content field holds a URL.
                    findViewById<TextView>(R.id.tv_content).text = item.body?.content
                }
                item.body?.contentType == "image/url" -> { //普通图片
                    findViewById<FrameLayout>(R.id.fl).show()
                    findViewById<ImageFilterView>(R.id.iv).show()
                    findViewById<TextView>(R.id.tv_content).text = item.body?.summary
                    findViewById<ImageFilterView>(R.id.iv).setImageUrl(item.body?.content)
                    // Tapping the image opens the gesture route, passing the image URL as "url".
                    findViewById<ImageFilterView>(R.id.iv).setOnClickListener {
                        ARouter.getInstance()
                            .build("/bbx/gesture")
                            .withString("url", item.body?.content)
                            .navigation()
                    }
                }
                item.body?.contentType == "audio/url" -> { //语音
                    findViewById<FrameLayout>(R.id.fl).show()
                    findViewById<FrameLayout>(R.id.fl_voice).show()
                    findViewById<TextView>(R.id.tv_content).text = item.body?.summary
                    // Header rows are subtracted from the adapter position; with one header,
                    // layoutPosition 3 gives index 2.
                    val audioItemWrapper =
                        listItemAudioPlayer?.getAudioItemWrapper(
                            this@PositionTailContentAdapter,
                            holder.layoutPosition - headerLayoutCount
                        )
                    audioItemWrapper?.setSource(item.body?.content)
                    val realItemView = audioItemWrapper?.iAudioPlayerView?.realView

                    // A view can have only one parent, and a recycled layout may still sit in
                    // another row's container. Its old parent is cleared first, because addView
                    // would throw otherwise. This also removes any other children that parent
                    // held.
                    val audioLayout = realItemView as AudioPlayerLayout
                    if (audioLayout.parent != null) {
                        (audioLayout.parent as ViewGroup).removeAllViews()
                    }
                    // Drops a player that was attached to this row during an earlier bind.
                    if (findViewById<FrameLayout>(R.id.fl_voice).childCount > 0) {
                        findViewById<FrameLayout>(R.id.fl_voice).removeAllViews()
                    }
                    findViewById<FrameLayout>(R.id.fl_voice).addView(audioLayout)

                    // Toggles this position's audio and pauses GSY video playback.
                    audioLayout.setOnClickListener {
                        listItemAudioPlayer?.togglePlay(holder.layoutPosition - headerLayoutCount)
                        GSYVideoManager.onPause()
                    }
                }
                item.body?.contentType == "video/url" -> {//视频
                    findViewById<FrameLayout>(R.id.fl).show()
                    findViewById<FrameLayout>(R.id.fl_video).show()
                    findViewById<TextView>(R.id.tv_content).text = item.body?.summary
                    // Unlike the audio branch, the video player receives the raw layoutPosition,
                    // not adjusted for headers.
                    findViewById<LiveVideoPlayer>(R.id.live_video).setListVideoUrl(
                        item.body?.content,
                        item.body?.attrs?.poster,
                        holder.layoutPosition
                    )
                    findViewById<LiveVideoPlayer>(R.id.live_video).setListItemAudioPlayer(
                        listItemAudioPlayer
                    )
                }
                item.body?.contentType == "file/url" -> {//pdf文件
                    findViewById<FrameLayout>(R.id.fl).show()
                    findViewById<TextView>(R.id.tv_pdf_other).show()

                    findViewById<TextView>(R.id.tv_content).text = item.body?.summary
                    // Clears the text and listener left by a previous file item before deciding
                    // whether to set new ones.
                    findViewById<TextView>(R.id.tv_pdf_other).text = null
                    findViewById<TextView>(R.id.tv_pdf_other).setOnClickListener(null)
                    // Only the first attachment is used: its name is the label, and the tap opens
                    // the pdf route with body content as "url" and that name as "title".
                    if ((item.body?.attrs?.accessorys?.size ?: 0) > 0) { //单文件显示
                        findViewById<TextView>(R.id.tv_pdf_other).text =
                            item.body?.attrs?.accessorys?.get(0)?.name

                        //文件名可点击
                        findViewById<TextView>(R.id.tv_pdf_other).setOnClickListener {
                                ARouter.getInstance()
                                    .build("/app/pdf")
                                    .withString(
                                        "url",
                                        item.body?.content
                                    )
                                    .withString(
                                        "title",
                                        item.body?.attrs?.accessorys?.get(0)?.name
                                    )
                                    .navigation()
                        }
                    }
                }
            }
            //股票
            if ((item.body?.attrs?.products?.size ?: 0) > 0) {
                // The tag reads codeName, a space, then the result of computeZDF(true) on the
                // first product's quote.
                findViewById<TextView>(R.id.tv_stock1).show()
                findViewById<TextView>(R.id.tv_stock1).text =
                    "${item.body?.attrs?.products?.get(0)?.codeName} ${
                        item.body?.attrs?.products?.get(
                            0
                        )?.quote?.let { it.computeZDF(true) }
                    }"
                // Styles the tag from the sign in the text just set.
                findViewById<TextView>(R.id.tv_stock1).setTextStatus()
            }
            //股票
            if ((item.body?.attrs?.products?.size ?: 0) > 1) {
                // A second tag appears only when there are at least two products; any further
                // products are not shown.
                findViewById<TextView>(R.id.tv_stock2).show()
                findViewById<TextView>(R.id.tv_stock2).text =
                    "${item.body?.attrs?.products?.get(1)?.codeName} ${
                        item.body?.attrs?.products?.get(
                            1
                        )?.quote?.let { it.computeZDF(true) }
                    }"
                findViewById<TextView>(R.id.tv_stock2).setTextStatus()
            }

            val listItem = item
            // The comment icon and the count both open the all-comment screen with the same post
            // and stock-pool extras.
            findViewById<ImageView>(R.id.imageView).setOnClickListener {
                ARouter.getInstance().build("/bbx/all-comment")
                    .withSerializable("positionTailInfo", listItem as Serializable)
                    .withString("stockPoolName", context.stockPoolInfo?.stockPoolName)
                    .withString("stockPoolId", context.stockPoolInfo?.stockPoolId)
                    .navigation()
            }

            findViewById<TextView>(R.id.tv_comment_num).setOnClickListener {
                ARouter.getInstance().build("/bbx/all-comment")
                    .withSerializable("positionTailInfo", listItem as Serializable)
                    .withString("stockPoolName", context.stockPoolInfo?.stockPoolName)
                    .withString("stockPoolId", context.stockPoolInfo?.stockPoolId)
                    .navigation()
            }
        }
    }

    /**
     * The adapter passes itself to getAudioItemWrapper as the provider, so the player can request
     * wrappers here. itemPosition is ignored, and each call builds a new full-width, wrap-height
     * AudioPlayerLayout with null as the second argument.
     */
    override fun generateAudioItemWrapper(itemPosition: Int): AudioItemWrapper<AudioPlayerLayout> {
        return AudioItemWrapper<AudioPlayerLayout>(
            AudioPlayerLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            } as IAudioPlayerView<AudioPlayerLayout>, null
        )
    }

    /**
     * Checks "+" before "-" across the whole text, including codeName. Text containing neither
     * sign keeps the color and background already on the view.
     */
    private fun TextView.setTextStatus() {
        if (this.text.contains("+")) {
            this.setTextColor(Color.parseColor("#E6353A"))
            this.setBackgroundResource(R.drawable.bg_pos_tail_stock_red)
        } else if (this.text.contains("-")) {
            this.setTextColor(Color.parseColor("#2CA93F"))
            this.setBackgroundResource(R.drawable.bg_pos_tail_stock_green)
        }
    }
}
