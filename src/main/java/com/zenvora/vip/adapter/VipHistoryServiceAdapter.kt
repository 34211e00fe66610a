/*
 * Binds each VIP service history record to a list row and picks which views to show from the
 * record's item type. Text-like types show a summary and a watch-all view, voice items embed an
 * audio player, and PDF items show a tappable file name. The adapter also supplies audio wrappers
 * to `listItemAudioPlayer`, which must be set before voice rows bind. Player positions are adapter
 * positions minus the header count.
 */
package com.zenvora.vip.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.allen.library.shape.ShapeTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.time2Str
import com.zenvora.common.gotoArticle
import com.zenvora.common.startPDF
import com.zenvora.http.bean.VipBody
import com.zenvora.http.bean.VipServiceData
import com.zenvora.mediaplayer.AudioItemWrapper
import com.zenvora.mediaplayer.AudioItemWrapperProvider
import com.zenvora.mediaplayer.AudioPlayerLayout
import com.zenvora.mediaplayer.ListItemAudioPlayer
import com.zenvora.vip.R

class VipHistoryServiceAdapter :
    BaseQuickAdapter<VipServiceData, BaseViewHolder>(R.layout.item_vip_history_service_view),
    AudioItemWrapperProvider<AudioPlayerLayout> {
    /**
     * Must be assigned before any voice row binds, because `setVoiceData` casts the wrapper's view
     * to a non-null `AudioPlayerLayout`, and a null view there throws.
     */
    var listItemAudioPlayer: ListItemAudioPlayer? = null

    override fun convert(holder: BaseViewHolder, item: VipServiceData) {
        holder.itemView.run {
            val body: VipBody? = item.body
            val itemType = item.getItemType()
            findViewById<TextView>(R.id.tv_history_title).text = body?.title
            // Voice (2) and PDF (3) items show the full title
            findViewById<TextView>(R.id.tv_history_title).maxLines =
                if (itemType == VipServiceData.TYPE_VOICE || itemType == VipServiceData.TYPE_PDF) Int.MAX_VALUE else 2
            findViewById<TextView>(R.id.tv_history_time).text =
                item.publishTime?.let { it.time2Str("yyyy-MM-dd  HH:mm") }
            findViewById<FrameLayout>(R.id.fl_history_voice).showElseGone { itemType == VipServiceData.TYPE_VOICE }
            findViewById<ShapeTextView>(R.id.tv_hidtory_pdf).showElseGone { itemType == VipServiceData.TYPE_PDF }
            // The summary is hidden first because rows are reused, and only the text branch below
            // shows it again.
            findViewById<TextView>(R.id.tv_history_summary).gone()
            findViewById<TextView>(R.id.tv_watch_all).showElseGone { item.isTextType() }
            when (itemType) {
                VipServiceData.TYPE_TEXT_IMG, VipServiceData.TYPE_ARTICAL, VipServiceData.TYPE_TEXT -> {
                    // `TYPE_TEXT` items show their full content, while image-text and article
                    // items show their summary.
                    val summary = if (itemType == VipServiceData.TYPE_TEXT) body?.content else body?.summary
                    findViewById<TextView>(R.id.tv_history_summary).text = summary
                    findViewById<TextView>(R.id.tv_history_summary).showElseGone { item.isTextType() && !summary.isNullOrEmpty() }
                }
                VipServiceData.TYPE_VOICE -> {
                    setVoiceData(this, body, holder.bindingAdapterPosition)
                }
                VipServiceData.TYPE_PDF -> {
                    val pdfName =
                        if (body?.attrs?.accessorys?.isNotEmpty() == true) body.attrs?.accessorys?.first()?.name ?: "" else ""
                    findViewById<ShapeTextView>(R.id.tv_hidtory_pdf).text = pdfName
                    findViewById<ShapeTextView>(R.id.tv_hidtory_pdf).setOnClickListener {
                        startPDF(body?.content, pdfName)
                    }
                }
            }
            // Voice and PDF rows do nothing on a row tap, because their player view or PDF label
            // handles the tap.
            this.setOnClickListener {
                if (itemType != VipServiceData.TYPE_VOICE && itemType != VipServiceData.TYPE_PDF)
                    gotoArticle(item.body?.id, 2)
            }
        }
    }

    private fun setVoiceData(container: View, body: VipBody?, position: Int) {
        val wrapper =
            listItemAudioPlayer?.getAudioItemWrapper(this, position - headerLayoutCount)
        wrapper?.source = body?.content
        val playerView = wrapper?.iAudioPlayerView?.realView as AudioPlayerLayout
        val accessorys = body?.attrs?.accessorys
        if (!accessorys.isNullOrEmpty()) {
            // Total time comes from the first attachment's `contentLength`, or 0 when that is
            // null.
            playerView.setTotalTime(accessorys.first()?.contentLength ?: 0)
        }
        // A view can have only one parent, so the shared player is detached from the row that last
        // held it before it is added here.
        if (playerView.parent != null) {
            (playerView.parent as ViewGroup).removeAllViews()
        }
        // Clears any player left in this reused container, so the row never holds two players.
        if (container.findViewById<FrameLayout>(R.id.fl_history_voice).childCount > 0) {
            container.findViewById<FrameLayout>(R.id.fl_history_voice).removeAllViews()
        }
        container.findViewById<FrameLayout>(R.id.fl_history_voice).addView(playerView)
        // A tap toggles playback for this item and also pauses the video manager, so audio and
        // video don't play together.
        playerView.setOnClickListener {
            listItemAudioPlayer?.togglePlay(position - headerLayoutCount)
            GSYVideoManager.onPause()
        }
    }

    /**
     * Builds a new player that fills the width and wraps its height, with null as the wrapper's
     * second argument.
     */
    override fun generateAudioItemWrapper(itemPosition: Int): AudioItemWrapper<AudioPlayerLayout> {
        val playerView = AudioPlayerLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return AudioItemWrapper(playerView, null)
    }
}
