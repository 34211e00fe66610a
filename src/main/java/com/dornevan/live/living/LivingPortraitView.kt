/*
 * Builds the portrait live-room screen on top of a ConstraintLayout whose binding holds the video
 * player, chat list, join notices, like counter, hot-goods card and diagnosing-stock banner, and
 * exposes it to a host through LivingViewInterface setters and callbacks. Chat arrives by
 * setChatRecords, setSocketData and setSelfData; socket messages are parked in chatRecordCacheList
 * while the list is scrolled away from the bottom and flushed when the user reaches it or taps the
 * counter. Tapping the video toggles clearScreenMode, which marks overlays invisible rather than
 * gone so hidden-by-mode views can be told apart from absent ones. The host drives onResume,
 * onPause and onActivityDestroy to start and stop loops, cancel the banner timer and release the
 * keyboard helper, and outside edit mode the context must be an Activity.
 */
package com.dornevan.live.living

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.dornevan.live.LivingBuryCallback
import com.dornevan.live.LivingConfigManager
import com.dornevan.live.R
import com.dornevan.live.databinding.ViewLivingPortraitViewBinding
import com.dornevan.live.living.LiveLivingConstants.VIEW_TYPE_BUY
import com.dornevan.live.living.LiveLivingConstants.VIEW_TYPE_CHAT_RECORD
import com.dornevan.live.living.LiveLivingConstants.VIEW_TYPE_RUSH_TO_BUY
import com.dornevan.span.SpannableStringUtils
import com.dornevan.tools.StockCodeTools
import com.dornevan.tools.dp2px
import com.zenvora.base.OnItemClickListener
import com.zenvora.base.utils.GlideUtils
import com.zenvora.base.utils.HandlerHelper
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.base.utils.SoftKeyBoardHelperEditMode
import com.zenvora.base.utils.SoftKeyBoardHelperInterface
import com.zenvora.base.utils.isGone
import com.zenvora.base.utils.isInvisible
import com.zenvora.base.utils.isVisible
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setGoneOrVisible
import com.zenvora.base.utils.setInvisible
import com.zenvora.base.utils.setVisible
import com.zenvora.common.BuryService
import com.zenvora.http.bean.ChatRecord
import com.zenvora.http.bean.LessonGoods
import com.zenvora.http.bean.User
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.qmx.user.isLogin

class LivingPortraitView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(mContext, attrs, defStyleAttr), LivingViewInterface {

    /**
     * 是否是清屏模式
     */
    var clearScreenMode = false
        /**
         * Only the video-surface click handler in init flips this flag; outside code can read it
         * but not set it.
         */
        private set

    /**
     * Inflates the layout straight into this view, so the binding's children live inside this
     * ConstraintLayout.
     */
    private val mBinding = ViewLivingPortraitViewBinding.inflate(LayoutInflater.from(mContext), this)

    /**
     * 需要隐藏的View
     */
    private val mNeedHideViews = listOf<View>(
        mBinding.joinTheLiveBroadcastRoomRoot, mBinding.rvLivingChat,
        mBinding.tvNum, mBinding.etLiving, mBinding.viewLivingIvGoods,
        mBinding.viewLivingIvLike, mBinding.viewLivingIvLikeNumber,
        mBinding.flowLikeView, mBinding.hotGoodsGroup.root
    )

    /**
     * 聊天信息适配器
     */
    private val mAdapter: LivingChatAdapter by lazy { LivingChatAdapter() }

    /**
     * 聊天缓存
     */
    private val chatRecordCacheList = arrayListOf<ChatRecordData>()

    /**
     * 软键盘控制器
     */
    private val mSoftKeyBoardHelper: SoftKeyBoardHelperInterface

    /**
     * Assigned in init from the regular and VIP join-notice views; started and stopped by onResume
     * and onPause.
     */
    private val mJoinTheLiveBroadcastRoom: JoinTheLiveBroadcastRoom

