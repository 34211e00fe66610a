/*
 * Runs one lesson's live room and shows whichever panel fits the loaded lesson: waiting, live,
 * replay, private wait, or a playback-lost or closed notice. onCreate inflates the binding,
 * registers every helper as a lifecycle observer, then calls initView to wire clicks and the
 * LoadSir loading layer, and initData to read the intent, observe the view model and request the
 * lesson. Each loaded lesson passes through showUiByLesson, which updates the shared fields
 * mCurrentLessons, lessonId and roomId. The click handlers, bury calls and lottery dialog read
 * those fields later. Lottery status is driven by a 3-second looper and a countdown timer, and the
 * waiting state by a 5-second Rx poll that reloads the lesson without hiding views.
 */
package com.dornevan.live

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.githang.statusbar.StatusBarCompat
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.dornevan.alert.NewAlertDialog
import com.dornevan.live.databinding.ActivityLivingBinding
import com.dornevan.live.living.LiveLivingHelper
import com.dornevan.live.living.LotteryOpenLiveData
import com.dornevan.live.replay.LiveReplayHelper
import com.dornevan.live.treasure_chest.LiveTreasureChestHelper
import com.dornevan.live.wait.LiveWaitHelper
import com.dornevan.live.wait.private1.LivingPrivateWaitHelper
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.zenvora.base.BaseActivity
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.view.gone
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.show
import com.zenvora.base.utils.GlideUtils
import com.zenvora.base.utils.NumberFormatUtils
import com.zenvora.base.utils.activityFullScreen
import com.zenvora.base.utils.getDp
import com.zenvora.base.utils.isInvisible
import com.zenvora.base.utils.isVisible
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setInvisible
import com.zenvora.base.utils.setVisible
import com.zenvora.base.utils.setVisibleOrGone
import com.zenvora.common.BuryService
import com.zenvora.design.AlertDialog
import com.zenvora.design.EmptyCallback
import com.zenvora.design.ErrorCallback
import com.zenvora.design.modifyEmptyUI
import com.zenvora.http.bean.BuryLiveShoppingBtn
import com.zenvora.http.bean.CoursesLotteriesData
import com.zenvora.http.bean.Lesson
import com.zenvora.http.bean.LessonBury
import com.zenvora.http.bean.LivingLessonBury
import com.zenvora.http.bean.LotteryBury
import com.zenvora.qmx.user.LoginEvent
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen for a single lesson of a course; as the LivingBuryCallback it reports the current course,
 * lesson and room ids through getBuryLiveShoppingBtn.
 */
@SuppressLint("CheckResult")
open class LivingActivity : BaseActivity(), LivingBuryCallback {

    /**
     * Assigned in onCreate before the addObserver calls first touch the lazy helpers, whose
     * initializers read this binding.
     */
    internal lateinit var mBinding: ActivityLivingBinding

    internal val mLivingViewModel: LivingViewModel by lazy {
        ViewModelProvider(this).get(LivingViewModel::class.java)
    }
    /**
     * Starts from the intent and is replaced by the loaded lesson's id in showUiByLesson, or by ""
     * when that id is null.
     */
    private var lessonId: String? = null
    /**
     * -1 means no course; initData overwrites it with the intent extra, which also falls back to
     * -1.
     */
    internal var courseId: Int? = -1
    /**
     * Stays -1 until a lesson with a room id arrives; the treasure chest and lottery dialogs get
     * -1 whenever the current lesson is not live.
     */
    private var roomId: Int = -1

    /**
     * The first callback reloads the lesson and resets the panels; the second starts the 5-second
     * poll in startPolling.
     */
    private val mLiveWaitHelper: LiveWaitHelper by lazy {
        LiveWaitHelper(
            this, mBinding.viewLiveWait, { getLessonDetail() }, { startPolling() }
        )
    }
    /**
     * The boolean toggles clear mode. True hides the chest, lottery and viewer count with
     * INVISIBLE, but only where they are VISIBLE. False restores only views that are INVISIBLE, so
     * a view set GONE elsewhere (closed lottery, zero viewers) stays gone.
     */
    private val mLiveLivingHelper: LiveLivingHelper by lazy {
        LiveLivingHelper(this, mBinding) {
            if (it) {
                if (mBinding.livingTreasureChest.isVisible()) mBinding.livingTreasureChest.setInvisible()
                if (mBinding.livingLottery.isVisible()) mBinding.livingLottery.setInvisible()
                if (mBinding.viewLivingSeeNumber.isVisible()) mBinding.viewLivingSeeNumber.setInvisible()
            } else {
                if (mBinding.livingTreasureChest.isInvisible()) mBinding.livingTreasureChest.setVisible()
                if (mBinding.livingLottery.isInvisible()) mBinding.livingLottery.setVisible()
                if (mBinding.viewLivingSeeNumber.isInvisible()) mBinding.viewLivingSeeNumber.setVisible()
            }
        }
    }
    /**
     * Heartbeat helper ticking every 10 seconds; showUiByLesson starts it for live and replay
     * lessons and stops it on every new lesson.
     */
    private val mLivingBuryHelper: LivingBuryHelper by lazy {
        LivingBuryHelper(LIVING_BURY_INTERVAL_MILLIS)
    }

