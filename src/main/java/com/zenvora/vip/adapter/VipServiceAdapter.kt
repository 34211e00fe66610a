/*
 * Binds a list of VipService entries into one of several row layouts, chosen by view type: text or
 * image, audio, PDF file, video or live lesson, or an empty placeholder. Each row reads only the
 * first entry of its item's list, fills the matching views, and opens the entry's detail page
 * through ARouter when tapped, if it has one. Live lessons that are waiting to start share a
 * single CountDownTimer for the whole adapter. That timer is tied to one row view and is cancelled
 * when that row is recycled, when type changes, or when onDestory runs. Audio rows take their
 * player views from an external ListItemAudioPlayer, which calls back generateAudioItemWrapper to
 * build them.
 */
package com.zenvora.vip.adapter

import android.net.Uri
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.helper.ShapeBuilder
import com.allen.library.shape.ShapeButton
import com.allen.library.shape.ShapeTextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.ktx.getColors
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.goneElseShow
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.listener.OnItemClickListener
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.time2CountDown
import com.zenvora.base.utils.time2Str
import com.zenvora.base.widget.RoundCornerImageView
import com.zenvora.common.BuryService
import com.zenvora.common.startPDF
import com.zenvora.design.ColorService
import com.zenvora.http.bean.DataBury
import com.zenvora.http.bean.VipBody
import com.zenvora.http.bean.VipService
import com.zenvora.mediaplayer.AudioItemWrapper
import com.zenvora.mediaplayer.AudioItemWrapperProvider
import com.zenvora.mediaplayer.AudioPlayerLayout
import com.zenvora.mediaplayer.ListItemAudioPlayer
import com.zenvora.vip.R

/**
 * @description :专属服务
 */
