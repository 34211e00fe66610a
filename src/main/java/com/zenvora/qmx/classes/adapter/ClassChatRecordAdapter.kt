/*
 * Binds class chat records into list rows. Each bind first hides every section, then shows either
 * a right-side bubble for "user" records or a left-side staff bubble for "admin" records, and
 * fills the staff bubble according to contentType. Audio rows get their player from a shared
 * ListItemAudioPlayer, which receives this adapter as the AudioItemWrapperProvider. Article rows
 * load their preview over the network and use the title view's tag to drop replies meant for a row
 * that has since been rebound. Tapping an article, document or link opens a routed screen.
 */
package com.zenvora.qmx.classes.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeFrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setDynamicSize
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.classChatTimeFormat
import com.zenvora.http.RetrofitManager
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.ChatRecord
import com.zenvora.http.bean.User
import com.zenvora.mediaplayer.AudioItemWrapper
import com.zenvora.mediaplayer.AudioItemWrapperProvider
import com.zenvora.mediaplayer.AudioPlayerLayout
import com.zenvora.mediaplayer.ListItemAudioPlayer
import com.zenvora.mediaplayer.LiveVideoPlayer
import com.zenvora.qmx.classes.R
import com.zenvora.qmx.user.currentUser
import de.hdodenhof.circleimageview.CircleImageView

