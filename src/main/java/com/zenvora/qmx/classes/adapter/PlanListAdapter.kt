/*
 * Binds each study plan task to one list row. It first resets the interaction view and hides every
 * content section, then shows and fills only the section that matches the task's type string.
 * Audio rows take their player view from the shared ListItemAudioPlayer and move it into the row's
 * container, so they need that player to be set first. Video rows receive the same player. Doc,
 * link and article rows open other screens through ARouter paths. Article rows also fetch their
 * details over the network and keep the pending request in the view's tag.
 */
package com.zenvora.qmx.classes.adapter

import android.view.ViewGroup

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.show
import com.zenvora.http.RetrofitManager
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.PlanTaskInfo
import com.zenvora.mediaplayer.AudioItemWrapper
import com.zenvora.mediaplayer.AudioItemWrapperProvider
import com.zenvora.mediaplayer.AudioPlayerLayout
import com.zenvora.mediaplayer.ListItemAudioPlayer
import com.zenvora.qmx.classes.R
import com.zenvora.qmx.classes.widget.StudyPlanArticleView
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.item_plan_list.view.*

class PlanListAdapter : BaseQuickAdapter<PlanTaskInfo , BaseViewHolder>(R.layout.item_plan_list) , AudioItemWrapperProvider<AudioPlayerLayout> {

    // This player is shared by all audio and video rows. It stays null until
    // setListItemAudioPlayer is called, and it is read again on every bind.
    private var listItemAudioPlayer: ListItemAudioPlayer? = null

    fun setListItemAudioPlayer(listItemAudioPlayer: ListItemAudioPlayer?) {
        this.listItemAudioPlayer = listItemAudioPlayer
    }

    // itemPosition is ignored: each call builds a new AudioPlayerLayout that fills the parent's
    // width and wraps its content's height, and wraps it with a null second argument.
    override fun generateAudioItemWrapper(itemPosition: Int): AudioItemWrapper<AudioPlayerLayout> {
        val layout = AudioPlayerLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return AudioItemWrapper(layout, null)
    }