    /**
     * Lottery poll every 3 seconds. showCountDown starts it when a countdown reaches zero;
     * updateCoursesState stops it for a future draw time, "unstarted" and "drawn".
     */
    private val mLooperHelper: LooperHelper by lazy {
        object : LooperHelper(3 * DateUtils.SECOND_IN_MILLIS) {
            /**
             * Each tick asks the view model to reload the lottery for this course.
             */
            override fun onLooper() {
                courseId?.run {
                    // courseId肯定不为null
                    mLivingViewModel.loadLottery(this)
                }
            }
        }
    }
    private val mLiveReplayHelper: LiveReplayHelper by lazy {
        LiveReplayHelper(this, mBinding)
    }
    private val mLivingPrivateWaitHelper: LivingPrivateWaitHelper by lazy {
        LivingPrivateWaitHelper(this, mBinding.privateWaitGroup)
    }
    /**
     * Built eagerly because it needs only the activity; it is a lifecycle observer, and onResume
     * asks it to check and show its dialog.
     */
    private val mUserFirstInterTipsDialogHelper = UserFirstInterTipsDialogHelper(this)

    private val mLiveTreasureChestHelper: LiveTreasureChestHelper by lazy {
        LiveTreasureChestHelper(this)
    }

    /**
     * At most one countdown exists at a time: showCountDown destroys the old one before it creates
     * a new one.
     */
    private var mCountDownTimer: LotteryCountDownTimeHelper? = null

    /**
     * The last lesson shown. It decides whether the invite code is asked for again, whether
     * dialogs get the real room id, and which entry the history dialog marks.
     */
    private var mCurrentLessons: Lesson? = null
    private var historyProgramDialog: HistoryProgramDialog? = null

    private var loadService: LoadService<Any>? = null

    companion object {
        private const val LIVING_BURY_INTERVAL_MILLIS = 10 * DateUtils.SECOND_IN_MILLIS

        /*** 当前直播间是否打开 */
        private var inTask = false

        fun isInTask(): Boolean {
            return inTask
        }

        fun setInTask(inTask: Boolean) {
            Companion.inTask = inTask
        }
    }

