/*
 * Binds chat records into one shared item layout, which holds both sender sides and every content
 * block. Each bind hides everything first, then shows only what the record needs. The current
 * user's own messages fill the right side with plain text. Other senders fill the left side, plus
 * one content block picked by contentType. Audio and video rows use the ListItemAudioPlayer given
 * through setListItemAudioPlayer, with this adapter passed as the AudioItemWrapperProvider.
 * Article rows send a request whose late reply reaches the row only if its tag still matches.
 */
package com.zenvora.qmx.home.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.shape.ShapeFrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.setDynamicSize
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
import com.zenvora.qmx.home.R
import com.zenvora.qmx.user.getCurrentUser
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Every record uses the single item_chat_content layout, so the message kind is shown purely by
 * toggling visibility inside it.
 */
class ChatContentAdapter : BaseQuickAdapter<ChatRecord, BaseViewHolder>(R.layout.item_chat_content),
    AudioItemWrapperProvider<AudioPlayerLayout> {

    /**
     * Builds a new AudioPlayerLayout that fills the row's width (-1 is MATCH_PARENT) and wraps its
     * content in height (-2 is WRAP_CONTENT). itemPosition is not read, so the view does not
     * depend on the position asked for.
     */
    override fun generateAudioItemWrapper(itemPosition: Int): AudioItemWrapper<AudioPlayerLayout> {
        val layout = AudioPlayerLayout(context).also {
            it.layoutParams = ViewGroup.LayoutParams(-1, -2)
        }
        return AudioItemWrapper(layout, null)
    }

    /**
     * Player shared by audio and video rows; it stays null until setListItemAudioPlayer is called.
     */
    private var listItemAudioPlayer: ListItemAudioPlayer? = null

    /**
     * Holders are recycled, so every section is hidden before anything is shown. Without this
     * reset, a row that last showed an image would keep it when rebound to a text message.
     */
    override fun convert(holder: BaseViewHolder, item: ChatRecord) {
        with(holder.itemView) {
            val clLeft = findViewById<ConstraintLayout>(R.id.cl_left)
            clLeft.gone()
            val clRight = findViewById<ConstraintLayout>(R.id.cl_right)
            clRight.gone()
            // 文本
            val chatText = findViewById<TextView>(R.id.class_chat_text)
            chatText.gone()
            // 图片
            val chatImage = findViewById<LinearLayout>(R.id.class_chat_image)
            chatImage.gone()
            //链接
            val chatLink = findViewById<ShapeFrameLayout>(R.id.class_chat_link)
            chatLink.gone()
            // pdf
            val chatPdf = findViewById<ShapeFrameLayout>(R.id.class_chat_pdf)
            chatPdf.gone()
            // 文章
            val chatArticle = findViewById<ShapeFrameLayout>(R.id.class_chat_article)
            chatArticle.gone()
            // 语音
            val chatVoice = findViewById<ShapeFrameLayout>(R.id.class_chat_voice)
            chatVoice.gone()
            // 视频播放
            val chatVideoPlay = findViewById<ShapeFrameLayout>(R.id.class_chat_video_play)
            chatVideoPlay.gone()
            //视频布局
            val chatVideoCover = findViewById<ShapeFrameLayout>(R.id.class_chat_video_cover)
            chatVideoCover.gone()
            // Kotlin == treats two nulls as equal, so with no current user a record with a null
            // userId is drawn on the right side.
            if (item.userId == User.getCurrentUser()?.userId) {
                // contentType is not checked on this side, so the user's own picture or link
                // records show their raw content string as text.
                val clRight = findViewById<ConstraintLayout>(R.id.cl_right)
                clRight.show()
                val ivRight = findViewById<CircleImageView>(R.id.iv_head_right)
                ivRight.setImageUrl(item.avatarUrl)
                val tv = findViewById<TextView>(R.id.tv_time_right)
                // A missing timestamp is formatted as 0L instead of being skipped.
                tv.text = classChatTimeFormat(item.timestamp ?: 0L)
                val tvRight = findViewById<TextView>(R.id.class_chat_text_right)
                tvRight.text = item.content
                val tvName = findViewById<TextView>(R.id.tv_name_right)
                tvName.text = item.nickname
            } else {
                val clLeft = findViewById<ConstraintLayout>(R.id.cl_left)
                clLeft.show()
                val ivLeft = findViewById<CircleImageView>(R.id.iv_head)
                ivLeft.setImageUrl(item.avatarUrl)
                val tvLeft = findViewById<TextView>(R.id.tv_teacher_name)
                tvLeft.text = item.nickname
                val tv = findViewById<TextView>(R.id.tv_time)
                tv.text = classChatTimeFormat(item.timestamp ?: 0L)
                val tvReply = findViewById<TextView>(R.id.tv_reply)
                val tvReplyName = findViewById<TextView>(R.id.tv_reply_name)
                // Only the nickname from replayInfo is shown; both reply labels are hidden again
                // when it is null, so a recycled row never shows an old reply.
                if (item.replayInfo != null) {
                    tvReply.show()
                    tvReplyName.show()
                    tvReplyName.text = item.replayInfo?.nickname
                } else {
                    tvReply.gone()
                    tvReplyName.gone()
                }
                // Exactly one block is shown per known type; an unknown contentType leaves them
                // all hidden, so only the name, avatar and time appear.
                when (item.contentType) {
                    "text" -> {
                        chatText.show()
                        val tvName = findViewById<TextView>(R.id.class_chat_text)
                        tvName.text = item.content
                    }
                    "picture" -> {
                        chatImage.show()
                        val ivChatImage = findViewById<ImageView>(R.id.iv_chat_image)
                        // content holds the image address, the same value later passed as "url" to
                        // the gesture route.
                        ivChatImage.setDynamicSize(item.content)
                        // The caption only checks for null, so an empty contentRemark still shows
                        // an empty caption view.
                        if (item.contentRemark != null) {
                            val tv = findViewById<TextView>(R.id.tv_chat_image)
                            tv.text = item.contentRemark
                            tv.show()
                        } else {
                            findViewById<TextView>(R.id.tv_chat_image).gone()
                        }
                        // The listener is set again on every bind so that it captures this row's
                        // current item, not the record it was last bound to.
                        findViewById<LinearLayout>(R.id.class_chat_image).setOnClickListener {
                            ARouter.getInstance().build("/bbx/gesture")
                                .withString("url", item.content).navigation()
                        }
                    }
                    "link" -> {
                        chatLink.show()
                        val tvLink = findViewById<TextView>(R.id.tv_link)
                        tvLink.text = item.content
                        val tvDetail = findViewById<TextView>(R.id.tv_link_look_detail)
                        tvDetail.text = item.contentRemark
                        findViewById<TextView>(R.id.tv_link).setOnClickListener {
                            ARouter.getInstance().build("/app/web")
                                .withString("url", item.content).navigation()
                        }
                    }
                    "doc" -> {
                        chatPdf.show()
                        findViewById<TextView>(R.id.tv_pdf).text = item.fileName
                        findViewById<ShapeFrameLayout>(R.id.class_chat_pdf).setOnClickListener {
                            ARouter.getInstance().build("/app/pdf")
                                .withString("url", item.content).withString("title", item.fileName)
                                .navigation()
                        }
                    }
                    "article" -> {
                        chatArticle.show()
                        // For articles, content is an id, used both for the detail request and as
                        // the "id" extra of the route.
                        val articleId = item.content
                        val ivArticle = findViewById<ImageView>(R.id.iv_article)
                        val title = findViewById<TextView>(R.id.tv_article_title)
                        val remark = findViewById<TextView>(R.id.tv_remark)
                        // The request completes after convert returns, and its result is written
                        // into the views passed in here only while they still show this article.
                        getArticleDetail(articleId, ivArticle, title, remark)
                        findViewById<ShapeFrameLayout>(R.id.class_chat_article).setOnClickListener {
                            ARouter.getInstance().build("/vip/article_detail")
                                .withString("id", item.content).withInt("type", 0).navigation()
                        }
                    }
                    "audio" -> {
                        chatVoice.show()
                        // headerLayoutCount is subtracted so the index matches the data list, not
                        // the adapter position; togglePlay below uses the same index.
                        val audioItemWrapper = listItemAudioPlayer?.getAudioItemWrapper(
                            this@ChatContentAdapter,
                            holder.layoutPosition - headerLayoutCount
                        )
                        audioItemWrapper?.setSource(item.content)
                        findViewById<TextView>(R.id.tv_voice_title).text = item.fileName
                        // This cast expects the player to be set and to return a wrapper, because
                        // a null result cannot be cast to AudioPlayerLayout.
                        with(audioItemWrapper?.iAudioPlayerView?.realView as AudioPlayerLayout) {
                            this.setContentTitle("")
                            // A view can have only one parent, and addView throws if it is still
                            // attached. So the layout is taken from its old container first, which
                            // also removes any other children there.
                            if (this.parent != null) {
                                (this.parent as ViewGroup).removeAllViews()
                            }
                            val fl = holder.itemView.findViewById<FrameLayout>(R.id.fl_voice)
                            // Clears whatever audio view a previous bind left in this row's slot.
                            if (fl.childCount > 0) {
                                fl.removeAllViews()
                            }
                            fl.addView(this)
                            // A tap toggles audio at the data index and pauses GSYVideoManager, so
                            // a video and a voice clip do not play at once.
                            this.setOnClickListener {
                                listItemAudioPlayer?.togglePlay(holder.layoutPosition - headerLayoutCount)
                                GSYVideoManager.onPause()
                            }
                        }

                    }
                    "video" -> {
                        chatVideoPlay.show()
                        findViewById<TextView>(R.id.tv_video_play_title).text = item.contentRemark
                        findViewById<LiveVideoPlayer>(R.id.item_play_video).run {
                            // content is passed as both of the first two arguments. The position
                            // is the raw layoutPosition, without the header offset used in the
                            // audio branch.
                            this.setListVideoUrl(
                                item.content,
                                item.content,
                                holder.layoutPosition
                            )
                            this.setListItemAudioPlayer(listItemAudioPlayer)
                        }
                    }
                    "record", "live" -> {
                        chatVideoCover.show()
                        val param = item.param
                        val tvTitle = findViewById<TextView>(R.id.tv_video_title)
                        // The title shows only for a non-null, non-empty name. For example, name
                        // "" and name null both hide it.
                        if (param?.name != null) {
                            if (item.param?.name != "") {
                                tvTitle.show()
                                tvTitle.text = item.param?.name
                            } else {
                                tvTitle.gone()
                            }
                        } else {
                            tvTitle.gone()
                        }
                        val tvRemark = findViewById<TextView>(R.id.tv_video_remark)
                        // The remark follows the same rule: it is hidden when contentRemark is
                        // null or "".
                        if (item.contentRemark != null && item.contentRemark != "") {
                            tvRemark.show()
                            tvRemark.text = item.contentRemark
                        } else {
                            tvRemark.gone()
                        }
                        // When param is null, null is passed as the cover address.
                        findViewById<ImageFilterView>(R.id.iv_video_cover).setImageUrl(param?.coverUrl)
                    }
                }
            }
        }
    }

    private fun getArticleDetail(
        articleId: String?,
        imageView: ImageView,
        title: TextView,
        remark: TextView
    ) {
        // The id is stored on the title view, and the reply is applied only if the tag still
        // equals it. Example: the row binds article A and sends a request. It is recycled for
        // article B, which sets the tag to B. A's reply then arrives, sees tag B and is dropped.
        // The check uses equals, so a null id matches a null tag.
        title.tag = articleId
        RetrofitManager.model.getArticleDetail(articleId).filterApiError().subscribeBy { it ->
            if (title.tag != articleId) return@subscribeBy
            // The poster comes from optional attrs; with no attrs, null is passed to setImageUrl.
            imageView.setImageUrl(it.info.attrs?.poster)
            title.text = it.info.title
            remark.text = it.info.summary
        }
    }

    /**
     * Call this before audio rows are bound. The same player is also handed to every
     * LiveVideoPlayer bound afterwards.
     */
    fun setListItemAudioPlayer(player: ListItemAudioPlayer?) {
        listItemAudioPlayer = player
    }

}