    // Rows are recycled, so every section is hidden before one is shown. Without the gone() calls,
    // a row last used for a video could keep showing its player under a text task.
    override fun convert(holder: BaseViewHolder, item: PlanTaskInfo) {
        //类型 video视频 doc文档 text文本 picture图片 link站内连接 article文章 live直播 record录播 audio语音
        val view = holder.itemView
        //加载全部的view
        view.user_interact_view.setDefaultStatus()
        // The interaction view is reset and refilled on each bind, so homework, clock-in and
        // questionnaire content from a recycled row does not carry over.
        view.user_interact_view.setWorkContent(item.workUrl, item.workTitle)
        view.user_interact_view.setClickContent(item.taskId, item.clockInTitle)
        view.user_interact_view.setQuestionContent(
            item.questionnaireUrl,
            item.questionnaireTitle
        )

        val studyPlanText = view.study_plan_text  //文本、图片
        studyPlanText.gone()
        val studyPlanArticle = view.study_plan_article   //文章
        studyPlanArticle.gone()
        val studyPlanVoice = view.study_plan_voice  // 语音
        studyPlanVoice.gone()
        val studyPlanVideoCover = view.study_plan_video_cover   // 直播、录播封面
        studyPlanVideoCover.gone()
        val studyPlanVideoPlay = view.study_plan_video_play  //视频
        studyPlanVideoPlay.gone()
        val pdfView = view.study_plan_pdf  //pdf
        pdfView.gone()
        val h5View = view.study_plan_2h5  //h5
        h5View.gone()

        val ivType = view.iv_type
        ivType.gone()

        view.tv_title.text = item.title
        // Live and record tasks share the cover view. The badge image follows param.state; a null
        // or unlisted state leaves whatever image the icon last had, even though the icon is
        // shown.
        if (item.type == "live" || item.type == "record") {
            //处理直播和录播
            ivType.show()
            studyPlanVideoCover.show()
            studyPlanVideoCover.setInfo(item.remark, item.param)
            when(item.param?.state){
                "live_being" -> ivType.setImageResource(R.drawable.bg_living_red)
                "live_wait" -> ivType.setImageResource(R.drawable.bg_living_blue)
                "live_over" -> ivType.setImageResource(R.drawable.bg_living_gray)
                "live_replay" -> ivType.setImageResource(R.drawable.bg_living_yellow)
            }


        } else if (item.type == "audio") {
            //音频
            studyPlanVoice.show()
            // The position excludes headers: with one header, the row at layoutPosition 3 asks for
            // item 2. The click toggle below uses the same index, so both refer to one audio item.
            val audioItemWrapper = listItemAudioPlayer?.getAudioItemWrapper(this , holder.layoutPosition - headerLayoutCount)
            audioItemWrapper?.source = item.content
            view.tv_voice_content.text = item.remark
            val audioPlayerView = audioItemWrapper?.iAudioPlayerView?.realView as AudioPlayerLayout
            audioPlayerView.setContentTitle(item.title)
            // After recycling, the layout may still sit in another row's container. A view that
            // has a parent cannot be added again, so its old parent is emptied first.
            if (audioPlayerView.parent != null) {
                (audioPlayerView.parent as ViewGroup).removeAllViews()
            }
            // This clears a player left from this row's earlier bind, so the container holds just
            // one.
            if (view.fl_voice.childCount > 0) {
                view.fl_voice.removeAllViews()
            }

            view.fl_voice.addView(audioPlayerView)
            audioPlayerView.setOnClickListener {
                listItemAudioPlayer?.togglePlay(holder.layoutPosition - headerLayoutCount)
                // Pausing the video manager stops a playing video when audio is toggled, so the
                // two do not play at once.
                com.shuyu.gsyvideoplayer.GSYVideoManager.onPause()
            }

        } else if (item.type == "video") {
            //视频
            studyPlanVideoPlay.show()
            view.item_play_video.setListVideoUrl(item.content , item.coverUrl , holder.layoutPosition)
            view.item_play_video.setListItemAudioPlayer(listItemAudioPlayer)

        } else if (item.type == "doc") {
            //文档
            pdfView.show()
            view.tv_pdf_content.text = item.remark
            view.sb_doc_name.text = item.fileName
            // The listener is set anew on each bind and captures this item, so a recycled row
            // opens the current document and not the previous one.
            view.sb_doc_name.setOnClickListener {
                ARouter.getInstance().build("/app/pdf")
                    .withString("url" , item.content)
                    .withString("title" , item.fileName)
                    .navigation()
            }

        } else if (item.type == "picture") {
            //图片
            studyPlanText.show()
            // Picture and text tasks share one view. Picture passes remark as text and content as
            // an image; text passes content as text only.
            view.study_plan_text.setGone()
            view.study_plan_text.setText(item.remark)
            view.study_plan_text.setImageView(item.content)

        } else if (item.type == "text") {
            //文本
            studyPlanText.show()
            view.study_plan_text.setGone()
            view.study_plan_text.setText(item.content)

        } else if (item.type == "link") {
            //外链
            h5View.show()
            view.tv_2h5_content.text = item.remark
            view.tv_2h5_look_detail.setOnClickListener {
                ARouter.getInstance().build("/app/web")
                    .withString("url" , item.content)
                    .navigation()
            }
        } else if (item.type == "article") {
            //文章
            studyPlanArticle.show()
            // For articles, content holds the article id. The same value is used for the fetch and
            // as the id extra of the detail screen.
            getArticleDetail(item.content, studyPlanArticle)
            studyPlanArticle.setOnClickListener {
                ARouter.getInstance()
                    .build("/vip/article_detail")
                    .withString("id" , item.content)
                    .withInt("type" , 0)
                    .navigation()

            }

        }
    }

    // The id is passed through even when null. The view is filled only when the call gets past
    // filterApiError; the request of the view's previous bind is disposed first.
    private fun getArticleDetail(id: String?, studyPlanArticle: StudyPlanArticleView) {
        (studyPlanArticle.tag as? Disposable)?.dispose()
        // Keeping the Disposable in the tag lets the next bind of this view cancel it, so a late
        // response for an old item cannot overwrite the new article.
        studyPlanArticle.tag = RetrofitManager.model.getArticleDetail(id).filterApiError().subscribeBy {
            studyPlanArticle.setArticleInfo(it.info)
        }
    }
}