    /**
     * Defaults to a no-op, so speak before setSpeakListener silently drops the text.
     */
    private var mSpeckListener: (LivingSpeakType, String) -> Unit = { _, _ -> }

    /**
     * Last like count shown; 0 means the number label is gone, and setLikeCount skips updates
     * equal to it.
     */
    private var mLikeCount = 0L
    /**
     * Holds the hot-goods exit animation while it runs so showHotLessonGoods can detach its
     * listener before re-showing the card.
     */
    private var mHotGoodsOutAnima: Animation? = null

    private var mOnLikeCountChangeListener: LivingViewInterface.OnLikeCountChangeListener? = null

    private var mLivingBuryCallback: LivingBuryCallback? = null

    /**
     * Wall-clock time of the last keyboard hide, read by the 2-second tap guard on the video
     * surface.
     */
    private var mKeyboardLastHideTime = 0L

    /**
     * Declared non-null, so the safe call in init always invokes it; the default does nothing.
     */
    var onClearScreenModeListener: ((Boolean) -> Unit) = {}

    companion object {
        /**
         * Duration in milliseconds shared by the in and out animations of the stock banner and
         * hot-goods card.
         */
        private const val GOOD_DURATION = 300L
    }

    /**
     * initView, setEdit and initRv only register listeners, so they can run before
     * mSoftKeyBoardHelper and mJoinTheLiveBroadcastRoom are assigned.
     */
    init {
        initView()
        setEdit()
        initRv()
        // In the layout editor there is no Activity, so a gray background and the edit-mode helper
        // are used instead.
        if (isInEditMode) {
            setBackgroundColor(Color.GRAY)
            mSoftKeyBoardHelper = SoftKeyBoardHelperEditMode()
        } else {
            // The cast throws ClassCastException if this view is inflated with a non-Activity
            // context.
            mSoftKeyBoardHelper = SoftKeyBoardHelperInterface.create(
                mContext as Activity, object : SoftKeyBoardHelperInterface.OnSoftKeyBoardChangeListener {
                    override fun keyBoardShow(height: Int) {
                        val layoutParams = mBinding.editTextRoot.layoutParams as LayoutParams
                        // A non-positive height means a match or wrap constant, so 52dp is used as
                        // the base; with an 800 px keyboard and 52dp = 156 px the root becomes 956
                        // px, lifting the input above the keyboard.
                        val baseHeight = if (layoutParams.height > 0) layoutParams.height else 52.dp2px(mContext).toInt()
                        mBinding.editTextRoot.layoutParams = layoutParams.apply { this.height = baseHeight + height }
                    }

                    override fun keyBoardHide(height: Int) {
                        mKeyboardLastHideTime = System.currentTimeMillis()
                        mBinding.editTextGroup.setGone()
                        val layoutParams = mBinding.editTextRoot.layoutParams as LayoutParams
                        // Subtracts the reported keyboard height from the current height, undoing
                        // the growth added in keyBoardShow.
                        mBinding.editTextRoot.layoutParams = layoutParams.apply { this.height = layoutParams.height - height }
                    }
                }
            )
        }
        // Three dp-converted sizes (20, 12, 12) are passed alongside the regular and VIP notice
        // views.
        mJoinTheLiveBroadcastRoom = JoinTheLiveBroadcastRoom(
            findViewById(R.id.view_living_join_the_live_broadcast_room),
            findViewById(R.id.view_living_join_the_live_broadcast_room_vip),
            20.dp2px(mContext), 12.dp2px(mContext), 12.dp2px(mContext)
        )
        mBinding.livePlayVideo.onClickSurfaceContainerListener = setOnClickSurfaceContainerListener@{
            // A tap shortly after the keyboard closes is ignored; if it hid at 10.0 s and the tap
            // lands at 11.5 s, 1500 < 2000, so clear-screen mode does not toggle.
            if (System.currentTimeMillis() - mKeyboardLastHideTime < 2000) {
                return@setOnClickSurfaceContainerListener // 软键盘刚隐藏的2秒内忽略点击
            }
            clearScreenMode = !clearScreenMode
            onClearScreenModeListener?.invoke(clearScreenMode)
            // Entering the mode hides only currently visible views; leaving it restores only
            // invisible ones, so gone views and views hidden by other logic are untouched.
            if (clearScreenMode) {
                for (view in mNeedHideViews) {
                    if (view.isVisible()) {
                        view.setInvisible()
                    }
                }
            } else {
                for (view in mNeedHideViews) {
                    if (view.isInvisible()) {
                        view.setVisible()
                    }
                }
            }
        }
    }