    /**
     * Wait-state poll; null means no poll is running, which is how startPolling avoids a second
     * subscription.
     */
    private var mPollingDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before any setup so isInTask already reports the room as open while it initializes.
        inTask = true
        EventBus.getDefault().register(this)
        // Inflation and setContentView must come before the addObserver calls below, because each
        // lazy helper is created there and reads mBinding.
        mBinding = ActivityLivingBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        activityFullScreen(this)
        StatusBarCompat.setLightStatusBar(window, false)
        lifecycle.addObserver(mUserFirstInterTipsDialogHelper)
        lifecycle.addObserver(mLiveTreasureChestHelper)
        lifecycle.addObserver(mLiveWaitHelper)
        lifecycle.addObserver(mLiveLivingHelper)
        lifecycle.addObserver(mLivingBuryHelper)
        lifecycle.addObserver(mLooperHelper)
        lifecycle.addObserver(mLiveReplayHelper)
        lifecycle.addObserver(mLivingPrivateWaitHelper)
        // initView runs first so loadService exists before a lesson result calls showSuccess on
        // it.
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; after initData courseId is never null, so the check also runs when
        // the course id is -1.
        courseId?.run {
            mUserFirstInterTipsDialogHelper.checkAndShowDialog(this)
        }
    }

    override fun onDestroy() {
        inTask = false
        EventBus.getDefault().unregister(this)
        // Releases every GSY player, then cancels the countdown and the wait poll, so no callback
        // reaches the destroyed views.
        GSYVideoManager.releaseAllVideos()
        mCountDownTimer?.onDestroy()
        mCountDownTimer = null
        mPollingDisposable?.dispose()
        mPollingDisposable = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        // In full-screen playback the back press only leaves full screen and is consumed;
        // otherwise the activity finishes with RESULT_OK.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: LoginEvent) {
        courseId?.run {
            mLivingViewModel.loadFollowState(this)
        }
    }

    /**
     * Without a login it routes to the login page and sends nothing; otherwise it sends a follow
     * request with courseId as a string.
     */
    fun subscribedCourse() {
        if (!UserService.get().isLogin()) {
            ARouter.getInstance().build("/user/login").navigation()
            return
        }
        courseId?.run {
            mLivingViewModel.followCourse(this.toString())
        }
    }

    /**
     * Mirrors subscribedCourse, but sends the unfollow request.
     */
    fun cancelSubscribedCourse() {
        if (!UserService.get().isLogin()) {
            ARouter.getInstance().build("/user/login").navigation()
            return
        }
        courseId?.run {
            mLivingViewModel.cancelFollowCourse(this.toString())
        }
    }

    /**
     * Zero or a negative count hides the label with GONE, so clear mode cannot bring it back. A
     * positive count is hidden or shown according to clear mode; for example, 1234 gets the
     * formatted number plus the suffix.
     */
    fun setSeeNumber(seeNumber: Long) {
        mLiveLivingHelper.setSeeNumber(seeNumber)
        mLiveReplayHelper.setSeeNumber(seeNumber)
        if (seeNumber <= 0) mBinding.viewLivingSeeNumber.setGone() else {
            if (mLiveLivingHelper.getClearModel()) {
                mBinding.viewLivingSeeNumber.setInvisible()
            } else {
                mBinding.viewLivingSeeNumber.setVisible()
            }
            mBinding.viewLivingSeeNumber.text =
                NumberFormatUtils.numberFormat(seeNumber).toString() + "人看过"
        }
    }

    /**
     * Same rule as the viewer count: closed means GONE, open means VISIBLE unless clear mode is
     * on.
     */
    fun setTreasureBoxOpened(opened: Boolean) {
        if (opened) {
            if (mLiveLivingHelper.getClearModel()) {
                mBinding.livingTreasureChest.setInvisible()
            } else {
                mBinding.livingTreasureChest.setVisible()
            }
        } else {
            mBinding.livingTreasureChest.setGone()
        }
    }

    fun setLotteryOpened(lotteryOpenLiveData: LotteryOpenLiveData) {
        val coursesLotteriesData = lotteryOpenLiveData.coursesLotteriesData
        // The view's tag holds the open lottery's data; the click handler and updateCoursesState
        // both read it back.
        if (lotteryOpenLiveData.opened && coursesLotteriesData != null) {
            mBinding.livingLottery.tag = coursesLotteriesData
            if (mLiveLivingHelper.getClearModel()) {
                mBinding.livingLottery.setInvisible()
            } else {
                mBinding.livingLottery.setVisible()
            }
            updateCoursesState(
                coursesLotteriesData.id,
                coursesLotteriesData.progress,
                coursesLotteriesData.lotteryTime,
                true
            )
        } else {
            // Clearing the tag makes later clicks and dialog callbacks ignore this lottery.
            mBinding.livingLottery.tag = null
            mBinding.livingLottery.setGone()
        }
    }

    /**
     * Changes the lottery label only when lotteryId matches the lottery in the tag. For example,
     * with id 7 tagged, a dialog callback for id 8 returns without changes.
     */
    private fun updateCoursesState(
        lotteryId: Long, progress: String, lotteryTime: Long, isFromOpened: Boolean
    ) {
        val coursesLotteriesData = mBinding.livingLottery.tag as? CoursesLotteriesData
        if (coursesLotteriesData == null || lotteryId != coursesLotteriesData.id) return
        when (progress) {
            "started" -> {
                if (isFromOpened) {
                    if (lotteryTime - System.currentTimeMillis() > 0) {
                        mLooperHelper.stopLooper()
                    }
                    showCountDown(
                        mBinding.livingLottery, lotteryTime - System.currentTimeMillis()
                    )
                }
            }

            "unstarted" -> {
                // Draw not started yet, so polling stops and the label shows the waiting text.
                mLooperHelper.stopLooper()
                mBinding.livingLottery.text = "待开始"
            }

            "drawn" -> {
                // Result is out, so polling ends for good until a new countdown finishes.
                mLooperHelper.stopLooper()
                mBinding.livingLottery.text = "已开奖"
            }

            "ended" -> {
                // Does not stop the looper, so if it is running it keeps reloading until a later
                // status such as "drawn" stops it.
                mBinding.livingLottery.text = "待开奖"
            }

            else -> {}
        }
    }

    /**
     * isResult only switches the label to the drawn text. The dialog opens only for a real course
     * id and gets room -1 unless the current lesson is live. Its callback passes the lottery's
     * latest state with isFromOpened false, so "started" changes nothing there.
     */
    fun showCoursesLotteriesData(lotteryId: Long, isResult: Boolean) {
        if (isResult) {
            mBinding.livingLottery.text = "已开奖"
        }
        courseId?.takeIf { it != -1 }?.run {
            // noinspection KotlinConstantConditions
            var roomId = roomId
            mCurrentLessons?.run {
                if (LiveTools.getLiveState(this) != LiveState.Living) {
                    roomId = -1
                }
            }
            mLiveTreasureChestHelper.showLuckyBagDetailsDialog(
                this, lotteryId, roomId
            ) {
                updateCoursesState(it.id, it.progress, it.lotteryTime, false)
            }
        }
    }

    private fun initData() {
        // Read from the intent once; lessonId may be null until the first lesson arrives.
        courseId = intent.getIntExtra("courseId", -1)
        lessonId = intent.getStringExtra("lessonId")
        // Each loaded lesson redraws the panels and removes the loading layer.
        mLivingViewModel.lessonDetailLiveData.observe(this) { lesson: Lesson ->
            showUiByLesson(lesson)
            loadService?.showSuccess()
        }
        // A follow or unfollow result updates every panel's follow state and is also handed to
        // SubscribedCourseHelper.
        mLivingViewModel.subscriptionLiveData.observe(this) {
            showSubscribed(it.subscribed)
            SubscribedCourseHelper.showSubscribedCourse(this, it)
        }
        mLivingViewModel.courseIdFollowStateLiveData.observe(this) {
            showSubscribed(it)
        }
        mLivingViewModel.previousShowedLD.observe(this) {
            mBinding.titleTvPrevious.setVisibleOrGone(it)
        }
        mLivingViewModel.treasureChestShowLD.observe(this) {
            setTreasureBoxOpened(it)
        }
        mLivingViewModel.lotteryStatusLD.observe(this) {
            setLotteryOpened(it)
        }

        getLessonDetail()
    }

    /**
     * The poll passes false so a visible wait view is not hidden and redrawn every 5 seconds;
     * other calls first hide every panel until the new lesson arrives.
     */
    private fun getLessonDetail(needChangeView: Boolean = true) {
        if (needChangeView) {
            mLiveWaitHelper.setViewGone()
            mLiveLivingHelper.setViewGone()
            mLiveReplayHelper.setViewGone()
            mBinding.viewLivingPlaybackLose.gone()
        }
        mLivingViewModel.queryLessonDetail(
            courseId, lessonId, intent.getBooleanExtra("isReplay", false)
        )
    }

    private fun initView() {
        // 标题栏高度加上状态栏高度
        val statusBarHeight = BarUtils.getStatusBarHeight()
        mBinding.titleView.apply {
            layoutParams = layoutParams.apply {
                height = (getDp(44) + statusBarHeight).toInt()
            }
        }
        mBinding.titleIvLiveBack.setOnClickListener {
            onBackPressed()
        }
        mBinding.titleTvPrevious.setOnClickListener {
            showHistoryProgramDialog()
        }
        mBinding.viewLivingPlaybackLose.setOnPreviousPeriodClick {
            showHistoryProgramDialog()
        }
        mBinding.liveFollowStateView.setOnClickListener {
            if (mBinding.liveFollowStateView.isSubscribed()) {
                cancelSubscribedCourse()
            } else {
                subscribedCourse()
            }
        }
        // One listener serves both treasure chest buttons. It needs a login and a course id other
        // than -1, sends room -1 unless the lesson is live, and records a bury event before
        // opening the dialog.
        View.OnClickListener {
            if (!UserService.get().isLogin()) {
                ARouter.getInstance().build("/user/login").navigation()
                return@OnClickListener
            }
            courseId?.run {
                if (this == -1) {
                    return@OnClickListener
                }
                // noinspection KotlinConstantConditions
                var roomId = roomId
                mCurrentLessons?.run {
                    if (LiveTools.getLiveState(this) != LiveState.Living) {
                        roomId = -1
                    }
                }
                BuryService.bury(
                    "live-treasure-box-btn",
                    LotteryBury(this.toString(), lessonId, null)
                )
                mLiveTreasureChestHelper.showLiveTreasureChestDialog(
                    this, lessonId, roomId
                )
            }
        }.run {
            mBinding.livingTreasureChest.setOnClickListener(this)
            mBinding.livingTreasureChestSquare.setOnClickListener(this)
        }
        // Needs a login; with no lottery data in the tag (lottery closed) the click does nothing
        // more.
        mBinding.livingLottery.setOnClickListener {
            if (!UserService.get().isLogin()) {
                ARouter.getInstance().build("/user/login").navigation()
                return@setOnClickListener
            }

            val lesson = it.tag as? CoursesLotteriesData
            lesson?.run {
                BuryService.bury(
                    "live-lottery-btn",
                    LotteryBury(
                        this@LivingActivity.courseId.toString(),
                        this@LivingActivity.lessonId,
                        id.toString()
                    )
                )
                showCoursesLotteriesData(id, false)
            }
        }

        // Blurs the content of the blur view's parent at radius 25; it is shown only for live
        // lessons, over the cover image.
        mBinding.livingBlurView.setupWith(mBinding.livingBlurView.parent as ViewGroup)
            .setBlurRadius(25f)

        // Loading is the default state, so the layout under fl stays covered until a lesson
        // arrives; a retry on the error or empty page reloads the lesson.
        val coverFireLayout: LoadSir =
            LoadSir.beginBuilder().addCallback(MyLoadingCallback()).addCallback(ErrorCallback())
                .addCallback(
                    EmptyCallback()
                ).setDefaultCallback(MyLoadingCallback::class.java).build()
        loadService = coverFireLayout.register(mBinding.fl) { getLessonDetail() }
        // The empty page reads as an expired replay, with its own image.
        loadService?.modifyEmptyUI("本节回放已失效", R.drawable.bg_lesson_expired)
    }

    private fun showUiByLesson(lesson: Lesson) {
        // Without permission nothing else is updated: a dialog that cannot be cancelled offers one
        // button, which closes it and leaves through onBackPressed.
        if (!lesson.permission) {
            // 无观看权限
            NewAlertDialog.Builder(context).setTitle("提示").setMessage(R.string.no_live_permission)
                .setCancelable(false).setBottom(R.string.i_known) {
                    it.dismiss()
                    onBackPressed()
                }.show()
            return
        }
        // A refresh of the lesson already shown keeps the invite code it asked for; only another
        // lesson asks again.
        val needInputPwd = lesson.needInputPwd() && lesson.id != mCurrentLessons?.id
        // Must come after needInputPwd, which compares against the previous lesson's id.
        mCurrentLessons = lesson
        // Stops the old heartbeat before a new one may start, so switching lessons from the
        // history dialog never leaves two running.
        mLivingBuryHelper.stopLiveHb()
        lessonId = lesson.id?.toString() ?: ""
        roomId = lesson.roomId ?: -1
        mLiveLivingHelper.setRoomId(roomId)
        // 设置标题
        mBinding.titleTvLiveTitle.text = LiveTools.getShowTitle(lesson.courseName ?: "")
        GlideUtils.loadCircleImage(
            mBinding.titleIvLivingIcon, lesson.hotImgUrl ?: "", R.drawable.ic_live_default_icon
        )
        // The invite code dialog opens over whichever panel the state below then draws.
        if (needInputPwd) {
            showInputPwdDialog(lesson.password)
        }

        val liveState = LiveTools.getLiveState(lesson)
        // 设置背景
        if (liveState == LiveState.Living) {
            mBinding.livingBlurView.setVisible()
            mBinding.ivLivingBg.setImageUrl(lesson.coverUrl ?: "")
        } else {
            mBinding.livingBlurView.setGone()
            mBinding.ivLivingBg.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.bg_living_activity)
            )
        }
        // The lottery button only applies while live, so every other state hides it.
        if (liveState != LiveState.Living) {
            mBinding.livingLottery.setGone()
        }
        // The poll matters only while waiting; any other state ends it, and a lesson that turns
        // live during the poll stops its own polling here.
        if (liveState != LiveState.LiveWait) {
            mLiveWaitHelper.setViewGone()
            mPollingDisposable?.dispose()
            mPollingDisposable = null
        }
        // Other states pass 0, which hides the viewer count.
        if (liveState == LiveState.Living || liveState == LiveState.LiveReplay) {
            setSeeNumber(lesson.uv)
        } else {
            setSeeNumber(0)
        }

        when (liveState) {
            LiveState.LiveWait -> {
                mLiveWaitHelper.showLiveWaitView(lesson)
            }

            // Bury events for a live lesson: "live-enter" is sent only for logged-in users,
            // "live-play" for everyone, then the heartbeat starts.
            LiveState.Living -> {
                BuryService.bury("lesson-start", LessonBury(courseId.toString(), lessonId, "live"))
                val livingLessonBury =
                    LivingLessonBury(courseId.toString(), lessonId, roomId.toString(), "live")
                if (UserService.get().isLogin()) {
                    BuryService.bury("live-enter", livingLessonBury)
                }
                BuryService.bury("live-play", livingLessonBury)
                mLivingBuryHelper.startLiveHb(livingLessonBury)
                mLiveLivingHelper.showLivingView(
                    courseId.toString(),
                    lesson,
                    lessonId,
                    roomId,
                    mBinding.titleView.height
                )
            }

            LiveState.LiveOver -> {
                showLivingPlaybackInProduction()
            }

            // For a replay, "live-enter" is sent whether or not the user is logged in.
            LiveState.LiveReplay -> {
                BuryService.bury("lesson-start", LessonBury(courseId.toString(), lessonId, "replay"))
                val livingLessonBury =
                    LivingLessonBury(courseId.toString(), lessonId, roomId.toString(), "replay")
                BuryService.bury("live-enter", livingLessonBury)
                BuryService.bury("live-play", livingLessonBury)
                mLivingBuryHelper.startLiveHb(livingLessonBury)

                val replayTimestamp = lesson.replayEffectiveTimestamp
                val currentTime = System.currentTimeMillis()
                // A null timestamp means the replay never expires. A timestamp earlier than now,
                // for example 1 000 against a current time of 2 000, shows the lost panel instead
                // of the player.
                if (replayTimestamp != null && replayTimestamp < currentTime) {
                    showLivingPlaybackLost()
                } else {
                    showLivePlayback(lesson)
                }
            }

            LiveState.LiveClose, LiveState.Unknown -> {
                mBinding.viewLivingPlaybackLose.show()
                mBinding.viewLivingPlaybackLose.playbackClose()
            }

            // No panel is drawn; those views stay as getLessonDetail left them.
            LiveState.LiveFinish, LiveState.LiveUndone -> {
                // do nothing
            }

            LiveState.PrivateWait -> {
                showPrivateWait(lesson)
            }
        }
    }

    /**
     * Passes one follow state to the header view and to all four panel helpers, so they always
     * agree.
     */
    private fun showSubscribed(subscribed: Boolean) {
        mBinding.liveFollowStateView.setSubscribed(subscribed)
        mLiveWaitHelper.setCourseSubscribed(subscribed)
        mLiveLivingHelper.setCourseSubscribed(subscribed)
        mLiveReplayHelper.setCourseFollowState(subscribed)
        mLivingPrivateWaitHelper.setSubscribed(subscribed)
    }

    /**
     * The dialog cannot be cancelled. The button labelled with R.string.cancel finishes the
     * activity. The one labelled R.string.confirm keeps the dialog open with a toast on empty or
     * wrong input, and closes it only on an exact match with pwd.
     */
    private fun showInputPwdDialog(pwd: String) {
        val view = View.inflate(context, R.layout.layout_input_pwd_view, null)
        val et: EditText? = view?.findViewById(R.id.et_input)
        AlertDialog.Builder(this).setTitle("输入直播间邀请码").setView(view)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.cancel)) { dialog, _ ->
                finish()
                dialog.dismiss()
            }.setNegativeButton(getString(R.string.confirm)) { dialog, _ ->
                val inputText = et?.text?.toString()
                if (inputText == null || inputText.isEmpty()) {
                    showLongToast("您还未输入邀请码")
                } else if (inputText != pwd) {
                    showLongToast("邀请码错误，请检查您的邀请码")
                } else {
                    dialog.dismiss()
                }
            }.create().show()
    }

    /**
     * Each show method hides the other panels and then shows its own one.
     */
    private fun showLivePlayback(data: Lesson) {
        mLiveLivingHelper.setViewGone()
        mLiveWaitHelper.setViewGone()
        mBinding.viewLivingPlaybackLose.gone()
        mLiveReplayHelper.setViewVisible(data, mBinding.titleView.height)
    }

    /**
     * Same layout as showLivingPlaybackLost; only the message set on the notice view differs.
     */
    private fun showLivingPlaybackInProduction() {
        mBinding.viewLivingPlaybackLose.show()
        mLiveReplayHelper.setViewGone()
        mLiveLivingHelper.setViewGone()
        mLiveWaitHelper.setViewGone()
        mBinding.viewLivingPlaybackLose.playbackInProduction()
    }

    private fun showLivingPlaybackLost() {
        mBinding.viewLivingPlaybackLose.show()
        mLiveReplayHelper.setViewGone()
        mLiveLivingHelper.setViewGone()
        mLiveWaitHelper.setViewGone()
        mBinding.viewLivingPlaybackLose.playbackClose()
    }

    private fun showPrivateWait(lesson: Lesson) {
        mBinding.titleLiveGroup.setGone()
        // The square button takes over the regular chest's visibility; it must be read before the
        // next line hides the regular chest.
        mBinding.livingTreasureChestSquare.setVisibleOrGone(mBinding.livingTreasureChest.isVisible())
        mBinding.livingTreasureChest.setGone()
        mBinding.livingLottery.setGone()
        mLivingPrivateWaitHelper.showLivingPrivateWait(
            courseId ?: -1,
            lesson,
            mBinding.titleView.height
        )
        mBinding.viewLivingPlaybackLose.gone()
        mLiveReplayHelper.setViewGone()
        mLiveLivingHelper.setViewGone()
        mLiveWaitHelper.setViewGone()
    }

    /**
     * Does nothing when there is no history. The dialog is built once and reused; a chosen lesson
     * releases the players and is drawn directly through showUiByLesson, without a new request.
     */
    private fun showHistoryProgramDialog() {
        val lessons = mLivingViewModel.getHistoryLessons()
        if (lessons.isNotEmpty()) {
            (historyProgramDialog ?: HistoryProgramDialog(this).also {
                historyProgramDialog = it
            }).apply {
                show()
            }.setAdapterData(lessons, mCurrentLessons) {
                // 切换课程前释放播放器
                GSYVideoManager.releaseAllVideos()
                showUiByLesson(it)
            }
        }
    }

    /**
     * Nullable values go through toString, so a missing course or lesson id is sent as the text
     * "null".
     */
    override fun getBuryLiveShoppingBtn(): BuryLiveShoppingBtn {
        return BuryLiveShoppingBtn(
            courseId.toString(), lessonId.toString(), roomId.toString()
        )
    }

    /**
     * Replaces any running countdown. When it ends, the label shows "00:00" and the lottery looper
     * restarts to fetch the outcome.
     */
    private fun showCountDown(view: TextView, countDownTime: Long) {
        mCountDownTimer?.onDestroy()
        mCountDownTimer = null
        mCountDownTimer = LotteryCountDownTimeHelper(view, countDownTime) {
            view.text = "00:00"
            // 开始轮询
            mLooperHelper.startLooper()
        }.start()
    }

    /**
     * The first emission comes after 5 seconds, then one every 5 seconds, handled on the main
     * thread. showUiByLesson disposes the poll once the lesson leaves the waiting state, and
     * onDestroy disposes it as well.
     */
    private fun startPolling() {
        if (mPollingDisposable == null) {
            mPollingDisposable = Observable.interval(5, 5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    // 获取最新的课程详情
                    getLessonDetail(false)
                }
        }
    }

    /**
     * 自定义Loading
     */
    class MyLoadingCallback : Callback() {
        /**
         * Layout shown while the lesson loads.
         */
        override fun onCreateView(): Int {
            return R.layout.living_layout_loading
        }

        @SuppressLint("WrongViewCast")
        override fun onViewCreate(context: Context, view: View?) {
            val ivLoading = view?.findViewById<ImageView>(R.id.loading) ?: return
            GlideUtils.loadGif(ivLoading, R.drawable.ic_loading_gif_dark)
        }
    }

}
