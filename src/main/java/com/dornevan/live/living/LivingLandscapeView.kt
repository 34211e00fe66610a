/*
 * Implements the landscape live-room overlay as a ConstraintLayout that draws the chat list, like
 * counter, viewer count, join banner, stock-analysis panel, hot-goods card and input bar over the
 * video. The host drives it through LivingViewInterface: it pushes chat, gift, like and goods data
 * in and registers callbacks that receive clicks and typed messages. Tapping the root toggles a
 * clear-screen mode that flips the views in mNeedHideViews between visible and invisible. Several
 * setters check for the invisible state so that updates arriving in clear-screen mode do not
 * reveal those views. Incoming socket messages are held in chatRecordCacheList while the user has
 * scrolled up, and are flushed when the list reaches the bottom again.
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
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.buildSpannedString
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.dornevan.live.LivingBuryCallback
import com.dornevan.live.LivingConfigManager
import com.dornevan.live.R
import com.dornevan.live.databinding.ViewLivingLandscapeLivingBinding
import com.dornevan.live.living.LiveLivingConstants.VIEW_TYPE_BUY
import com.dornevan.live.living.LiveLivingConstants.VIEW_TYPE_CHAT_RECORD
import com.dornevan.live.living.LiveLivingConstants.VIEW_TYPE_RUSH_TO_BUY
import com.dornevan.span.SpannableStringUtils
import com.dornevan.tools.StockCodeTools
import com.dornevan.tools.dp2px
import com.zenvora.base.OnItemClickListener
import com.zenvora.base.ktx.view.gone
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

/**
 * 横屏状态下的直播视图
 */
class LivingLandscapeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), LivingViewInterface {
    /**
     * Inflating with this as parent attaches the layout at construction, so every mBinding child
     * exists before the init block runs.
     */
    private val mBinding = ViewLivingLandscapeLivingBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Receives the two join-banner TextViews in the init block; its looper runs only while the
     * view is attached to a window.
     */
    private val mJoinTheLiveBroadcastRoom: JoinTheLiveBroadcastRoom

    // 点击以后需要隐藏
    private val mNeedHideViews =
        listOf(
            mBinding.joinTheLiveBroadcastRoomRoot,
            mBinding.rvLivingChat,
            mBinding.tvNum,
            mBinding.etLiving,
            mBinding.viewLivingIvGoods,
            mBinding.viewLivingIvLike,
            mBinding.viewLivingIvLikeNumber,
            mBinding.flowLikeView,
            mBinding.hotGoodsGroup.root,
            mBinding.livingSeeNumber
        )

    // 清屏模式，进入以后点击直播聊天区域，会隐藏除视频以及礼物展示之外的所有view，再次点击可以显示
    private var mClearScreenMode = false
    /**
     * Assigned in the init block: a no-op edit-mode helper in the layout editor, otherwise a real
     * keyboard listener tied to the Activity.
     */
    private val mSoftKeyBoardHelper: SoftKeyBoardHelperInterface

    private val mAdapter by lazy {
        LivingChatAdapter()
    }

    /**
     * Socket messages that arrived while the list was scrolled away from the bottom; its size
     * drives the tvNum badge and it is emptied only by setNewMessage.
     */
    private val chatRecordCacheList = arrayListOf<ChatRecordData>()
    private var mSpeckListener: (LivingSpeakType, String) -> Unit = { type, msg -> type }
    var onClearScreenModeListener: (Boolean) -> Unit = {}
    /**
     * Last like count shown; setLikeCount compares against it and the like button adds one to it.
     */
    private var mLikeCount = 0L
    private var mLivingBuryCallback: LivingBuryCallback? = null
    /**
     * Set only while the hot-goods out animation is running, so showHotLessonGoods can cancel it.
     */
    private var mHotGoodsOutAnima: Animation? = null