    /**
     * 设置说话监听
     */
    override fun setSpeakListener(speckListener: (LivingSpeakType, String) -> Unit) {
        mSpeckListener = speckListener
    }


    /**
     * 通知有人加入直播
     */
    override fun addUserInRoom(chatRecordData: ChatRecordData) {
        // Names longer than 8 characters are cut and marked; a 10-character name keeps its first 8
        // plus "...", then "加入了直播间" is appended. A badge equal to "vip" picks the VIP notice.
        var name = chatRecordData.nickName
        if (name.length > 8) {
            name = name.substring(0, 8)
            name += "..."
        }
        mJoinTheLiveBroadcastRoom.addUser("${name}加入了直播间", "vip" == chatRecordData.badge)
    }


    /**
     * 设置正在诊股
     */
    override fun setDiagnosingStock(bulletinNewestStockData: BulletinNewestStockData) {
        // Unknown or missing types fall back to the stock label, the same as "stock".
        val stockTypeText = when (bulletinNewestStockData.type) {
            "stock" -> "个股"
            "index" -> "大盘"
            "bk" -> "行业"
            "theme" -> "主题"
            else -> "个股"
        }
        mBinding.diagnosingStockTheme.text = stockTypeText
        GlideUtils.loadImage(mBinding.diagnosingStockTitleIcon, R.drawable.ic_living_wave)
        // Only stock items get a code suffix, and only when StockCodeTools does not classify the
        // code as a sector or index.
        if (bulletinNewestStockData.type == "stock") {
            mBinding.diagnosingStockContent.text = SpannedString(SpannableStringBuilder().apply {
                append(bulletinNewestStockData.name)
                var code = bulletinNewestStockData.code ?: ""
                if (!StockCodeTools.stockCodeIsBkOrIndex(code)) {
                    if (code.contains(".")) {
                        // Keeps the part after the first dot, so "A.123" becomes "123", shown in a
                        // 10-size span after the name.
                        code = code.substring(code.indexOf(".") + 1, code.length)
                    }
                    // 小一些
                    append(SpannableStringUtils.buildAbsoluteSizeSpanString("($code)", 10))
                }
            })
        } else {
            mBinding.diagnosingStockContent.text = bulletinNewestStockData.name
        }

        showDiagnosingStock()
    }

    /**
     * Slides the banner in only when it is gone, hiding the collapsed tab first; every call,
     * including repeat ones, restarts the auto-hide countdown from LivingConfigManager.
     */
    private fun showDiagnosingStock() {
        if (mBinding.diagnosingStockGroup.isGone()) {
            mBinding.diagnosingStockOut.setGone()
            val animation = AnimationUtils.loadAnimation(mContext, R.anim.diagnosing_stock_in)
            animation.duration = GOOD_DURATION
            mBinding.diagnosingStockGroup.animation = animation
            mBinding.diagnosingStockGroup.setVisible()
        }
        // Removing before posting keeps at most one pending hide, so a new stock or a tap on the
        // tab restarts the full countdown.
        HandlerHelper.removeCallbacks(mHideDiagnosingStockRunnable)
        HandlerHelper.postDelayed(LivingConfigManager.getExplainPopupCountdown(), mHideDiagnosingStockRunnable)
    }

    /**
     * Declared after init, but init only captures it inside click listeners, so it is set before
     * any of them can fire.
     */
    private val mHideDiagnosingStockRunnable = Runnable {
        hideDiagnosingStock()
    }

