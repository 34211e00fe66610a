/*
 * Binds trace and analysis posts: a header image, title, editor, time and comment count, then at
 * most one content block chosen by body content type. Audio rows reuse a player layout obtained
 * from the ListItemAudioPlayer set through setListItemAudioPlayer, and generateAudioItemWrapper
 * builds such layouts. Stock chips are filled by setStockData, which the payload overload reruns
 * alone for partial refreshes. The portfolio, comment extra data and audio player are read at bind
 * or click time, so rows bound before their setters run see null.
 */
package com.zenvora.vip.adapter

import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.getNewsTime
import com.zenvora.http.bean.CommentExtraData
import com.zenvora.http.bean.HoldTranceOrAnalyse
import com.zenvora.http.bean.PortfolioDetail
import com.zenvora.mediaplayer.AudioItemWrapper
import com.zenvora.mediaplayer.AudioItemWrapperProvider
import com.zenvora.mediaplayer.AudioPlayerLayout
import com.zenvora.mediaplayer.ListItemAudioPlayer
import com.zenvora.vip.R
import kotlinx.android.synthetic.main.item_hold_trace_view.view.*
import java.io.Serializable

class HoldTraceAdapter :
    BaseQuickAdapter<HoldTranceOrAnalyse, BaseViewHolder>(R.layout.item_hold_trace_view),
    AudioItemWrapperProvider<AudioPlayerLayout> {

    /**
     * Sent as the "extra" argument when a comment count is tapped; stays null until
     * setCommentExtraData runs.
     */
    private var commentExtraData: CommentExtraData? = null
    /**
     * Supplies the header image URLs; while null every header gets a null URL.
     */
    private var portfolioDetail: PortfolioDetail? = null
    private var listItemAudioPlayer: ListItemAudioPlayer? = null

    fun setListItemAudioPlayer(listItemAudioPlayer: ListItemAudioPlayer?) {
        this.listItemAudioPlayer = listItemAudioPlayer
    }

    override fun convert(holder: BaseViewHolder, item: HoldTranceOrAnalyse) {
        holder.itemView.run {
            // True only when the classification contains "复盘"; a null body, attrs or
            // classification gives false, selecting changeUrl instead of replayUrl.
            val isTrade = item.body?.attrs?.columnClassification?.contains("复盘") == true
            val replayUrl = if (isTrade) portfolioDetail?.replayUrl else portfolioDetail?.changeUrl
            iv_head.setImageUrl(replayUrl)
            tv_title.text = item.body?.attrs?.columnClassification
            tv_name.text = item.body?.attrs?.editor
            tv_time.text = item.publishTime?.getNewsTime()
            tv_comment.text = item.commentCount.toString()
            // Every optional block is hidden first because recycled rows keep the previous item's
            // visibility, and the when below shows only one.
            fl_content_type.show()
            fl_voice.gone()
            tv_pdf.gone()
            iv_img.gone()
            live_video.gone()
            // The summary is the default text; plain-text posts overwrite it with the full
            // content.
            tv_content.text = item.body?.summary

            when(item.body?.contentType) {
                "text/plain" -> {
                    tv_content.text = item.body?.content
                }
                "file/url" -> {
                    tv_pdf.show()
                    // True only when attrs is non-null and accessorys is non-empty, which makes
                    // first() below succeed.
                    val hasContent = item.body?.attrs?.accessorys.let {
                        !(item.body?.attrs == null || it.isNullOrEmpty())
                    }
                    // Cleared before the check so a row without attachments shows no stale name or
                    // click target.
                    tv_pdf.text = null
                    tv_pdf.setOnClickListener(null)
                    if (hasContent) {
                        val name = item.body?.attrs?.accessorys?.first()?.name
                        tv_pdf.text = name
                        tv_pdf.setOnClickListener {
                            ARouter.getInstance().build("/app/pdf")
                                .withString("url", item.body?.content)
                                .withString("title", name)
                                .navigation()
                        }
                    }
                }
                "image/url" -> {
                    iv_img.show()
                    iv_img.setImageUrl(item.body?.content)
                    iv_img.setOnClickListener {
                        ARouter.getInstance().build("/bbx/gesture")
                            .withString("url", item.body?.content)
                            .navigation()
                    }
                }
                "audio/url" -> {
                    fl_voice.show()
                    val itemWrapper =
                        listItemAudioPlayer?.getAudioItemWrapper(this@HoldTraceAdapter, holder.layoutPosition - headerLayoutCount)
                    itemWrapper?.setSource(item.body?.content)
                    val playLayout = itemWrapper?.iAudioPlayerView?.realView as AudioPlayerLayout
                    // A view can have only one parent, so the shared layout is detached from its
                    // previous row before addView.
                    if (playLayout.parent != null) {
                        (playLayout.parent as ViewGroup).removeAllViews()
                    }
                    if (fl_voice.childCount > 0) {
                        fl_voice.removeAllViews()
                    }
                    playLayout.setTotalTime(
                        item.body?.attrs?.accessorys?.firstOrNull()?.contentLength ?: 0
                    )
                    fl_voice.addView(playLayout)
                    playLayout.setOnClickListener {
                        listItemAudioPlayer?.togglePlay(holder.layoutPosition - headerLayoutCount)
                        // Toggling audio also pauses any video playing through GSYVideoManager.
                        GSYVideoManager.onPause()
                    }
                }
                "video/url" -> {
                    live_video.show()
                    live_video.setListVideoUrl(
                        item.body?.attrs?.videoUrl,
                        item.body?.attrs?.videoPoster,
                        holder.layoutPosition
                    )
                    live_video.setListItemAudioPlayer(listItemAudioPlayer)
                }
                else -> {
                    // An unknown or null content type hides the whole content container.
                    fl_content_type.gone()
                }
            }

            setStockData(this,item)
            tv_comment.setOnClickListener {
                ARouter.getInstance().build("/vip/comment")
                    .withSerializable("comment", item.body?.commentData as Serializable?)
                    .withSerializable("extra", commentExtraData as Serializable?)
                    .navigation()
            }
        }
    }

    /**
     * Reruns only setStockData, once for each payload entry, so an empty payload list changes
     * nothing here.
     */
    override fun convert(holder: BaseViewHolder, item: HoldTranceOrAnalyse, payloads: List<Any>) {
        payloads.forEach { _ ->
            setStockData(holder.itemView, item)
        }
    }

    /**
     * Hides both chips, then shows chip 2 for the second product and chip 1 for the first, each
     * only when its associatedProduct contains a dot; with one product, chip 2 stays hidden, and
     * null attrs or products leave both hidden.
     */
    private fun setStockData(rootView: View, item: HoldTranceOrAnalyse) {
        rootView.run {
            stock1.gone()
            stock2.gone()
            item.body?.attrs?.let {
                it.products?.run {
                    // 设置 stock2
                    if (this.isNotEmpty() && size >= 2) {
                        get(1).let {
                            if (it.associatedProduct.contains(".")) {
                                stock2.show()
                                stock2.setData(it.quote)
                            } else {
                                stock2.gone()
                            }
                        }
                    }

                    // 设置 stock1
                    if (this.isNotEmpty()) {
                        first().let {
                            if (it.associatedProduct.contains(".")) {
                                stock1.show()
                                stock1.setData(it.quote)
                            } else {
                                stock1.gone()
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Builds a full-width, wrap-height AudioPlayerLayout from the adapter context, wrapped with a
     * null second argument.
     */
    override fun generateAudioItemWrapper(itemPosition: Int): AudioItemWrapper<AudioPlayerLayout> {
        val playerLayout = AudioPlayerLayout(context)
        playerLayout.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return AudioItemWrapper(playerLayout, null)
    }

    fun setCommentExtraData(commentExtraData: CommentExtraData) {
        this.commentExtraData = commentExtraData
    }

    fun setPortfolioData(portfolioDetail: PortfolioDetail?) {
        this.portfolioDetail = portfolioDetail
    }

    companion object {
        /**
         * The payload overload never compares payload values with this, so any payload triggers a
         * stock-only refresh.
         */
        const val PAYLOAD_STOCK = 1
    }
}
