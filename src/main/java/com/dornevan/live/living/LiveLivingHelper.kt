/*
 * Drives the live-stream screen of a LivingActivity by feeding LiveLivingViewModel data and socket
 * notices into two views at once: the portrait view in binding.viewLiving and mLivingView, which
 * is an empty implementation until the player goes fullscreen and a LivingLandscapeView takes its
 * place. onCreate wires the LiveData observers, and showLivingView stores the lesson, starts
 * playback, requests goods, chat history and stock data and registers the room's notices. onResume
 * can restart playback only after showLivingView has set mLesson. initLivingView is the shared
 * setup for either view and replays cached state, so a newly created landscape view matches the
 * portrait one.
 */
package com.dornevan.live.living

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.dornevan.live.ClassesTools
import com.dornevan.live.LiveTools
import com.dornevan.live.LivingActivity
import com.dornevan.live.LivingConfigManager
import com.dornevan.live.databinding.ActivityLivingBinding
import com.dornevan.live.living.goods.GoodsListDialog
import com.dornevan.live.living.goods.GoodsListLandscapeDialog
import com.zenvora.base.ktx.app.showShortToast
import com.zenvora.base.utils.HandlerHelper
import com.zenvora.base.utils.isVisible
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.common.BuryService
import com.zenvora.common.DataManager
import com.zenvora.http.bean.Lesson
import com.zenvora.http.bean.User
import com.zenvora.qmx.user.get
import com.zenvora.qmx.user.getCurrentUser
import com.zenvora.qmx.user.UserService
import com.zenvora.websocket.StompService

/**
 * Must be added as an observer of the activity's lifecycle; onClearScreenModeListener is handed
 * straight to the portrait view in initView.
 */