    /**
     * Already gone means nothing to animate. Otherwise the banner slides out and, when the
     * animation ends, is swapped for the collapsed tab, whose click calls showDiagnosingStock.
     */
    private fun hideDiagnosingStock() {
        if (mBinding.diagnosingStockGroup.isGone()) {
            return
        }
        val animation = AnimationUtils.loadAnimation(mContext, R.anim.diagnosing_stock_out)
        animation.duration = GOOD_DURATION
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                mBinding.diagnosingStockGroup.setGone()
                mBinding.diagnosingStockOut.setVisible()
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        mBinding.diagnosingStockGroup.startAnimation(animation)
    }

    /**
     * Unlike hideDiagnosingStock, this drops both the banner and its tab at once, with no
     * animation, and cancels the timer.
     */
    override fun removeDiagnosingStock() {
        HandlerHelper.removeCallbacks(mHideDiagnosingStockRunnable)
        mBinding.diagnosingStockGroup.setGone()
        mBinding.diagnosingStockOut.setGone()
    }

    /**
     * 显示热销商品
     */
    override fun showHotLessonGoods(
        data: LessonGoods, onCloseListener: (() -> Unit),
        onHotGoodClickListener: (LessonGoods) -> Unit
    ) {
        // The cover is loaded with 4dp rounded corners.
        mBinding.hotGoodsGroup.convert.apply {
            GlideUtils.loadRoundedCornersImage(this, data.coverUrl, 4.dp2px(mContext).toInt())
        }
        mBinding.hotGoodsGroup.hotGoodsName.text = data.commodityName
        mBinding.hotGoodsGroup.hotGoodsPrice.text = SpannedString(SpannableStringBuilder().apply {
            append(SpannableStringUtils.buildAbsoluteSizeSpanString("¥", 8))
            // realPrice is divided by 100 before formatting, so 1990 shows as 19.9 in whatever
            // form priceNumberFormat gives; a null price shows "--".
            append(data.realPrice?.div(100.0)?.let { NumberFormatUtils.priceNumberFormat(it) } ?: "--")
        })
        mBinding.hotGoodsGroup.root.setOnClickListener { onHotGoodClickListener.invoke(data) }
        mBinding.hotGoodsGroup.close.setOnClickListener {
            removeHotLessonGoods()
            onCloseListener.invoke()
        }
        // A pending exit animation would otherwise call setGone in onAnimationEnd and hide the
        // card just shown.
        mHotGoodsOutAnima?.let {
            it.setAnimationListener(null)
            mBinding.hotGoodsGroup.root.clearAnimation()
            mHotGoodsOutAnima = null
        }
        // Animates in only from gone; a card made invisible by clear-screen mode gets its new
        // content but stays invisible until the mode ends.
        if (mBinding.hotGoodsGroup.root.isGone()) {
            val animation = AnimationUtils.loadAnimation(mContext, R.anim.hot_goods_group_in)
            animation.duration = GOOD_DURATION
            mBinding.hotGoodsGroup.root.animation = animation
            mBinding.hotGoodsGroup.root.setVisible()
        }
    }

    /**
     * Only gone counts as closed; a card hidden by clear-screen mode is still open.
     */
    override fun isCloseHotLessonGoods() = mBinding.hotGoodsGroup.root.isGone()

    /**
     * 热卖商品消失
     */
    override fun removeHotLessonGoods() {
        // Gone returns at once; invisible (clear-screen mode) goes straight to gone since there is
        // nothing visible to animate; otherwise the exit animation runs and is stored in
        // mHotGoodsOutAnima.
        if (mBinding.hotGoodsGroup.root.isGone()) {
            return
        }
        if (mBinding.hotGoodsGroup.root.isInvisible()) {
            mBinding.hotGoodsGroup.root.setGone()
            return
        }
        val animation = AnimationUtils.loadAnimation(mContext, R.anim.hot_goods_group_out)
        animation.duration = GOOD_DURATION
        mHotGoodsOutAnima = animation
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                mBinding.hotGoodsGroup.root.setGone()
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        mBinding.hotGoodsGroup.root.startAnimation(animation)
    }

