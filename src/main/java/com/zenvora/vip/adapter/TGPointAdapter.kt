/*
 * Binds a list of News items into rows, choosing one of five layouts by item type: text, image,
 * voice, video or PDF. Every row shows the formatted publish time, a "newest" marker on layout
 * position 0 only, and an optional date title that is hidden unless present. The image and PDF
 * rows navigate through ARouter with body content as the url. Voice rows borrow a player view from
 * the ListItemAudioPlayer given through setListItemAudioPlayer, which builds that view by calling
 * back generateAudioItemWrapper. Video rows hand the same player to their LiveVideoPlayer.
 */
package com.zenvora.vip.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeFrameLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setDynamicSize
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.getFiveStartChanceTraceHour
import com.zenvora.http.bean.News
import com.zenvora.mediaplayer.AudioItemWrapper
import com.zenvora.mediaplayer.AudioItemWrapperProvider
import com.zenvora.mediaplayer.AudioPlayerLayout
import com.zenvora.mediaplayer.ListItemAudioPlayer
import com.zenvora.mediaplayer.LiveVideoPlayer
import com.zenvora.vip.R
import java.util.Date

/**
 * Item type codes that News items report to BaseMultiItemQuickAdapter; each code is tied to its
 * layout in init.
 */
private const val GGGD_ITEM_TYPE_TEXT = 1
private const val GGGD_ITEM_TYPE_IMAGE = 2
private const val GGGD_ITEM_TYPE_VOICE = 3
private const val GGGD_ITEM_TYPE_VIDEO = 4
private const val GGGD_ITEM_TYPE_PDF = 5