class LiveLivingHelper(
    val livingActivity: LivingActivity,
    private val binding: ActivityLivingBinding,
    private val onClearScreenModeListener: (Boolean) -> Unit
) : DefaultLifecycleObserver {

    // 用于显示商品列表
    private var goodsListDialog: GoodsListDialog? = null
    /**
     * Created on the first multi-item click handled by the goods-button listener that
     * initLivingView installs, then reused; kept apart from goodsListDialog, which is used by the
     * listener installed in initView.
     */
    private var mGoodsListLandscapeDialog: GoodsListLandscapeDialog? = null

    // 当前的直播视图（默认空实现，全屏时为横屏视图）
    private val mEmptyLivingViewImpl = EmptyLivingViewImpl(livingActivity)
    /**
     * Every update goes to both binding.viewLiving and this field, so whichever landscape view is
     * current stays in step; it is swapped back to mEmptyLivingViewImpl when the player leaves
     * fullscreen.
     */
    private var mLivingView: LivingViewInterface = mEmptyLivingViewImpl

    // 获取需要的数据
    private val mLiveLivingViewModel: LiveLivingViewModel by lazy {
        // Activity-scoped, so it outlives fullscreen switches and is created on first use in
        // onCreate.
        ViewModelProvider(livingActivity).get(LiveLivingViewModel::class.java)
    }

    /**
     * Stays -1 until setRoomId; only the speak listener reads it, while notices use lesson.roomId.
     */
    private var mRoomId: Int = -1
    /**
     * Null until showLivingView; while null, onResume does nothing and initLivingView skips likes
     * and title.
     */
    private var mLesson: Lesson? = null
    /**
     * Cached with mCourseFollowState so that a landscape view created later starts with the
     * current values.
     */
    private var mSeeNumber: Long = 0L
    private var mCourseFollowState: Boolean = false

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        initView()

        // 小黄车商品数据
        mLiveLivingViewModel.goodsDataLiveData.observe(owner) {
            binding.viewLiving.setGoodsData(it)
            mLivingView.setGoodsData(it)

            // 有商品时显示热卖商品，倒计时结束后移除
            if (it.isNotEmpty()) {
                // Only the first item becomes the hot card; with three goods, item 0 is shown.
                val lessonGoods = it.first()
                binding.viewLiving.showHotLessonGoods(lessonGoods) {
                    ClassesTools.gotoGoodsDetails(lessonGoods, livingActivity.getBuryLiveShoppingBtn())
                }

                mLivingView.showHotLessonGoods(lessonGoods) {
                    ClassesTools.gotoGoodsDetails(lessonGoods, livingActivity.getBuryLiveShoppingBtn())
                }

                // The hot goods card is removed from both views after
                // LivingConfigManager.getGoodsPopupCountdown(). A timer is scheduled for every
                // non-empty emission.
                HandlerHelper.postDelayed(LivingConfigManager.getGoodsPopupCountdown()) {
                    binding.viewLiving.removeHotLessonGoods()
                    mLivingView.removeHotLessonGoods()
                }
            }
        }

        // A null stock payload clears the card in both views instead of leaving stale data.
        mLiveLivingViewModel.bulletinNewest.observe(owner) {
            val bulletinNewestStockData = it.bulletinNewestStockData
            if (bulletinNewestStockData == null) {
                binding.viewLiving.removeDiagnosingStock()
                mLivingView.removeDiagnosingStock()
            } else {
                binding.viewLiving.setDiagnosingStock(bulletinNewestStockData)
                mLivingView.setDiagnosingStock(bulletinNewestStockData)
            }
        }

        // The count goes to the activity rather than to setSeeNumber here.
        mLiveLivingViewModel.seeNumberLD.observe(owner) {
            livingActivity.setSeeNumber(it)
        }

        mLiveLivingViewModel.likeNumberLD.observe(owner) {
            setLikeCount(it)
        }

        mLiveLivingViewModel.treasureBoxOpen.observe(owner) {
            livingActivity.setTreasureBoxOpened(it)
        }

        mLiveLivingViewModel.lotteryOpen.observe(owner) {
            livingActivity.setLotteryOpened(it)
        }

        mLiveLivingViewModel.historyChatRecordLiveData.observe(owner) {
            binding.viewLiving.setChatRecords(it)
            mLivingView.setChatRecords(it)
        }

        // Both outcomes show the server message as a toast.
        mLiveLivingViewModel.livingSpeakLiveData.observe(owner) {
            if (it.successful) {
                livingActivity.showShortToast(it.message)
            } else {
                livingActivity.showShortToast(it.message)
            }
        }

        mLiveLivingViewModel.lotteryResult.observe(owner) {
            // Only the second element of the result pair is used.
            livingActivity.showCoursesLotteriesData(it.second, true)
        }

        mLiveLivingViewModel.livingChatRecordLiveData.observe(owner) {
            binding.viewLiving.setSelfData(it)
            mLivingView.setSelfData(it)
        }

        mLiveLivingViewModel.userInRoomLiveData.observe(owner) {
            binding.viewLiving.addUserInRoom(it)
            mLivingView.addUserInRoom(it)
        }
    }

    /**
     * Restarts the player with the vertical HLS stream when screenModes.vertical is true; false or
     * a missing screenModes selects the horizontal stream.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (binding.viewLiving.isVisible()) {
            val lesson = mLesson ?: return
            if (lesson.screenModes?.vertical == true) {
                binding.viewLiving.initVideoPlayer(lesson.streams?.vertical?.hls, true)
            } else {
                binding.viewLiving.initVideoPlayer(lesson.streams?.horizontal?.hls, false)
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Pauses the video only if the portrait view is showing.
        if (binding.viewLiving.isVisible()) {
            binding.viewLiving.onVideoPause()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        binding.viewLiving.onActivityDestroy()
        mLivingView.onActivityDestroy()
        // Removes the reconnect listener and the "LivingActivity" notice registration so socket
        // callbacks stop reaching these views.
        StompService.removeOnReconnectListener()
        StompService.unRegisterLiveNotice("LivingActivity")
    }

    fun setRoomId(roomId: Int) {
        mRoomId = roomId
    }

    fun showLivingView(
        courseId: String,
        lesson: Lesson,
        lessonId: String?,
        roomId: Int,
        titleViewHeight: Int,
    ) {
        // Stored first so that onResume and later initLivingView calls can use the lesson.
        mLesson = lesson

        binding.viewLiving.setVisible()

        // 举报按钮
        if (DataManager.isCheckVersion) {
            binding.reportLiving.setVisible()
            binding.reportLiving.setOnClickListener { v ->
                if (!UserService.get().isLogin()) {
                    ARouter.getInstance().build("/user/login").navigation()
                    return@setOnClickListener
                }

                LivingMoreMenuDialog.newInstance(courseId, lessonId.toString())
                    .show(livingActivity.supportFragmentManager, "LivingMoreMenuDialog")
            }
        } else {
            binding.reportLiving.setGone()
        }

        // Both branches apply the same top padding and differ only in stream and orientation flag.
        if (lesson.screenModes?.vertical == true) {
            // 设置头部距离
            binding.viewLiving.setViewPadding(0, titleViewHeight, 0, 0)
            binding.viewLiving.initVideoPlayer(lesson.streams?.vertical?.hls, true)
        } else {
            // 设置头部距离
            binding.viewLiving.setViewPadding(0, titleViewHeight, 0, 0)
            binding.viewLiving.initVideoPlayer(lesson.streams?.horizontal?.hls, false)
        }

        // Goods are requested only with a lesson id; otherwise goodsDataLiveData keeps whatever it
        // held.
        if (lessonId != null) {
            mLiveLivingViewModel.getLessonGoods(lessonId)
        }

        // 获取历史评论
        mLiveLivingViewModel.getHistoryChatRecord(roomId)

        // 获取诊股最新
        mLiveLivingViewModel.getBulletinNewest(roomId)

        // 设置ws的重连监听
        StompService.setOnReconnectListener {
            // After a socket reconnect, the same room is registered again.
            registerNotify(lesson.roomId)
        }

        // 注册消息服务
        registerNotify(lesson.roomId)

        // 设置点赞数量
        setLikeCount(lesson.likeCount)
    }

    /**
     * 设置隐藏
     */
    fun setViewGone() {
        binding.reportLiving.setGone()
        binding.viewLiving.gone()
    }

    /**
     * 设置看过人数
     *
     * @param seeNumber 人数
     */
    fun setSeeNumber(seeNumber: Long) {
        mSeeNumber = seeNumber
        // Only mLivingView receives this value here; it is also cached for views created later.
        mLivingView.setSeeNumber(seeNumber)
    }

    /**
     * 设置是否关注
     *
     * @param subscribed 是否关注
     */
    fun setCourseSubscribed(subscribed: Boolean) {
        mCourseFollowState = subscribed
        mLivingView.setSubscribed(subscribed)
    }

    /**
     * 获取是否是清屏模式
     */
    fun getClearModel(): Boolean {
        return binding.viewLiving.clearScreenMode
    }

    private fun initView() {
        // A new LivingLandscapeView is built each time the player enters fullscreen, added to the
        // supplied frame and brought up to date through initLivingView, while the portrait view is
        // paused; leaving fullscreen drops back to the empty view and resumes the portrait one.
        binding.viewLiving.onResume()
        binding.viewLiving.getLivingVideoPlayer().let {
            it.resolveNormalVideoShow = {
                mLivingView = mEmptyLivingViewImpl
                binding.viewLiving.onResume()
            }
            it.resolveFullVideoShow = { context, frameLayout ->
                mLivingView = LivingLandscapeView(context).apply {
                    frameLayout.addView(this)
                }
                initLivingView(mLivingView)

                // 全屏时暂停竖屏视图
                binding.viewLiving.onPause()
            }
        }
        // The portrait view gets the same shared setup as landscape views.
        initLivingView(binding.viewLiving)

        // 点击小黄车按钮的时候
        binding.viewLiving.setOnGoodsButtonClickListener {
            BuryService.bury(
                "live-shopping-btn",
                livingActivity.getBuryLiveShoppingBtn()
            )
            // A null value does nothing and an empty list returns; one item opens its details
            // directly, while two or more open the dialog, which is created once, reused, and
            // refilled after show.
            mLiveLivingViewModel.goodsDataLiveData.value?.let {
                if (it.isEmpty()) {
                    return@setOnGoodsButtonClickListener
                }

                if (it.size == 1) {
                    ClassesTools.gotoGoodsDetails(
                        it[0],
                        livingActivity.getBuryLiveShoppingBtn()
                    )
                } else {
                    if (goodsListDialog == null) {
                        goodsListDialog = GoodsListDialog(livingActivity, livingActivity)
                    }
                    goodsListDialog?.show()
                    goodsListDialog?.setAdapterData(it)
                }
            }
        }

        binding.viewLiving.onClearScreenModeListener = onClearScreenModeListener
    }

    /**
     * 注册通知
     *
     * @param roomId 房间号
     */
    private fun registerNotify(roomId: Int?) {
        // A null room id is registered as -1; "gift" notices reach both views immediately, while
        // other notices are parsed into a chat record and, if parsing gives one, delivered 500 ms
        // later.
        StompService.registerLiveNotice("LivingActivity", roomId ?: -1) {
            if (it.contentType == "gift") {
                binding.viewLiving.setGiftData(it)
                mLivingView.setGiftData(it)
            } else {
                val chatRecordData = mLiveLivingViewModel.parsingContentChatRecordData(it)
                if (chatRecordData != null) {
                    HandlerHelper.postDelayed(500L) {
                        binding.viewLiving.setSocketData(chatRecordData)
                        mLivingView.setSocketData(chatRecordData)
                    }
                }
            }
        }
    }

    /**
     * 初始化直播数据
     *
     * @param livingViewInterface 直播的View接口
     */
    private fun initLivingView(livingViewInterface: LivingViewInterface) {
        // Called for the portrait view in initView and for every new landscape view.
        livingViewInterface.let {
            it.setLivingBuryCallback(livingActivity)
            // The speak request uses mRoomId, which setRoomId must have set.
            it.setSpeakListener { livingSpeakType, content ->
                mLiveLivingViewModel.speak(livingSpeakType, mRoomId, content)
            }

            it.setOnLikeCountChangeListener(object :
                LivingViewInterface.OnLikeCountChangeListener {
                override fun onLikeCountChange(newLikeCount: Long) {
                    mLiveLivingViewModel.setNewLikeCount(newLikeCount)
                }
            })

            // 点击了商品
            it.setOnItemClickListener({ goodsId ->
                val lessonGoods = mLiveLivingViewModel.goodsDataLiveData.value
                if (lessonGoods.isNullOrEmpty()) {
                    return@setOnItemClickListener
                }
                // Scans every goods item; each one whose non-null productId equals goodsId is
                // buried and opened, so null product ids never match.
                lessonGoods.forEach { lessonGoods ->
                    if (lessonGoods.productId != null && lessonGoods.productId == goodsId) {
                        BuryService.bury(
                            "live-shopping-btn",
                            livingActivity.getBuryLiveShoppingBtn()
                        )
                        ClassesTools.gotoGoodsDetails(
                            lessonGoods,
                            livingActivity.getBuryLiveShoppingBtn()
                        )
                    }
                }
            }, {
                // Chat-item clicks need a login, ignore the user's own messages and otherwise open
                // the report dialog for that record.
                if (!UserService.get().isLogin()) {
                    ARouter.getInstance().build("/user/login").navigation()
                    return@setOnItemClickListener
                }

                if (it.chatRecord.userId == User.getCurrentUser()?.userId) {
                    return@setOnItemClickListener
                }

                LivingReportChatDialog.newInstance(
                    livingActivity.getBuryLiveShoppingBtn().courseId,
                    livingActivity.getBuryLiveShoppingBtn().lessonId,
                    it.chatRecord.recordId.toString(),
                    it.speckContent,
                )
                    .show(livingActivity.supportFragmentManager, "LivingReportChatDialog")
            })
            // 设置看过的数量
            it.setSeeNumber(mSeeNumber)

            // 点击了小黄车按钮
            it.setOnGoodsButtonClickListener {
                BuryService.bury(
                    "live-shopping-btn",
                    livingActivity.getBuryLiveShoppingBtn()
                )
                mLiveLivingViewModel.goodsDataLiveData.value?.let {
                    if (it.isEmpty()) {
                        return@setOnGoodsButtonClickListener
                    }

                    if (it.size == 1) {
                        ClassesTools.gotoGoodsDetails(
                            it[0],
                            livingActivity.getBuryLiveShoppingBtn()
                        )
                    } else {
                        if (mGoodsListLandscapeDialog == null) {
                            mGoodsListLandscapeDialog =
                                GoodsListLandscapeDialog(livingActivity, livingActivity)
                        }
                        mGoodsListLandscapeDialog?.show()
                        mGoodsListLandscapeDialog?.setAdapterData(it)
                    }
                }
            }

            it.setOnClickBackFullscreenListener {
                binding.viewLiving.clearFullscreenLayout()
            }

            // Replays chat already held by the ViewModel so a new view does not start empty.
            if (mLiveLivingViewModel.allChatRecord.isNotEmpty()) {
                it.setChatRecords(mLiveLivingViewModel.allChatRecord)
            }

            mLesson?.let { lesson ->
                // 设置点赞数量
                it.setLikeCount(mLiveLivingViewModel.likeNumberLD.value ?: lesson.likeCount)
                // 设置标题
                it.setTitle(lesson.hotImgUrl ?: "", LiveTools.getShowTitle(lesson.courseName ?: ""))
            }
            it.setSubscribed(mCourseFollowState)
            it.setSubscribedClickListener {
                // The choice is made from liveFollowStateView's current state, not from
                // mCourseFollowState.
                if (binding.liveFollowStateView.isSubscribed()) {
                    // 取消关注
                    livingActivity.cancelSubscribedCourse()
                } else {
                    // 点击关注按钮
                    livingActivity.subscribedCourse()
                }
            }

            // 显示商品
            val goodsData = mLiveLivingViewModel.goodsDataLiveData.value
            // A null or empty goods list removes the hot card, as does a card already closed in
            // the portrait view; otherwise the first item is shown, and that card's extra callback
            // removes the portrait view's card.
            if (goodsData == null) {
                it.removeHotLessonGoods()
            } else {
                if (goodsData.isEmpty()) {
                    it.removeHotLessonGoods()
                } else if (!binding.viewLiving.isCloseHotLessonGoods()) {
                    val lessonGoods = goodsData.first()
                    it.showHotLessonGoods(lessonGoods, {
                        binding.viewLiving.removeHotLessonGoods()
                    }) {
                        ClassesTools.gotoGoodsDetails(
                            lessonGoods,
                            livingActivity.getBuryLiveShoppingBtn()
                        )
                    }
                } else {
                    it.removeHotLessonGoods()
                }
            }

            // 显示诊股
            val bulletinNewest = mLiveLivingViewModel.bulletinNewest
            // Shows the stock card only when both the bulletin and its stock payload are non-null.
            if (bulletinNewest.value == null) {
                it.removeDiagnosingStock()
            } else {
                val bulletinNewestStockData = bulletinNewest.value?.bulletinNewestStockData
                if (bulletinNewestStockData == null) {
                    it.removeDiagnosingStock()
                } else {
                    it.setDiagnosingStock(bulletinNewestStockData)
                }
            }
        }
    }

    /**
     * 设置点赞数量
     *
     * @param likeCount 点赞数量
     */
    private fun setLikeCount(likeCount: Long) {
        // Keeps both views in step, e.g. from likeNumberLD emissions and the lesson's starting
        // count.
        binding.viewLiving.setLikeCount(likeCount)
        mLivingView.setLikeCount(likeCount)
    }
}
