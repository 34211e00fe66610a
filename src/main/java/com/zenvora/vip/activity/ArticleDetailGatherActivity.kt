/*
 * Shows one article fetched by id_2, with the header chosen by type and the body chosen by the
 * article's contentType. onCreate fills the fields from intent extras, requests the article and
 * records a "news" bury event. When the response carries an article id, refreshUI first sets the
 * header for type 0–4 and loads the HTML into view_x5web. It then swaps in a text, image, audio,
 * video or file view for a recognized contentType. A response without an id only gets the hot-news
 * list. onPause pauses the audio and video players, and onDestroy releases them and tears down the
 * web view.
 */
package com.zenvora.vip.activity

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SpannableStringUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.BaseActivity
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.show
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.utils.FragmentShowHelper
import com.zenvora.base.utils.getNewsTime
import com.zenvora.base.utils.setHtmlData
import com.zenvora.common.BuryService
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.ArticleInfo
import com.zenvora.http.bean.DataBury
import com.zenvora.mediaplayer.AudioItemWrapper
import com.zenvora.mediaplayer.AudioPlayerLayout
import com.zenvora.mediaplayer.ListItemAudioPlayer
import com.zenvora.mediaplayer.MediaLifeCycle
import com.zenvora.qmx.user.ShareDialog
import com.zenvora.vip.R
import kotlinx.android.synthetic.main.activity_article_detail_gather.*

// Article detail page; the layout depends on the intent's type and the article's content type
class ArticleDetailGatherActivity :BaseActivity(){
    // Filled from the "id" extra during injection; the article id sent to getArticleDetail and the
    // bury event, left as "" when the intent has no extras.
    @JvmField
    var id_2:String=""