    /**
     * 点击商品回调
     */
    override fun setOnGoodsButtonClickListener(onGoodsButtonClickListener: () -> Unit) {
        mBinding.viewLivingIvGoods.setOnClickListener { onGoodsButtonClickListener.invoke() }
    }

    override fun setGoodsData(goodsData: List<LessonGoods>) {
        // Passes whether the list is empty, so the goods button's visibility follows whether any
        // goods exist.
        mBinding.viewLivingIvGoods.setGoneOrVisible(goodsData.isEmpty())
    }

    /**
     * 获取 View
     */
    override fun getView(): View = this

    /**
     * 设置埋点回调
     */
    override fun setLivingBuryCallback(livingBuryCallback: LivingBuryCallback) {
        mLivingBuryCallback = livingBuryCallback
    }

    /**
     * 设置顶部留白的上边距
     */
    override fun setViewPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Only top is used, applied as the top margin of the top spacer; the other three values
        // are ignored.
        val layoutParams = mBinding.liveLivingTopSpace.layoutParams as LayoutParams
        mBinding.liveLivingTopSpace.layoutParams = layoutParams.apply { this.topMargin = top }
    }

    /**
     * 设置聊天条目的点击
     */
    override fun setOnItemClickListener(
        onChartClickListener: (Int) -> Unit,
        onReportCommentListener: (ChatRecordData) -> Unit
    ) {
        mAdapter.setOnItemClickListener(object : OnItemClickListener<ChatRecordData> {
            override fun onItemClick(position: Int, data: ChatRecordData) {
                // Buy and rush-to-buy items report their Int payload, and only when it is
                // non-null; chat records go to the report callback; other view types are ignored.
                if (data.viewType == VIEW_TYPE_RUSH_TO_BUY || data.viewType == VIEW_TYPE_BUY) {
                    data.getPayloadsByType<Int?>()?.let { onChartClickListener.invoke(it) }
                } else if (data.viewType == VIEW_TYPE_CHAT_RECORD) {
                    onReportCommentListener.invoke(data)
                }
            }
        })
    }

    /**
     * 设置视频播放
     */
    override fun initVideoPlayer(videoUrl: String?, isVerticalScreen: Boolean) {
        // Portrait streams fill the parent with no ratio and drop the top spacer; otherwise height
        // 0 with "h,16:9" lets ConstraintLayout derive the height from the width, e.g. 1080 px
        // wide gives about 608 px tall.
        if (isVerticalScreen) {
            mBinding.livePlayVideo.hideFullscreenButton()
            mBinding.livePlayVideo.layoutParams =
                (mBinding.livePlayVideo.layoutParams as LayoutParams).apply {
                    this.height = LayoutParams.MATCH_PARENT
                    this.dimensionRatio = null
                }
            mBinding.liveLivingTopSpace.setGone()
        } else {
            mBinding.livePlayVideo.showFullscreenButton()
            mBinding.livePlayVideo.layoutParams =
                (mBinding.livePlayVideo.layoutParams as LayoutParams).apply {
                    this.height = 0
                    this.dimensionRatio = "h,16:9"
                }
            mBinding.liveLivingTopSpace.setVisible()
        }
        mBinding.livePlayVideo.setLivingVideoUrl(mContext, videoUrl)
    }

    /**
     * 视频暂停播放
     */
    override fun onVideoPause() {
        mBinding.livePlayVideo.onVideoPause()
    }

    /**
     * 视频继续播放
     */
    override fun onVideoResume() {
        mBinding.livePlayVideo.onVideoResume()
    }

    override fun setOnClickBackFullscreenListener(onClickBackFullscreenListener: (() -> Unit)) {

    }

    override fun setSeeNumber(seeNumber: Long) {

    }

    override fun setSubscribed(subscribed: Boolean) {
    }

    override fun setSubscribedClickListener(onClickListener: OnClickListener) {
    }

    /**
     * 设置点赞数量
     */
    override fun setLikeCount(likeCount: Long) {
        if (likeCount == mLikeCount) {
            return // 赞数量一致，不刷新
        }
        // Zero or negative counts are stored as 0 and hide the label, so -5 hides it just like 0.
        if (likeCount <= 0) {
            mLikeCount = 0
            mBinding.viewLivingIvLikeNumber.setGone()
        } else {
            mLikeCount = likeCount
            mBinding.viewLivingIvLikeNumber.text = NumberFormatUtils.numberFormat(likeCount.toLong())
            // In clear-screen mode the text changes and the number is kept invisible. The number
            // then appears with the right value when the mode is left.
            if (clearScreenMode) {
                mBinding.viewLivingIvLikeNumber.setInvisible()
                return
            }
            mBinding.viewLivingIvLikeNumber.setVisible()
        }
    }

    override fun setTitle(iconUrl: String, title: String) {
    }

    /**
     * 设置点赞数量改变监听
     */
    override fun setOnLikeCountChangeListener(onLikeCountChangeListener: LivingViewInterface.OnLikeCountChangeListener) {
        mOnLikeCountChangeListener = onLikeCountChangeListener
    }

    /**
     * 主动完成横屏
     */
    override fun startWindowFullscreen() {
        mBinding.livePlayVideo.startWindowFullscreen(mContext, false, true)
    }

    /**
     * 清理全屏布局
     */
    override fun clearFullscreenLayout() {
        mBinding.livePlayVideo.clearFullscreenLayout()
    }

    /**
     * 获取LivingVideoPlayer
     */
    override fun getLivingVideoPlayer(): LivingVideoPlayer {
        return mBinding.livePlayVideo
    }

    /**
     * 设置初次进入页面，列表数据
     */
    override fun setChatRecords(chatRecord: List<ChatRecordData>) {
        // Scrolls even for an empty list; smoothScrollToBottom does nothing when the adapter has
        // no items.
        if (chatRecord.isNotEmpty()) {
            mAdapter.addAllData(chatRecord)
        }
        smoothScrollToBottom()
    }

    /**
     * 设置socket 消息
     */
    override fun setSocketData(chatRecord: ChatRecordData) {
        // canScrollVertically(1) is true when the user has scrolled up from the bottom, so the
        // message is cached instead of yanking the list down; 120 cached messages show "99+条新消息".
        if (mBinding.rvLivingChat.canScrollVertically(1)) {
            chatRecordCacheList.add(chatRecord)
            setNewText(chatRecordCacheList.size)
        } else {
            mAdapter.addData(chatRecord)
            smoothScrollToBottom()
        }
    }

    /**
     * Own messages skip the cache and are appended at once, so socket messages still cached end up
     * below them after a flush.
     */
    override fun setSelfData(chatRecord: ChatRecordData) {
        mAdapter.addData(chatRecord)
        smoothScrollToBottom()
    }

    override fun setGiftData(chatRecord: ChatRecord) {
        mBinding.viewGiftShow.setData(chatRecord)
    }

    override fun gone() = setGone()

    override fun show() = setVisible()

    /**
     * Cancels the pending banner hide so it cannot run on a destroyed view, stops the like loop
     * and releases the keyboard helper.
     */
    override fun onActivityDestroy() {
        HandlerHelper.removeCallbacks(mHideDiagnosingStockRunnable)
        mBinding.flowLikeView.stopLoopAnimation()
        mSoftKeyBoardHelper.destroy()
    }

    /**
     * Restarts the like and join-notice loops that onPause stopped.
     */
    fun onResume() {
        mBinding.flowLikeView.loopAddLikeView()
        mJoinTheLiveBroadcastRoom.startLooper()
        smoothScrollToBottom()
    }

    fun onPause() {
        mBinding.flowLikeView.stopLoopAnimation()
        mJoinTheLiveBroadcastRoom.stopLooper()
        smoothScrollToBottom()
    }

    /**
     * Sends the input text and clears the box when logged in; otherwise opens the "/user/login"
     * route and keeps the text.
     */
    private fun speak() {
        if (User.isLogin) {
            mSpeckListener.invoke(LivingSpeakType.Speck, mBinding.etLivingEditText.text.toString())
            mBinding.etLivingEditText.setText(null)
        } else {
            ARouter.getInstance().build("/user/login").navigation()
        }
    }

    private fun initRv() {
        mBinding.rvLivingChat.apply {
            val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // stackFromEnd keeps a short chat list pinned to the bottom, next to the input bar.
            linearLayoutManager.stackFromEnd = true
            layoutManager = linearLayoutManager
            adapter = mAdapter

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // 向下滑动到底部时，展示缓存的消息
                    if (dy > 0) {
                        if (!recyclerView.canScrollVertically(1)) {
                            if (chatRecordCacheList.isNotEmpty()) {
                                setNewMessage()
                            }
                        }
                    }
                }
            })

        }
    }

    private fun setEdit() {
        // Tapping the bar checks login through UserService, while speak checks User.isLogin; when
        // logged in it opens the edit group and the keyboard.
        mBinding.etLiving.setOnClickListener {
            if (!UserService.get().isLogin()) {
                ARouter.getInstance().build("/user/login").navigation()
                return@setOnClickListener
            }
            mBinding.editTextGroup.setVisible()
            KeyboardUtils.showSoftInput(mBinding.etLivingEditText)
        }
        mBinding.ivSend.setOnClickListener {
            speak()
        }
        // Returning false lets the editor run its default handling for the action after the send.
        mBinding.etLivingEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                speak()
                KeyboardUtils.hideSoftInput(mBinding.etLivingEditText)
            }
            return@setOnEditorActionListener false
        }
    }

    private fun initView() {
        // A like is counted locally before the server knows: with mLikeCount at 41, the label
        // shows 42 and the listener gets 42. A bury event is logged only if a callback is set.
        mBinding.viewLivingIvLike.setOnTickListener {
            mLivingBuryCallback?.let { BuryService.bury("lesson-like", it.getBuryLiveShoppingBtn()) }
            mBinding.flowLikeView.addLikeView()
            // 立即在本地加赞
            val newLikeCount = mLikeCount + 1
            setLikeCount(newLikeCount)
            mOnLikeCountChangeListener?.onLikeCountChange(newLikeCount)
        }
        mBinding.tvNum.setOnClickListener {
            setNewMessage()
        }
        mBinding.diagnosingStockGroup.setOnClickListener {
            hideDiagnosingStock()
        }
        mBinding.diagnosingStockOut.setOnClickListener {
            showDiagnosingStock()
        }
    }

    /**
     * A count of 0 or less hides the label; above 99 it is capped as "99+". In clear-screen mode
     * it is set invisible so leaving the mode reveals it with the current count.
     */
    private fun setNewText(num: Int) {
        if (num > 0) {
            if (num > 99) {
                mBinding.tvNum.text = "99+条新消息"
            } else {
                mBinding.tvNum.text = "${num}条新消息"
            }
            if (clearScreenMode) {
                mBinding.tvNum.setInvisible()
            } else {
                mBinding.tvNum.setVisible()
            }
        } else {
            mBinding.tvNum.setGone()
        }
    }

    /**
     * The cache is cleared only after its messages are added, then the list scrolls down and the
     * counter hides.
     */
    private fun setNewMessage() {
        mAdapter.addAllData(chatRecordCacheList)
        chatRecordCacheList.clear()

        smoothScrollToBottom()

        mBinding.tvNum.setGone()
    }

    private fun smoothScrollToBottom() {
        // Without this guard an empty adapter would request position -1.
        if (mAdapter.itemCount > 0) {
            mBinding.rvLivingChat.smoothScrollToPosition(mAdapter.itemCount - 1)
        }
    }

}