class ClassChatRecordAdapter :
    BaseQuickAdapter<ChatRecord, BaseViewHolder>(R.layout.item_class_chat, null),
    AudioItemWrapperProvider<AudioPlayerLayout> {

    /**
     * This player is shared by audio rows and also handed to video rows. It stays null until
     * setListItemAudioPlayer is called.
     */
    private var listItemAudioPlayer: ListItemAudioPlayer? = null
    fun setListItemAudioPlayer(listItemAudioPlayer: ListItemAudioPlayer?) {
        this.listItemAudioPlayer = listItemAudioPlayer
    }

    /**
     * Builds a fresh AudioPlayerLayout that fills the row's width and wraps its height. The
     * itemPosition argument is not used here.
     */
    override fun generateAudioItemWrapper(itemPosition: Int): AudioItemWrapper<AudioPlayerLayout> {
        val player = AudioPlayerLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        return AudioItemWrapper(player, null)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: ChatRecord) {


        // The holder is recycled, so every section is hidden before the one that matches this
        // record is shown. Without this, the previous record's content would stay visible. A type
        // other than "user" or "admin" leaves the whole row hidden.
        holder.itemView.apply {
            findViewById<ConstraintLayout>(R.id.cl_left).gone()
            findViewById<ConstraintLayout>(R.id.cl_right).gone()
            findViewById<TextView>(R.id.class_chat_text).gone()
            findViewById<ImageView>(R.id.class_chat_image).gone()
            findViewById<ShapeFrameLayout>(R.id.class_chat_link).gone()
            findViewById<ShapeFrameLayout>(R.id.class_chat_pdf).gone()
            findViewById<ShapeFrameLayout>(R.id.class_chat_article).gone()
            findViewById<ShapeFrameLayout>(R.id.class_chat_voice).gone()
            findViewById<ShapeFrameLayout>(R.id.class_chat_video_play).gone()
            findViewById<ShapeFrameLayout>(R.id.class_chat_video_cover).gone()


            when (item.type) {
                "user" -> {
                    findViewById<ConstraintLayout>(R.id.cl_right).show()
                    findViewById<CircleImageView>(R.id.iv_head_right).setImageUrl(item.avatarUrl)
                    findViewById<TextView>(R.id.tv_time_right).text =
                        classChatTimeFormat(item.timestamp ?: 0)
                    // User records show their content as text in the right bubble, whatever their
                    // contentType, and a missing timestamp is formatted as 0.
                    findViewById<TextView>(R.id.class_chat_text_right).text = item.content


                    // The current user's own messages get the (我) suffix and a highlight color. If
                    // nobody is signed in, the right side is null, so only a record whose userId
                    // is also null matches.
                    if (item.userId == User.currentUser?.userId) {
                        findViewById<TextView>(R.id.tv_name_right).text = item.nickname + "(我)"
                        findViewById<TextView>(R.id.tv_name_right).setTextColor(Color.parseColor("#4F92EC"))
                    } else {
                        findViewById<TextView>(R.id.tv_name_right).text = item.nickname
                        findViewById<TextView>(R.id.tv_name_right).setTextColor(Color.parseColor("#707070"))
                    }
                }
                "admin" -> {
                    findViewById<ConstraintLayout>(R.id.cl_left).show()
                    findViewById<CircleImageView>(R.id.iv_head).setImageUrl(item.avatarUrl)
                    findViewById<TextView>(R.id.tv_teacher_name).text = item.nickname
                    findViewById<TextView>(R.id.tv_time).text =
                        classChatTimeFormat(item.timestamp ?: 0)
                    findViewById<TextView>(R.id.tv_tag).text = item.param?.tag
                    // Only these three tags change the background. Any other tag, or a null param,
                    // leaves the background the view already had.
                    when (item.param?.tag) {
                        "老师" -> {
                            findViewById<TextView>(R.id.tv_tag).setBackgroundResource(R.drawable.bg_class_chat_tag_red)
                        }
                        "助理" -> {
                            findViewById<TextView>(R.id.tv_tag).setBackgroundResource(R.drawable.bg_class_chat_tag_yellow)
                        }
                        "班班" -> {
                            findViewById<TextView>(R.id.tv_tag).setBackgroundResource(R.drawable.bg_class_chat_tag_blue)
                        }
                    }
                    // The reply caption appears only when replayInfo is present. Otherwise it is
                    // set back to gone, because the view may still show a caption from an earlier
                    // record.
                    if (item.replayInfo != null) {
                        findViewById<TextView>(R.id.tv_reply).show()
                        findViewById<TextView>(R.id.tv_reply_name).show()
                        findViewById<TextView>(R.id.tv_reply_name).text = item.replayInfo?.nickname
                    } else {
                        findViewById<TextView>(R.id.tv_reply).gone()
                        findViewById<TextView>(R.id.tv_reply_name).gone()
                    }


                    when (item.contentType) {
                        "text" -> {
                            findViewById<TextView>(R.id.class_chat_text).show()
                            findViewById<TextView>(R.id.class_chat_text).text = item.content
                        }
                        "picture" -> {
                            findViewById<ImageView>(R.id.class_chat_image).show()
                            findViewById<ImageView>(R.id.class_chat_image).setDynamicSize(item.content)
                        }
                        "record", "live" -> {
                            findViewById<ShapeFrameLayout>(R.id.class_chat_video_cover).show()
                            findViewById<ImageFilterView>(R.id.iv_cover).setImageUrl(item.param?.coverUrl)

                        }

                        "video" -> {
                            findViewById<ShapeFrameLayout>(R.id.class_chat_video_play).show()
                            findViewById<LiveVideoPlayer>(R.id.item_play_video)
                                .setListVideoUrl(item.content, "", holder.layoutPosition)
                            findViewById<LiveVideoPlayer>(R.id.item_play_video)
                                .setListItemAudioPlayer(listItemAudioPlayer)
                        }
                        "audio" -> {
                            findViewById<ShapeFrameLayout>(R.id.class_chat_voice).show()
                            // The wrapper index is the data position, which is layoutPosition
                            // minus headerLayoutCount. For example, layout position 3 with one
                            // header gives index 2, the same index that togglePlay uses below.
                            val wrapper = listItemAudioPlayer?.getAudioItemWrapper<AudioPlayerLayout>(
                                this@ClassChatRecordAdapter,
                                holder.layoutPosition - headerLayoutCount
                            )
                            wrapper?.source = item.content

                            findViewById<TextView>(R.id.tv_voice_title).text = item.fileName
                            // The wrapper's real view is cast to AudioPlayerLayout, the type that
                            // generateAudioItemWrapper creates. Its content title is cleared
                            // because tv_voice_title already shows the file name.
                            val playerView = (wrapper?.iAudioPlayerView?.realView as AudioPlayerLayout)
                                .apply {
                                    setContentTitle("")
                                }
                            // A View can have only one parent, and addView throws if the child is
                            // still attached elsewhere. So a player still sitting in another row's
                            // container is detached by clearing that container.
                            if (playerView.parent != null) {
                                (playerView.parent as ViewGroup).removeAllViews()
                            }

                            findViewById<FrameLayout>(R.id.fl_voice)
                                .apply {
                                    // Removes any player this recycled container held from an
                                    // earlier binding.
                                    if (childCount > 0) removeAllViews()
                                    addView(playerView)

                                    // Tapping toggles this row's audio and pauses GSY video
                                    // playback, so audio and a video do not play at the same time.
                                    playerView.setOnClickListener {
                                        listItemAudioPlayer?.togglePlay(holder.layoutPosition - headerLayoutCount)
                                        GSYVideoManager.onPause()
                                    }
                                }
                        }
                        "article" -> {
                            findViewById<ShapeFrameLayout>(R.id.class_chat_article).show()
                            // The section is shown at once, and its poster, title and summary are
                            // filled in asynchronously when the response arrives.
                            getArticleDetail(
                                item.content, findViewById(R.id.iv_article),
                                findViewById(R.id.tv_article_title),
                                findViewById(R.id.tv_remark)
                            )

                            // Opens the article detail route with the article id taken from
                            // content and type set to 1.
                            findViewById<ShapeFrameLayout>(R.id.class_chat_article).setOnClickListener {
                                ARouter.getInstance().build("/vip/article_detail")
                                    .withString("id", item.content)
                                    .withInt("type", 1)
                                    .navigation()
                            }


                        }
                        "doc" -> {
                            findViewById<ShapeFrameLayout>(R.id.class_chat_pdf).show()
                            findViewById<TextView>(R.id.tv_pdf).text = item.contentRemark

                            findViewById<ShapeFrameLayout>(R.id.class_chat_pdf).setOnClickListener {
                                // The document is opened by its URL, with fileName as the screen
                                // title, while the row's label shows contentRemark.
                                ARouter.getInstance().build("/app/pdf")
                                    .withString("url", item.content)
                                    .withString("title", item.fileName)
                                    .navigation()
                            }
                        }
                        "link" -> {
                            findViewById<ShapeFrameLayout>(R.id.class_chat_link).show()
                            findViewById<TextView>(R.id.tv_link).text = item.contentRemark
                            // Only the detail text view opens the link in the web route; tapping
                            // the rest of the link section does nothing here.
                            findViewById<TextView>(R.id.tv_link_look_detail).setOnClickListener {
                                ARouter.getInstance().build("/app/web").withString("url", item.content).navigation()
                            }
                        }

                    }
                }

            }
        }


    }

    /**
     * 主动发生请求获取文章
     */
    @SuppressLint("CheckResult")
    private fun getArticleDetail(
        articleId: String?,
        iv_article: ImageView,
        tv_title: TextView,
        tv_remark: TextView
    ) {
        // Tags the title view with the requested id, so a late response can check whether the view
        // still belongs to this article.
        tv_title.tag = articleId
        RetrofitManager.model.getArticleDetail(articleId).filterApiError().subscribeBy {
            // For example, a row bound to article A is rebound to article B before A's reply
            // arrives. The tag now equals B, so A's data is dropped instead of overwriting B's
            // preview.
            if (tv_title.tag == articleId) {
                iv_article.setImageUrl(it.info.attrs?.poster)
                tv_title.text = it.info.title
                tv_remark.text = it.info.summary
            }
        }
    }
}