class TGPointAdapter(
  datas: ArrayList<News>? = null
) :
  BaseMultiItemQuickAdapter<News, BaseViewHolder>(datas),
  AudioItemWrapperProvider<AudioPlayerLayout> {

  /**
   * Shared list audio player, null until setListItemAudioPlayer is called; voice rows fetch
   * wrappers from it and video rows receive it.
   */
  private var listItemAudioPlayer: ListItemAudioPlayer? = null

  init {
    // 注册item type
    addItemType(GGGD_ITEM_TYPE_TEXT, R.layout.item_gggd_text)
    addItemType(GGGD_ITEM_TYPE_IMAGE, R.layout.item_gggd_image)
    addItemType(GGGD_ITEM_TYPE_VOICE, R.layout.item_gggd_voice)
    addItemType(GGGD_ITEM_TYPE_VIDEO, R.layout.item_gggd_video)
    addItemType(GGGD_ITEM_TYPE_PDF, R.layout.item_gggd_pdf)
  }

  fun setListItemAudioPlayer(listItemAudioPlayer: ListItemAudioPlayer?) {
    this.listItemAudioPlayer = listItemAudioPlayer
  }

  /**
   * Provider callback for the audio player: every call builds a new AudioPlayerLayout sized to
   * full width and wrap height, ignores itemPosition and passes null as the second wrapper
   * argument.
   */
  override fun generateAudioItemWrapper(itemPosition: Int): AudioItemWrapper<AudioPlayerLayout> {
    return AudioItemWrapper(
      AudioPlayerLayout(context).apply {
        layoutParams = ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
        )
      },
      null
    )
  }

  override fun convert(holder: BaseViewHolder, news: News) {
    // Formatted once per bind and shared by all row types; a null publishTime becomes Date(0), the
    // epoch.
    val time = getFiveStartChanceTraceHour(Date(news.publishTime ?: 0))
    when (holder.itemViewType) {
      GGGD_ITEM_TYPE_TEXT -> {
        holder.itemView.apply {
          // time 标题 内容
          findViewById<TextView>(R.id.tv_text_time).apply {
            text = time
          }
          // layoutPosition counts header rows too, so the marker shows only for whatever sits at
          // adapter position 0.
          findViewById<TextView>(R.id.tv_text_newest).showElseGone {
            holder.layoutPosition == 0

          }
          // Hidden first and shown only when date is non-null, so a recycled row never keeps the
          // previous item's date.
          findViewById<TextView>(R.id.tv_title_date_text).gone()
          news.date?.let {
            findViewById<TextView>(R.id.tv_title_date_text).text = it
            findViewById<TextView>(R.id.tv_title_date_text).show()
          }

          findViewById<TextView>(R.id.tv_text_content).apply {
            text = news.body?.content
          }
        }
      }
      GGGD_ITEM_TYPE_IMAGE -> {
        holder.itemView.apply {
          val ifv_picture = findViewById<ImageFilterView>(R.id.ifv_picture)
          // Body content is treated as the image address here and in the click handler below; a
          // null content is passed as an empty string.
          ifv_picture.setDynamicSize(news.body?.content.orEmpty())
          // time 标题 内容
          findViewById<TextView>(R.id.tv_image_time).apply {
            text = time
          }

          // new
          findViewById<TextView>(R.id.tv_image_newest).showElseGone {
            holder.layoutPosition == 0
          }
          findViewById<TextView>(R.id.tv_title_date_image).gone()
          news.date?.let {
            findViewById<TextView>(R.id.tv_title_date_image).text = it
            findViewById<TextView>(R.id.tv_title_date_image).show()
          }
          // Only null hides the summary; an empty string still shows an empty, visible text view.
          if (news.body?.summary != null) {
            findViewById<TextView>(R.id.tv_image_content).apply {
              text = news.body?.summary
              show()
            }
          } else {
            findViewById<TextView>(R.id.tv_image_content).gone()
          }

          // Tapping the picture opens the gesture route with the same content string as its url.
          findViewById<ImageFilterView>(R.id.ifv_picture).setOnClickListener {
            ARouter.getInstance().build("/bbx/gesture")
              .withString("url", news.body?.content)
              .navigation()
          }
        }
      }
      GGGD_ITEM_TYPE_VOICE -> {
        holder.itemView.apply {
          // time
          findViewById<TextView>(R.id.tv_voice_time).apply {
            text = time
          }

          // new
          findViewById<TextView>(R.id.tv_voice_newest).showElseGone {
            holder.layoutPosition == 0
          }
          findViewById<TextView>(R.id.tv_title_date_voice).gone()
          news.date?.let {
            findViewById<TextView>(R.id.tv_title_date_voice).text = it
            findViewById<TextView>(R.id.tv_title_date_voice).show()
          }

          // text
          if (news.body?.summary != null) {
            findViewById<TextView>(R.id.tv_voice_content).apply {
              text = news.body?.summary
              show()
            }
          } else {
            findViewById<TextView>(R.id.tv_voice_content).gone()
          }
        }

        // player
        val wrapper = listItemAudioPlayer?.getAudioItemWrapper(this@TGPointAdapter, holder.layoutPosition - headerLayoutCount)
        wrapper?.setSource(news.body?.content)

        // 设置音乐名和时长
        val realView = wrapper?.iAudioPlayerView?.realView as AudioPlayerLayout
        // 先从父容器中移除
        if (realView.parent != null) {
          (realView.parent as ViewGroup).removeAllViews()
        }
        // Title and total time come from the first accessory only, falling back to "" and 0 when
        // the list is null or empty.
        realView.setContentTitle(news.body?.attrs?.accessorys?.firstOrNull()?.name ?: "")
        realView.setTotalTime(news.body?.attrs?.accessorys?.firstOrNull()?.contentLength ?: 0)
        // 先清除全部的子view
        if (holder.itemView.findViewById<FrameLayout>(R.id.fl_voice).childCount > 0) holder.itemView.findViewById<FrameLayout>(R.id.fl_voice).removeAllViews()
        // 加入
        holder.itemView.findViewById<FrameLayout>(R.id.fl_voice).addView(realView)

        // Toggles playback for this data index, then pauses any GSY video so audio and video do
        // not play at once.
        realView.setOnClickListener {
          listItemAudioPlayer?.togglePlay(holder.layoutPosition - headerLayoutCount)
          // 当前有播放的视频时暂停
          GSYVideoManager.onPause()
        }
        // 最后设置可见
        holder.itemView.findViewById<FrameLayout>(R.id.fl_voice).show()
      }
      GGGD_ITEM_TYPE_VIDEO -> {
        holder.itemView.apply {
          // time video content
          findViewById<TextView>(R.id.tv_video_time).apply {
            text = time
          }

          // new
          findViewById<TextView>(R.id.tv_video_newest).showElseGone {
            holder.layoutPosition == 0
          }
          findViewById<TextView>(R.id.tv_title_date_video).gone()
          news.date?.let {
            findViewById<TextView>(R.id.tv_title_date_video).text = it
            findViewById<TextView>(R.id.tv_title_date_video).show()
          }
          if (news.body?.summary != null) {
            findViewById<TextView>(R.id.tv_video_content).apply {
              text = news.body?.summary
              show()
            }
          } else {
            findViewById<TextView>(R.id.tv_video_content).gone()
          }

          // live
          findViewById<LiveVideoPlayer>(R.id.live_play_video).apply {
            // 如果有封面则用封面，没有则用视频链接
            if (news.body?.attrs?.videoPoster == null) {
              // With no poster, the video url itself is passed as the cover argument.
              setListVideoUrl(news.body?.content, news.body?.content, holder.layoutPosition - headerLayoutCount)
            } else {
              // Same index conversion as the voice row, with the poster as cover.
              setListVideoUrl(news.body?.content, news.body?.attrs?.videoPoster, holder.layoutPosition - headerLayoutCount)
            }
            // Gives the video view the shared audio player so the two can coordinate playback.
            setListItemAudioPlayer(this@TGPointAdapter.listItemAudioPlayer)
          }
        }
      }
      GGGD_ITEM_TYPE_PDF -> {
        holder.itemView.apply {
          // time pdf content
          findViewById<TextView>(R.id.tv_pdf_time).apply {
            text = time
          }

          // new
          findViewById<TextView>(R.id.tv_pdf_newest).showElseGone {
            holder.layoutPosition == 0
          }
          findViewById<TextView>(R.id.tv_title_date_pdf).gone()
          news.date?.let {
            findViewById<TextView>(R.id.tv_title_date_pdf).text = it
            findViewById<TextView>(R.id.tv_title_date_pdf).show()
          }
          if (news.body?.summary != null) {
            findViewById<TextView>(R.id.tv_pdf_content).apply {
              text = news.body?.summary
              show()
            }
          } else {
            findViewById<TextView>(R.id.tv_pdf_content).gone()
          }
          findViewById<TextView>(R.id.tv_pdf_name).apply {
            // PDF name comes from the first accessory, empty when there is none.
            text = news.body?.attrs?.accessorys?.firstOrNull()?.name ?: ""
          }

          // The whole shaped frame is the tap target; it opens the PDF route with the content url
          // and the accessory name as title, using the same "" fallback as the label.
          findViewById<ShapeFrameLayout>(R.id.sfl_pdf).setOnClickListener {
            // 跳转页面，把链接丢进去
            ARouter.getInstance().build("/app/pdf")
              .withString("url", news.body?.content)
              .withString("title", news.body?.attrs?.accessorys?.firstOrNull()?.name ?: "")
              .navigation()
          }
        }
      }
    }
  }
}