class VipServiceAdapter @JvmOverloads constructor(datas: ArrayList<VipService>? = null) :
    BaseMultiItemQuickAdapter<VipService, BaseViewHolder>(datas),
    AudioItemWrapperProvider<AudioPlayerLayout> {
    /**
     * Gives out audio wrappers by position, and togglePlay controls playback. Positions passed to
     * it exclude header rows.
     */
    private var listItemAudioPlayer: ListItemAudioPlayer? = null
    /**
     * Only one countdown runs at a time across all rows, because a new one starts only while this
     * is null.
     */
    private var timer: CountDownTimer? = null
    /**
     * The row view the running timer writes into, so onViewRecycled can stop the timer when
     * exactly that row is reused.
     */
    private var timerView: View? = null
    /**
     * A 20dp bottom gap, used on the last empty row and on summary text that is not truncated.
     */
    private val marginBottom: Int by lazy { 20.getDp().toInt() }
    private var listener: OnItemClickListener? = null
    /**
     * Red rounded background with a 4f corner radius for the watch-live button.
     */
    private val redBuild: ShapeBuilder by lazy { ShapeBuilder().setShapeCornersRadius(4f).setShapeSolidColor(ColorService.profitColor) }
    /**
     * Blue rounded background with a 4f corner radius for the watch-replay button.
     */
    private val blueBuild: ShapeBuilder by lazy { ShapeBuilder().setShapeCornersRadius(4f).setShapeSolidColor(context.getColors(R.color.blue)) }
    /**
     * Sent as the analytics payload when a video row is tapped. Setting it drops the timer so a
     * later bind can start a fresh countdown, but timerView is left as it was.
     */
    var type: String = "ZYBVIP"
        set(value) {
            field = value
            timer?.cancel()
            timer = null
        }

    /**
     * Three text-like types share one layout, so convert branches on holder.itemViewType rather
     * than on the layout.
     */
    init {
        addItemType(VipService.TYPE_TEXT_IMG, R.layout.item_vip_text_img_view)
        addItemType(VipService.TYPE_VOICE, R.layout.item_vip_audio_view)
        addItemType(VipService.TYPE_PDF, R.layout.item_vip_file_view)
        addItemType(VipService.TYPE_VIDEO, R.layout.item_vip_video_view)
        addItemType(VipService.TYPE_NONE, R.layout.item_vip_none_view)
        addItemType(VipService.TYPE_ARTICAL, R.layout.item_vip_text_img_view)
        addItemType(VipService.TYPE_TEXT, R.layout.item_vip_text_img_view)
    }

    override fun convert(holder: BaseViewHolder, item: VipService) {
        holder.itemView.apply {
            val tv_header = findViewById<TextView>(R.id.tv_service_type)
            tv_header.text = item.name

            val group_time = findViewById<Group>(R.id.group_time)
            // The publish-time group is hidden only on the empty placeholder row.
            group_time.showElseGone { holder.itemViewType != VipService.TYPE_NONE }

            //item之间的间距
            val itemPosition = holder.bindingAdapterPosition

            // Only the last row gets the gap. For example, with itemCount 5 the row at position 4
            // gets 20dp and every other row gets 0.
            if (holder.itemViewType == VipService.TYPE_NONE) {
                val param =
                    (findViewById<TextView>(R.id.tv_empty_data).layoutParams as LinearLayout.LayoutParams)
                param.bottomMargin =
                    if (itemPosition == itemCount - 1) marginBottom else 0
                findViewById<TextView>(R.id.tv_empty_data).layoutParams = param
            } else {
                // Only the first entry of the list is displayed.
                val normalItem = item.list?.first()
                val content = normalItem?.body
                findViewById<TextView>(R.id.tv_time).text =
                    normalItem?.publishTime?.time2Str("HH:mm")

                //图文
                val service_title =
                    if (content?.title.isNullOrEmpty()) content?.content else content?.title
                // When an entry has a detail page, the title is clamped to 2 lines and the summary
                // to 1, the "watch all" label shows, and tapping the row navigates. Otherwise the
                // text is unclamped and tapping does nothing.
                val summary = normalItem?.hasDetail ?: false
                val maxRow = if (summary) 2 else Int.MAX_VALUE
                // The divider is hidden under the last row.
                findViewById<View>(R.id.line).goneElseShow {
                    itemPosition == itemCount - 1
                }

                when (holder.itemViewType) {
                    //图文
                    VipService.TYPE_TEXT_IMG, VipService.TYPE_ARTICAL, VipService.TYPE_TEXT -> {
                        findViewById<TextView>(R.id.tv_title_text).text = service_title
                        // TYPE_TEXT shows the full content; the other two types show the summary.
                        val contentStr =
                            if (holder.itemViewType == VipService.TYPE_TEXT) content?.content else content?.summary
                        findViewById<TextView>(R.id.tv_summary_text).text = contentStr
                        findViewById<TextView>(R.id.tv_title_text).maxLines = maxRow
                        findViewById<TextView>(R.id.tv_summary_text).maxLines = if (summary) 1 else Int.MAX_VALUE

                        findViewById<TextView>(R.id.tv_watch_all).showElseGone { summary }
                        val param =
                            (findViewById<TextView>(R.id.tv_summary_text).layoutParams as LinearLayout.LayoutParams)
                        // Truncated summaries sit directly above the "watch all" label, so only
                        // untruncated ones get the bottom gap.
                        param.bottomMargin = if (summary) 0 else marginBottom
                        findViewById<TextView>(R.id.tv_summary_text).layoutParams = param

                        // The summary view is collapsed when there is no text to show.
                        findViewById<TextView>(R.id.tv_summary_text).goneElseShow { contentStr.isNullOrEmpty() }
                    }

                    //语音
                    VipService.TYPE_VOICE -> {
                        findViewById<TextView>(R.id.tv_summary_audio).text = content?.title
                        findViewById<TextView>(R.id.tv_summary_audio).maxLines = maxRow
                        setVoiceData(this, content, itemPosition)
                    }
                    //pdf
                    VipService.TYPE_PDF -> {
                        // Uses the name of the first attachment, or an empty string when the
                        // attachment list is null or empty.
                        val pdfName = content?.attrs?.accessorys.let {
                            if (it.isNullOrEmpty()) ""
                            else it.first()?.name.toString()
                        }
                        findViewById<TextView>(R.id.tv_title_file).text = content?.title
                        findViewById<TextView>(R.id.tv_title_file).maxLines = maxRow
                        findViewById<ShapeTextView>(R.id.btn_pdf).text = pdfName
                        findViewById<ShapeTextView>(R.id.btn_pdf).setOnClickListener {
                            // Opens the document whose source is the body's content field, using
                            // the attachment name as its title.
                            startPDF(content?.content, pdfName)
                        }
                    }
                    //音视频
                    VipService.TYPE_VIDEO -> {
                        val lesson = content?.lesson
                        findViewById<RoundCornerImageView>(R.id.iv_img).setImageUrl(lesson?.coverUrl)
                        findViewById<TextView>(R.id.tv_video_title).text = lesson?.lessonName
                        findViewById<TextView>(R.id.tv_video_des).text = lesson?.remark

                        findViewById<TextView>(R.id.tv_video_des).goneElseShow { lesson?.remark.isNullOrEmpty() }

                        val liveState = lesson?.state
                        // Booking buttons are set up only while the lesson is waiting. Exactly one
                        // of "book" and "booked" is visible, and both pass the position and lesson
                        // to the listener.
                        if (liveState == "live_wait") {
                            val isSubscribeState = lesson?.subscribeState ?: false
                            findViewById<ShapeButton>(R.id.btn_video_book).goneElseShow { isSubscribeState }
                            findViewById<ShapeButton>(R.id.btn_video_book_success).showElseGone { isSubscribeState }
                            findViewById<ShapeButton>(R.id.btn_video_book).setOnClickListener {
                                listener?.click(itemPosition, lesson)
                            }
                            findViewById<ShapeButton>(R.id.btn_video_book_success).setOnClickListener {
                                listener?.click(itemPosition, lesson)
                            }
                        }

                        // A missing start timestamp becomes 0, which makes the remaining time
                        // negative, so no countdown starts.
                        setLiveState(this, liveState, lesson?.startTimestamp ?: 0L)
                    }
                }

                setOnClickListener {
                    if (summary) {
                        // The analytics event fires only for video rows and carries the current
                        // type.
                        if (holder.itemViewType == VipService.TYPE_VIDEO) BuryService.bury("live_service", DataBury(type))
                        // Opens the detail URL through the "/app/filter" route with type 2.
                        ARouter.getInstance().build("/app/filter").withParcelable("scheme_uri", Uri.parse(normalItem?.detailUrl))
                            .withInt("type", 2).navigation()
                    }
                }
            }
        }
    }

    /**
     * Partial rebind used when payloads are present. It refreshes only the booking buttons of
     * video rows. For example, subscribed and live_wait shows only "booked", while live_being
     * hides both buttons.
     */
    override fun convert(holder: BaseViewHolder, item: VipService, payloads: List<Any>) {
        holder.itemView.apply {
            if (holder.itemViewType == VipService.TYPE_VIDEO) {
                val lesson = item.list?.first()?.body?.lesson
                val was_live = lesson?.state
                val isSubscribeState = lesson?.subscribeState ?: false
                findViewById<ShapeButton>(R.id.btn_video_book).goneElseShow { isSubscribeState || was_live != "live_wait" }
                findViewById<ShapeButton>(R.id.btn_video_book_success).showElseGone { isSubscribeState && was_live == "live_wait" }
            }
        }
    }

    /**
     * 状态
     */
    private fun setLiveState(itemView: View, liveState: String?, countDownTime: Long = 0L) {
        // live_wait shows the countdown and the state icon. live_being shows the icon and the live
        // button. live_replay shows only the live button. Any other state hides all three.
        itemView.apply {
            findViewById<ShapeTextView>(R.id.tv_time_count).showElseGone { liveState == "live_wait" }
            findViewById<ImageView>(R.id.iv_live_state).showElseGone { liveState == "live_wait" || liveState == "live_being" }
            findViewById<ShapeButton>(R.id.btn_live).showElseGone { liveState == "live_replay" || liveState == "live_being" }
            when (liveState) {
                "live_wait" -> {
                    // Remaining time is the start timestamp minus now. A start 90 seconds away
                    // gives 90000 ms.
                    startCountDown(itemView, countDownTime - System.currentTimeMillis())
                    findViewById<ImageView>(R.id.iv_live_state).setImageResource(R.drawable.bg_live_wait)
                }
                "live_being" -> {
                    redBuild.into(findViewById<ShapeButton>(R.id.btn_live))
                    findViewById<ShapeButton>(R.id.btn_live).text = "观看直播"
                    // The waiting and live branches each set their own icon, while replay leaves
                    // the icon hidden.
                    findViewById<ImageView>(R.id.iv_live_state).setImageResource(R.drawable.bg_living)
                }
                "live_replay" -> {
                    blueBuild.into(findViewById<ShapeButton>(R.id.btn_live))
                    findViewById<ShapeButton>(R.id.btn_live).text = "观看回放"
                }
            }
        }
    }

    //倒计时
    private fun startCountDown(itemView: View, total: Long) {
        itemView.apply {
            // A countdown starts only if no timer exists and the remaining time is not negative. A
            // second waiting row bound while a timer is held gets no countdown text. The timer
            // ticks every 1000 ms.
            if (timer == null && total >= 0L) {
                timerView = itemView
                timer = object : CountDownTimer(total, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        findViewById<ShapeTextView>(R.id.tv_time_count).text =
                            millisUntilFinished.time2CountDown()
                    }

                    // At zero, the row hides both booking buttons and switches to the live
                    // presentation in place, without changing the lesson data. The live branch
                    // does not call startCountDown, so this does not restart. The timer reference
                    // stays set after finishing, which blocks new countdowns until it is cleared.
                    override fun onFinish() {
                        findViewById<ShapeButton>(R.id.btn_video_book).gone()
                        findViewById<ShapeButton>(R.id.btn_video_book_success).gone()
                        setLiveState(itemView, "live_being")
                    }
                }
                timer?.start()
            }
        }
    }


    private fun setVoiceData(itemView: View, content: VipBody?, itemPosition: Int) {
        // Subtracting headerLayoutCount turns the adapter position into a data position for the
        // player.
        val wrapper = listItemAudioPlayer?.getAudioItemWrapper(this, itemPosition - headerLayoutCount)
        wrapper?.setSource(content?.content)
        val view = wrapper?.iAudioPlayerView?.getRealView() as AudioPlayerLayout
        content?.attrs?.accessorys.let {
            if (!it.isNullOrEmpty()) {
                val accessory = it.first()
                // The total duration comes from the first attachment's contentLength, or 0 when
                // that is absent.
                view.setTotalTime(accessory?.contentLength ?: 0)
            }
        }
        // A view can have only one parent, and player views can move between rows, so any previous
        // container is emptied first.
        if (view.parent != null) {
            (view.parent as ViewGroup).removeAllViews()
        }

        val fl = (itemView.findViewById(R.id.fl_service_voice) as FrameLayout)
        // Clears any player view left in this frame from an earlier bind of the recycled row.
        if (fl.childCount > 0) {
            fl.removeAllViews()
        }
        fl.addView(view)
        // Tapping toggles this row's audio and pauses any video playing through GSYVideoManager.
        view.setOnClickListener {
            listItemAudioPlayer?.togglePlay(itemPosition - headerLayoutCount)
            GSYVideoManager.onPause()
        }
    }

    /**
     * The timer is stopped only when the recycled row is the one it writes into. Other rows leave
     * it running.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        if (holder.itemView === timerView) {
            timer?.cancel()
            timer = null
            timerView = null
        }
    }

    fun setListItemAudioPlayer(listItemAudioPlayer: ListItemAudioPlayer?) {
        this.listItemAudioPlayer = listItemAudioPlayer
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Builds a new full-width, wrap-height player layout for each position the audio player asks
     * for. The second wrapper argument is null.
     */
    override fun generateAudioItemWrapper(itemPosition: Int): AudioItemWrapper<AudioPlayerLayout> {
        val audioPlayerLayout = AudioPlayerLayout(context)
        audioPlayerLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        return AudioItemWrapper(audioPlayerLayout, null)
    }

    /**
     * Cancels any running countdown but keeps the timer reference.
     */
    fun onDestory() {
        timer?.cancel()
    }
}