    init {
        initView()
        setEdit()
        initRv()
        if (isInEditMode) {
            setBackgroundColor(Color.GRAY)
            mSoftKeyBoardHelper = SoftKeyBoardHelperEditMode()
        } else {
            // The cast means the view must be created with an Activity context outside edit mode.
            mSoftKeyBoardHelper = SoftKeyBoardHelperInterface.create(
                context as Activity,
                object : SoftKeyBoardHelperInterface.OnSoftKeyBoardChangeListener {
                    override fun keyBoardShow(height: Int) {
                        mBinding.editTextRoot.updateLayoutParams<ConstraintLayout.LayoutParams> {
                            // When the input root has no fixed height (0 or a wrap/match value),
                            // it starts from 52dp. With height 0 and an 800px keyboard, the root
                            // becomes 52dp in px plus 800.
                            val defaultHeight = 52.dp2px(context).toInt()
                            val baseHeight = if (this.height <= 0) defaultHeight else this.height
                            this.height = baseHeight + height
                        }
                    }

                    override fun keyBoardHide(height: Int) {
                        // Records the hide time so that the root click handler can ignore taps
                        // during the next two seconds.
                        mKeyboardLastHideTime = System.currentTimeMillis()
                        mBinding.editTextGroup.setGone()
                        mBinding.editTextRoot.updateLayoutParams<ConstraintLayout.LayoutParams> {
                            // Subtracts the keyboard height again, undoing what keyBoardShow
                            // added.
                            this.height = this.height - height
                        }
                    }
                }
            )
        }
        // Passes the regular and vip banner TextViews and three dp sizes, converted to px, that
        // the banner uses.
        mJoinTheLiveBroadcastRoom = JoinTheLiveBroadcastRoom(
            findViewById<TextView>(R.id.view_living_join_the_live_broadcast_room),
            findViewById<TextView>(R.id.view_living_join_the_live_broadcast_room_vip),
            20.dp2px(context),
            40.dp2px(context),
            12.dp2px(context)
        )
        // A tap on any empty area toggles clear-screen mode and notifies onClearScreenModeListener
        // with the new state.
        mBinding.root.setOnClickListener {
            // 键盘收起后两秒内的点击忽略
            if ((System.currentTimeMillis() - mKeyboardLastHideTime) < 2000L) {
                return@setOnClickListener
            }
            mClearScreenMode = !mClearScreenMode
            onClearScreenModeListener(mClearScreenMode)
            if (mClearScreenMode) {
                // Only views that are currently visible become invisible. A view that was gone
                // stays gone, and because the restore branch touches only invisible views, it also
                // stays gone when the mode is left.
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
     * Stops the looping like animation and releases the keyboard listener; it is also called from
     * onDetachedFromWindow.
     */
    override fun onActivityDestroy() {
        mBinding.flowLikeView.stopLoopAnimation()
        mSoftKeyBoardHelper.destroy()
    }

    override fun setOnItemClickListener(
        onChartClickListener: (Int) -> Unit,
        onReportCommentListener: (ChatRecordData) -> Unit
    ) {
        // Routes item clicks by viewType. Purchase items forward their Int payload only when it is
        // non-null, chat records go to the report callback, and every other type is ignored.
        mAdapter.setOnItemClickListener(object : OnItemClickListener<ChatRecordData> {
            override fun onItemClick(position: Int, data: ChatRecordData) {
                if (data.viewType == VIEW_TYPE_RUSH_TO_BUY ||
                    data.viewType == VIEW_TYPE_BUY
                ) {
                    data.getPayloadsByType<Int?>()?.let {
                        onChartClickListener(it)
                    }
                } else if (data.viewType == VIEW_TYPE_CHAT_RECORD) {
                    onReportCommentListener(data)
                }
            }
        })
    }

    /**
     * Milliseconds timestamp of the last keyboard hide; 0 means the keyboard has not yet been
     * hidden.
     */
    private var mKeyboardLastHideTime = 0L

    /**
     * 观看人数
     */
    override fun setSeeNumber(seeNumber: Long) {
        // A zero or negative count hides the label entirely rather than showing "0".
        if (seeNumber <= 0) {
            mBinding.livingSeeNumber.setGone()
            return
        }
        // A label left invisible by clear-screen mode stays invisible, so updates do not break
        // through the mode; its text is still refreshed.
        if (!mBinding.livingSeeNumber.isInvisible()) {
            mBinding.livingSeeNumber.setVisible()
        }
        mBinding.livingSeeNumber.text = NumberFormatUtils.numberFormat(seeNumber) + "人看过"
    }

    /**
     * 点赞
     *
     * @param likeCount 点赞数
     */
    override fun setLikeCount(likeCount: Long) {
        // Repeated values return early. A first call with 0 while mLikeCount is 0 therefore leaves
        // the number view in whatever state the layout gave it.
        if (likeCount == mLikeCount) {
            return
        }
        if (likeCount <= 0) {
            mLikeCount = 0L
            mBinding.viewLivingIvLikeNumber.setGone()
            return
        }
        mLikeCount = likeCount
        // For example, 12345 is passed through NumberFormatUtils.numberFormat before it is shown.
        mBinding.viewLivingIvLikeNumber.text = NumberFormatUtils.numberFormat(likeCount)
        // In clear-screen mode the number is kept invisible until the mode is left.
        if (mClearScreenMode) {
            mBinding.viewLivingIvLikeNumber.setInvisible()
        } else {
            mBinding.viewLivingIvLikeNumber.setVisible()
        }
    }

    /**
     * 设置当前点赞数变化监听
     */
    private var mOnLikeCountChangeListener: LivingViewInterface.OnLikeCountChangeListener? = null
    /**
     * Stored listener is called by the like button's tick handler with the incremented count.
     */
    override fun setOnLikeCountChangeListener(onLikeCountChangeListener: LivingViewInterface.OnLikeCountChangeListener) {
        mOnLikeCountChangeListener = onLikeCountChangeListener
    }

    /**
     * 直播间关注按钮状态
     *
     * @param subscribed 是否关注
     */
    override fun setSubscribed(subscribed: Boolean) {
        mBinding.liveFollowStateView.setSubscribed(subscribed)
    }

    /**
     * 直播间关注按钮点击事件
     */
    override fun setSubscribedClickListener(onClickListener: OnClickListener) {
        mBinding.liveFollowStateView.setOnClickListener(onClickListener)
    }


    /**
     * 返回竖屏
     */
    override fun setOnClickBackFullscreenListener(onClickBackFullscreenListener: () -> Unit) {
        mBinding.livingHBack.setOnClickListener {
            onClickBackFullscreenListener()
        }
    }

    /**
     * 设置聊天记录
     */
    override fun setChatRecords(chatRecord: List<ChatRecordData>) {
        // Appends the history in one batch and then scrolls, even when the list was empty.
        if (chatRecord.isNotEmpty()) {
            mAdapter.addAllData(chatRecord)
        }
        smoothScrollToBottom()
    }

    /**
     * socket 推送数据
     */
    override fun setSocketData(chatRecord: ChatRecordData) {
        // canScrollVertically(1) is false at the bottom. There the message is shown at once;
        // otherwise it is cached so the reader's position is not disturbed, and the badge shows
        // the cached count.
        if (!mBinding.rvLivingChat.canScrollVertically(1)) {
            mAdapter.addData(chatRecord)
            smoothScrollToBottom()
        } else {
            chatRecordCacheList.add(chatRecord)
            setNewText(chatRecordCacheList.size)
        }
    }

    /**
     * The user's own messages bypass the cache and always scroll to the bottom.
     */
    override fun setSelfData(chatRecord: ChatRecordData) {
        mAdapter.addData(chatRecord)
        smoothScrollToBottom()
    }

    /**
     * 设置礼物
     */
    override fun setGiftData(chatRecord: ChatRecord) {
        mBinding.viewGiftShow.setData(chatRecord)
    }

    override fun addUserInRoom(chatRecordData: ChatRecordData) {
        var nickName = chatRecordData.nickName
        // Names longer than 8 characters are cut: a 10-character name becomes its first 8
        // characters followed by "...".
        if (nickName.length > 8) {
            nickName = nickName.substring(0, 8) + "..."
        }
        // The entry is flagged as vip only when the badge equals "vip" exactly.
        mJoinTheLiveBroadcastRoom.addUser(nickName + "加入了直播间", "vip" == chatRecordData.badge)
    }

    override fun setDiagnosingStock(bulletinNewestStockData: BulletinNewestStockData) {
        var theme: String
        // Maps the type string to a display label; any value outside "index", "bk" and "theme",
        // including null, falls back to the individual-stock label.
        when (bulletinNewestStockData.type) {
            "index" -> {
                theme = "大盘"
            }
            "bk" -> {
                theme = "行业"
            }
            "theme" -> {
                theme = "主题"
            }
            else -> {
                theme = "个股"
            }
        }
        mBinding.diagnosingStockTheme.text = theme
        GlideUtils.loadImage(mBinding.diagnosingStockTitleIcon, R.drawable.ic_living_wave)
        // Only "stock" items get a code suffix. The code is stripped up to its first dot, so
        // "ab.123" becomes "(123)", drawn at absolute size 10, and it is skipped when
        // StockCodeTools says the code is a sector or index.
        if ("stock" == bulletinNewestStockData.type) {
            mBinding.diagnosingStockContent.text = buildSpannedString {
                append(bulletinNewestStockData.name)
                var codeStr = bulletinNewestStockData.code ?: ""
                if (!StockCodeTools.stockCodeIsBkOrIndex(codeStr)) {
                    if (codeStr.contains(".")) {
                        codeStr = codeStr.substring(codeStr.indexOf(".") + 1)
                    }
                    append(SpannableStringUtils.buildAbsoluteSizeSpanString("($codeStr)", 10))
                }
            }
        } else {
            mBinding.diagnosingStockContent.text = bulletinNewestStockData.name
        }
        // Shows the panel and restarts its auto-hide countdown.
        showDiagnosingStock()
    }

    /**
     * Cancels the pending auto-hide and hides both the panel and its collapsed tab without
     * animation.
     */
    override fun removeDiagnosingStock() {
        HandlerHelper.removeCallbacks(mHideDiagnosingStockRunnable)
        mBinding.diagnosingStockGroup.setGone()
        mBinding.diagnosingStockOut.setGone()
    }


    /**
     * The callback receives the speak type and the raw text of the input field.
     */
    override fun setSpeakListener(speckListener: (LivingSpeakType, String) -> Unit) {
        mSpeckListener = speckListener
    }

    /**
     * 显示讲解中的热销品
     */
    override fun showHotLessonGoods(
        data: LessonGoods,
        onCloseListener: () -> Unit,
        onHotGoodClickListener: (LessonGoods) -> Unit
    ) {
        // Rebinds the card contents and click handlers on every call, so a newer item replaces the
        // one shown.
        GlideUtils.loadRoundedCornersImage(
            mBinding.hotGoodsGroup.convert, data.coverUrl,
            4.dp2px(context).toInt()
        )
        mBinding.hotGoodsGroup.hotGoodsName.text = data.commodityName
        mBinding.hotGoodsGroup.hotGoodsPrice.text = buildSpannedString {
            append(SpannableStringUtils.buildAbsoluteSizeSpanString("¥", 8))
            // realPrice is divided by 100 before formatting, so 1990 becomes 19.9; a null price
            // shows "--" after the currency sign.
            val price = data.realPrice?.div(100.0)
            if (price == null) {
                append("--")
            } else {
                append(NumberFormatUtils.priceNumberFormat(price))
            }
        }
        mBinding.hotGoodsGroup.root.setOnClickListener {
            onHotGoodClickListener(data)
        }
        mBinding.hotGoodsGroup.close.setOnClickListener {
            removeHotLessonGoods()
            onCloseListener.invoke()
        }
        val root = mBinding.hotGoodsGroup.root
        // A pending out animation is detached before clearAnimation. Its end listener would
        // otherwise set the card gone right after this call re-shows it.
        mHotGoodsOutAnima?.let {
            it.setAnimationListener(null)
            root.clearAnimation()
            mHotGoodsOutAnima = null
        }
        // The in animation plays only when the card was gone. A card that is already visible, or
        // invisible in clear-screen mode, just gets new content.
        if (root.isGone()) {
            val inAnima = AnimationUtils.loadAnimation(context, R.anim.hot_goods_group_in)
            inAnima.duration = GOOD_DURATION
            root.animation = inAnima
            root.setVisible()
        }
    }

    /**
     * 当前热销品是否被关闭了
     */
    override fun isCloseHotLessonGoods(): Boolean {
        // The card counts as closed only when gone; an invisible card in clear-screen mode is
        // still open.
        return mBinding.hotGoodsGroup.root.isGone()
    }

    /**
     * 关闭热销品
     */
    override fun removeHotLessonGoods() {
        val root = mBinding.hotGoodsGroup.root
        if (root.isGone()) {
            return
        }
        // While clear-screen mode hides the card, it is set gone directly, because an out
        // animation on an invisible view would not be seen.
        if (root.isInvisible()) {
            root.setGone()
            return
        }
        val outAnima = AnimationUtils.loadAnimation(context, R.anim.hot_goods_group_out)
        outAnima.duration = GOOD_DURATION
        mHotGoodsOutAnima = outAnima
        outAnima.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            // The card becomes gone only when the animation ends, so isCloseHotLessonGoods stays
            // false for the GOOD_DURATION in between.
            override fun onAnimationEnd(animation: Animation?) {
                mBinding.hotGoodsGroup.root.setGone()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        mBinding.hotGoodsGroup.root.startAnimation(outAnima)

    }

    override fun setOnGoodsButtonClickListener(onGoodsButtonClickListener: () -> Unit) {
        mBinding.viewLivingIvGoods.setOnClickListener {
            onGoodsButtonClickListener()
        }
    }

    /**
     * 按商品列表是否为空切换商品按钮显示
     */
    override fun setGoodsData(goodsData: List<LessonGoods>) {
        // The emptiness of the list decides the visibility of the goods button through
        // setGoneOrVisible.
        mBinding.viewLivingIvGoods.setGoneOrVisible(goodsData.isEmpty())
    }


    override fun setViewPadding(left: Int, top: Int, right: Int, bottom: Int) {
    }


    override fun gone() {
        setGone()
    }

    override fun show() {
        setVisible()
    }

    override fun getView(): View {
        return this
    }

    override fun clearFullscreenLayout() {
    }

    /**
     * This landscape overlay has no player of its own, so callers always receive null.
     */
    override fun getLivingVideoPlayer(): LivingVideoPlayer? {
        return null
    }

    override fun onVideoPause() {
    }

    override fun onVideoResume() {
    }

    override fun initVideoPlayer(videoUrl: String?, isVerticalScreen: Boolean) {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Starts the join-banner looper when the view is attached; onDetachedFromWindow stops it.
        mJoinTheLiveBroadcastRoom.startLooper()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mJoinTheLiveBroadcastRoom.stopLooper()
        // Detaching also runs the destroy cleanup, so removing the view from its window stops the
        // like animation and the keyboard listener.
        onActivityDestroy()
    }

    override fun setTitle(iconUrl: String, title: String) {
        // Falls back to ic_live_default_icon for the circular icon when the URL cannot be loaded.
        GlideUtils.loadCircleImage(
            mBinding.titleIvLandscapeLivingIcon,
            iconUrl,
            R.drawable.ic_live_default_icon
        )
        mBinding.titleTvLandscapeLiveTitle.text = title
    }

    override fun startWindowFullscreen() {
    }

    /**
     * 发言
     */
    private fun speak() {
        // Logged-in users send the text and the field is cleared; others are routed to the login
        // page and the text is kept.
        if (User.isLogin) {
            mSpeckListener(
                LivingSpeakType.Speck, mBinding.etLivingEditText.text.toString()
            )
            mBinding.etLivingEditText.setText(null)
        } else {
            ARouter.getInstance().build("/user/login").navigation()
        }
    }


    /**
     * recycler view 初始化
     */
    private fun initRv() {
        mBinding.rvLivingChat.let {
            val layoutManager = LinearLayoutManager(it.context)
            layoutManager.orientation = RecyclerView.VERTICAL
            // stackFromEnd fills the list from the bottom, so a short chat sits next to the input
            // area.
            layoutManager.stackFromEnd = true
            it.layoutManager = layoutManager
            it.adapter = mAdapter
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Only downward scrolls that reach the bottom flush the cache, which releases
                    // held messages once the reader catches up.
                    if (dy > 0) {
                        if (!recyclerView.canScrollVertically(1)) {
                            if (chatRecordCacheList.isNotEmpty()) {
                                setNewMessage()
                            }
                        }
                    }
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
        }
    }

    /**
     * input初始化
     */
    private fun setEdit() {
        mBinding.etLiving.setOnClickListener {
            // Opening the input requires login; otherwise the tap navigates to the login route.
            if (!UserService.get().isLogin()) {
                ARouter.getInstance().build("/user/login").navigation()
            } else {
                mBinding.editTextGroup.setVisible()
                KeyboardUtils.showSoftInput(mBinding.etLivingEditText)
            }
        }
        mBinding.ivSend.setOnClickListener {
            speak()
        }
        // The Send action both sends and hides the keyboard. Returning false lets the IME's
        // default handling still run.
        mBinding.etLivingEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                speak()
                KeyboardUtils.hideSoftInput(mBinding.etLivingEditText)
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * 初始化界面
     */
    private fun initView() {

        // Each tick adds a floating heart, raises the count by one through setLikeCount and
        // reports the new total to the listener.
        mBinding.viewLivingIvLike.setOnTickListener {
            mLivingBuryCallback?.let {
                BuryService.bury("lesson-like", it.getBuryLiveShoppingBtn())
            }
            mBinding.flowLikeView.addLikeView()
            val likeCount = mLikeCount + 1
            setLikeCount(likeCount)
            mOnLikeCountChangeListener?.onLikeCountChange(likeCount)
        }
        // Starts the looping heart animation once at construction; onActivityDestroy stops it.
        mBinding.flowLikeView.loopAddLikeView()
        // Tapping the new-message badge flushes the cache without any scrolling by the user.
        mBinding.tvNum.setOnClickListener {
            setNewMessage()
        }
        // Tapping the panel collapses it to the out tab, and tapping the tab expands it again.
        mBinding.diagnosingStockGroup.setOnClickListener {
            hideDiagnosingStock()
        }
        mBinding.diagnosingStockOut.setOnClickListener {
            showDiagnosingStock()
        }
    }

    override fun setLivingBuryCallback(livingBuryCallback: LivingBuryCallback) {
    }

    /**
     * 滑动到最底部
     */
    private fun smoothScrollToBottom() {
        // Targets the last adapter position, so it must run after new items have been added.
        mBinding.rvLivingChat.smoothScrollToPosition(mAdapter.itemCount - 1)
    }

    /**
     * 设置新消息数量
     *
     * @param num 缓存中的新消息数量
     */
    private fun setNewText(num: Int) {
        if (num > 0) {
            // Counts above 99 are capped in the text: 120 cached messages show "99+条新消息", while 5
            // show "5条新消息".
            if (num > 99) {
                mBinding.tvNum.text = "99+条新消息"
            } else {
                mBinding.tvNum.text = "$num" + "条新消息"
            }
            // As with the viewer count, a badge kept invisible by clear-screen mode is not
            // revealed by a new message.
            if (!mBinding.tvNum.isInvisible()) {
                mBinding.tvNum.setVisible()
            }
        } else {
            mBinding.tvNum.gone()
        }
    }

    /**
     * Moves every cached message into the adapter in arrival order, empties the cache and hides
     * the badge.
     */
    private fun setNewMessage() {
        mAdapter.addAllData(chatRecordCacheList)
        chatRecordCacheList.clear()
        smoothScrollToBottom()
        mBinding.tvNum.gone()
    }

    private fun showDiagnosingStock() {
        // Animates in only from the gone state and hides the collapsed tab at the same time; an
        // open panel just has its timer restarted.
        if (mBinding.diagnosingStockGroup.isGone()) {
            mBinding.diagnosingStockOut.setGone()
            val showInAnim = AnimationUtils.loadAnimation(context, R.anim.diagnosing_stock_in)
            showInAnim.duration = GOOD_DURATION
            mBinding.diagnosingStockGroup.animation = showInAnim
            mBinding.diagnosingStockGroup.setVisible()
        }
        // Every show restarts the countdown, so repeated calls keep the panel open for
        // LivingConfigManager.getExplainPopupCountdown() after the latest call.
        HandlerHelper.removeCallbacks(mHideDiagnosingStockRunnable)
        HandlerHelper.postDelayed(LivingConfigManager.getExplainPopupCountdown(), mHideDiagnosingStockRunnable)
    }

    /**
     * Posted with the explain-popup countdown delay; showDiagnosingStock and removeDiagnosingStock
     * remove it.
     */
    private val mHideDiagnosingStockRunnable = Runnable {
        hideDiagnosingStock()
    }

    /**
     * 隐藏诊股
     */
    private fun hideDiagnosingStock() {
        // Does nothing when the panel is already gone, so the timer and a manual tap cannot start
        // two out animations one after the other.
        if (mBinding.diagnosingStockGroup.isGone()) {
            return
        }
        val hideAnim = AnimationUtils.loadAnimation(context, R.anim.diagnosing_stock_out)
        hideAnim.duration = GOOD_DURATION
        hideAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            // After the slide-out, the panel is gone and the collapsed tab is shown, and tapping
            // that tab re-opens the panel.
            override fun onAnimationEnd(animation: Animation?) {
                mBinding.diagnosingStockGroup.setGone()
                mBinding.diagnosingStockOut.setVisible()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        mBinding.diagnosingStockGroup.startAnimation(hideAnim)
    }

    companion object {
        /**
         * Duration in milliseconds shared by the hot-goods and stock-panel in and out animations.
         */
        private const val GOOD_DURATION = 300L
    }
}