    // Picks the header layout in refreshUI; only 0 to 4 are handled, and any other value leaves
    // the header views as the layout declares them.
    @JvmField
    var type = 0
    // Null until the detail response arrives; refreshUI returns early while it is null.
    private var  info :ArticleInfo?=null
    private var itemAudioPlayer :ListItemAudioPlayer ?=null
    // Built on the first tap and kept, so later taps toggle the same item.
    private var audioItemWrapper :AudioItemWrapper<AudioPlayerLayout> ?=null
    private var playerLayout: AudioPlayerLayout?=null
    // Passed to the hot-news fragment as its "type" argument.
    @JvmField
    var isTourist:Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(R.color.white)
        setContentView(R.layout.activity_article_detail_gather)
        // Must run before getArticleDetail, because the request reads id_2 and refreshUI reads
        // type; before injection they hold "" and 0.
        ARouter.getInstance().inject(this)
        iv_title.setOnClickListener {
            onBackPressed()
        }
        getArticleDetail()
        BuryService.bury("news", DataBury(id_2))
    }

    private fun handleAudioViewClick(path: String?) {
        // playerLayout is set in the audio branch of refreshUI before this click listener exists,
        // so the cast has a value here; a later call with another path still reuses the first
        // wrapper.
        if (audioItemWrapper == null) {
            audioItemWrapper = AudioItemWrapper(
                playerLayout as AudioPlayerLayout,
                path
            )
        }
        // Toggles between play and pause; does nothing if the audio branch never created the
        // player.
        itemAudioPlayer?.togglePlay(audioItemWrapper)
    }


    override fun onPause() {
        super.onPause()
        itemAudioPlayer?.pause()
        GSYVideoManager.onPause()
    }

    override fun onDestroy() {
        //web:
        //销毁webView
        if (view_x5web!=null){
            // The web view is detached from its parent before it is stopped, stripped of
            // JavaScript, cleared and destroyed.
            if (view_x5web?.parent!=null){
            //是否有父视图
            var parent: ViewGroup =view_x5web?.parent as ViewGroup
            parent.removeView(view_x5web)
        }
            view_x5web?.stopLoading()
            view_x5web?.getSettings()?.setJavaScriptEnabled(false)
            view_x5web?.clearHistory()
            view_x5web?.clearView()
            view_x5web?.removeAllViews()
            view_x5web?.destroy()
        }

        // Videos are released unless the caller passed "from" equal to "Living", in which case
        // GSYVideoManager's videos are left unreleased.
        if (intent.getStringExtra("from")!= "Living"){
            // 释放所有
            GSYVideoManager.releaseAllVideos()
        }
        itemAudioPlayer?.release()
        super.onDestroy()
    }

    // While a video is in its full window, backFromWindowFull returns true and back only leaves
    // that window; otherwise RESULT_OK is set before the page closes.
    override fun onBackPressed() {
        //先返回正常状态
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    private fun getArticleDetail() {
        // Bound to ON_DESTROY, so the callback below does not touch the views after the page is
        // destroyed.
        RetrofitManager.model.getArticleDetail(id_2)
            .bindUntilEvent(
                this@ArticleDetailGatherActivity,
                Lifecycle.Event.ON_DESTROY
            )
            .filterApiError()
            .subscribeBy {
                info = it.info
                // An article with an id gets the full render; without one only the hot list is
                // shown. The share button is wired in both cases and reads info when tapped.
                if ( it.info.id !=null){
                    refreshUI()
                }else{
                    initNewList()
                }
                iv_share.setOnClickListener {
                    ShareDialog(this,info?.convertToShareContent()).show()
                }
            }

    }

    private fun refreshUI() {
        if (info==null) return
        val contentType = info?.contentType
        tv_time.text = info?.publishTime?.getNewsTime()
        val content = info?.content
        tv_tag.text = "${info?.attrs?.articleSource} | ${info?.attrs?.editor}"
        // Null counts count as 0, e.g. realReadCount 120 and readingQuantity 30 give "150次阅读".
        var  countNum =  (info?.realReadCount ?:0)+ (info?.readingQuantity ?:0)
        tv_read_num.text = "${countNum}次阅读"
        // The "source | editor" tag is hidden whenever articleSource is null or empty, even when
        // an editor is set.
        tv_tag.goneElseShow { info?.attrs?.articleSource.isNullOrEmpty() }
        // Cases 0, 2 and 4 set the same views, and case 3 adds the summary. Only case 1 shows the
        // split line and read count and also loads the hot list.
        when(type){
            0->{
                tv_read_num.showElseGone { type==0 }
                view_x5web.show()
                tv_page_title.text = "详情"
                view_split.gone()
                tv_hot.gone()
                iv_share.gone()
                tv_article_title.text = info?.title
                cl_abstract.gone()
                tv_read_num.gone()
                // The body HTML is loaded with a null base URL after passing through setHtmlData.
                view_x5web.loadDataWithBaseURL(null, content?.setHtmlData(), "text/html" , "UTF-8", null);
            }
            1->{
                view_x5web.show()
                tv_page_title.text = "启明星资讯"
                view_split.show()
                tv_article_title.text =  info?.title
                cl_abstract.goneElseShow { info?.summary.isNullOrEmpty() }
                tv_read_num.show()
                // Bold prefix followed by the summary, or by "" when the summary is null.
                tv_abstract.text = SpannableStringUtils.Builder().append("摘要 | ").setBold().append(info?.summary?:"").create()
                view_x5web.loadDataWithBaseURL(null, content?.setHtmlData(), "text/html" , "UTF-8", null);
                initNewList()
            }
            2->{
                tv_read_num.showElseGone { type==0 }
                view_x5web.show()
                tv_page_title.text = "详情"
                view_split.gone()
                tv_hot.gone()
                iv_share.gone()
                tv_article_title.text = info?.title
                cl_abstract.gone()
                tv_read_num.gone()
                view_x5web.loadDataWithBaseURL(null, content?.setHtmlData(), "text/html" , "UTF-8", null);

            }
            3->{
                tv_read_num.showElseGone { type==0 }
                view_x5web.show()
                tv_page_title.text = "详情"
                view_split.gone()
                tv_hot.gone()
                iv_share.gone()
                tv_article_title.text = info?.title
                cl_abstract.goneElseShow { info?.summary.isNullOrEmpty() }
                tv_abstract.text = SpannableStringUtils.Builder().append("摘要 | ").setBold().append(info?.summary?:"").create()
                tv_read_num.gone()
                view_x5web.loadDataWithBaseURL(null, content?.setHtmlData(), "text/html" , "UTF-8", null);
            }
            4->{
                tv_read_num.showElseGone { type==0 }
                view_x5web.show()
                tv_page_title.text = "详情"
                view_split.gone()
                tv_hot.gone()
                iv_share.gone()
                tv_article_title.text = info?.title
                cl_abstract.gone()
                tv_read_num.gone()
                view_x5web.loadDataWithBaseURL(null, content?.setHtmlData(), "text/html" , "UTF-8", null);
            }
        }
        // Each recognized content type hides view_x5web, which was loaded above. An unrecognized
        // type leaves the HTML view as the body.
        when (contentType ) {
            "text/plain" -> {
                //文本
                tv_rich_content.text = content?.replace("\\n", "\n")
                tv_rich_content.show()
                view_x5web.gone()
            }
            "image/url" -> {
                //图片
                iv.show()
                iv.setImageUrl(content)
                iv.setOnClickListener {
                    // Opens the "/bbx/gesture" route with the same image URL.
                    ARouter.getInstance().build("/bbx/gesture")
                        .withString("url", content)
                        .navigation()
                }
                tv_rich_content.gone()
                view_x5web.gone()

            }
            "audio/url" -> {
                //语音
                var title = info?.attrs?.accessorys?.firstOrNull()?.name ?: ""
                val length = info?.attrs?.accessorys?.firstOrNull()?.contentLength ?: 0
                playerLayout = AudioPlayerLayout(this)
                playerLayout?.apply {
                    setContentTitle(title) // 语音标题
                    setTotalTime(length) // 语音时长
                    itemAudioPlayer = ListItemAudioPlayer()
                    // itemAudioPlayer is created and tied to this page's lifecycle here;
                    // handleAudioViewClick relies on this branch having run.
                    MediaLifeCycle.createLifecycleProvider(this@ArticleDetailGatherActivity, itemAudioPlayer!!) // 指定相应页面以处理生命周期
                    setOnClickListener {
                        handleAudioViewClick(content)
                    }
                }
                fl_voice.show()
                // Clears earlier children so fl_voice holds only this player.
                if (fl_voice.childCount > 0) {
                    fl_voice.removeAllViews()
                }
                fl_voice.addView(playerLayout)
                tv_rich_content.gone()
                view_x5web.gone()
            }
            "video/url" -> {
                // 视频
                live_play_video.show()
                // Without a poster, the video URL itself is passed as the poster.
                if (info?.attrs?.videoPoster!=null){
                    live_play_video.setCommonVideoUrl(this, content, info?.attrs?.videoPoster)
                }else{

                    live_play_video.setCommonVideoUrl(this, content, content)
                }

                tv_rich_content.gone()
                view_x5web.gone()
            }
            "file/url" -> {
                //pdf
                tv_pdf.show()
                // Name and URL come from the first accessory. A tap opens "/app/pdf" with them,
                // using "" when there is no accessory.
                val fileName = info?.attrs?.accessorys?.firstOrNull()?.name?:""
                val pdfUrl = info?.attrs?.accessorys?.firstOrNull()?.url?:""
                tv_pdf.text = fileName
                tv_pdf.setOnClickListener {
                    ARouter.getInstance().build("/app/pdf")
                        .withString("url", pdfUrl)
                        .withString("title",fileName)
                        .navigation()
                }
                tv_rich_content.gone()
                view_x5web.gone()
            }

        }
    }

    // Loads the "/home/app-news" fragment with data "qmx-zixun-hot" and the isTourist flag, and
    // shows it in fl_list under the tag "Hot-news"; nothing is shown if navigation returns null.
    private fun initNewList() {
        val showHelper = FragmentShowHelper(R.id.fl_list, supportFragmentManager)
        var fragment = ARouter.getInstance().build("/home/app-news").navigation() as BaseFragment?
        fragment?.arguments = bundleOf(Pair("data", "qmx-zixun-hot"), Pair("type", isTourist))
        fragment?.let { it->
            showHelper.showFragment(it, "Hot-news")
        }

    }


}
