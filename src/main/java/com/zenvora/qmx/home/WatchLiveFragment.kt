/*
 * Shows the newest public live course in a top card and lists its lessons grouped by day, with a
 * button to book the lesson. When the fragment lazily loads, getLatestLive fetches the course
 * list, keeps the first course, and then starts loadCourse and setLiveData; an empty result shows
 * the LoadSir empty page instead. The course field holds the chosen course for the card click and
 * for booking, and isInit stops the card from being filled twice until loadCourse resets it. Every
 * request is bound to ON_DESTROY and passes through filterApiError before its success block runs.
 */
package com.zenvora.qmx.home

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.SuperButton
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseFragment
import com.zenvora.base.ktx.app.showLongToast
import com.zenvora.base.ktx.view.setImageUrl
import com.zenvora.base.ktx.view.showElseGone
import com.zenvora.base.utils.isSameDay
import com.zenvora.base.utils.time2Str
import com.zenvora.common.dialog.BookLiveSuccessDialog
import com.zenvora.design.modifyEmptyUI
import com.zenvora.design.showEmpty
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.BookLive
import com.zenvora.http.bean.Course
import com.zenvora.http.bean.LiveSection
import com.zenvora.http.bean.LiveSectionHeader
import com.zenvora.qmx.home.adapter.LiveCoursesAdapter

class WatchLiveFragment : BaseFragment() {

    /**
     * Created on first use and shared by initView, which attaches it, and loadCourse, which fills
     * it.
     */
    private val mAdapter by lazy {
        LiveCoursesAdapter()
    }

    //直播数据
    private val newLiveData by lazy {
        // Flat list of header rows and lesson rows, in display order; loadCourse clears it before
        // each load so rows are not appended twice.
        arrayListOf<LiveSection>()
    }
    /**
     * Guard for setLiveData; loadCourse sets it back to false before the card is filled.
     */
    private var isInit: Boolean = false
    private var loadService: LoadService<Any>? = null
    private var bookLiveDialog: BookLiveSuccessDialog? = null
    /**
     * Null until getLatestLive gets a non-empty list; read by the card click and by bookLive.
     */
    private var course: Course? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_watch_live
    }


    override fun initView() {
        // Only the ll_content region switches between the loading, empty and success states, and
        // its empty page gets the no-live text and image before any request runs.
        loadService = LoadSir.getDefault().register(requireView().findViewById(R.id.ll_content))
        loadService?.run {
            this.modifyEmptyUI(getString(R.string.no_live), R.drawable.bg_no_live)
        }
        requireView().findViewById<RecyclerView>(R.id.rcv_view).apply {
            this.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
            this.adapter = mAdapter
        }
        requireView().findViewById<FrameLayout>(R.id.fl_live).setOnClickListener {
            ARouter.getInstance().build("/class/living")
                .withSerializable("course", course).navigation()
        }
        requireView().findViewById<SuperButton>(R.id.btn_book_watch).setOnClickListener {
            bookLive()
        }
    }

    /**
     * The first request starts here rather than in initView.
     */
    override fun lazyload() {
        getLatestLive()
    }

    private fun getFreeLiveId() {
        RetrofitManager.model.queryHotLive()
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                val info = it.info
            }
    }

    private fun getLatestLive() {
        RetrofitManager.model.getNewLivingCourse("public")
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // Success is shown before the list is checked, and an empty list then switches to
                // the empty page.
                loadService?.showSuccess()
                val list = it.info.list
                if (list.isNotEmpty()) {
                    course = list.first()
                    loadCourse(course?.courseId)
                    setLiveData(course)
                } else {
                    loadService?.showEmpty()
                }
            }
    }


    /**
     * 获取近8天的直播课程，并按日期分组
     * @param courseId 课程Id
     */
    private fun loadCourse(courseId: String?) {
        // Both resets run before the request and before setLiveData is called, so the card can
        // still be filled for the new course.
        newLiveData.clear()
        isInit = false
        RetrofitManager.model
            .get8DayLiveCourse(courseId)
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                val data = it.info.list
                // Example: lessons on day A, day A and day B give the rows header A, lesson,
                // lesson, header B, lesson. Each header takes its time and state from the first
                // lesson of its group.
                data.forEachIndexed { i, lesson ->
                    val header = LiveSectionHeader(lesson.startTimestamp, lesson.state)
                    if (i == 0) {
                        newLiveData.add(LiveSection(true, header))
                        newLiveData.add(LiveSection(false, lesson))
                    } else {
                        val last = data[i - 1]
                        // Each lesson is compared only with the one before it, so lessons of one
                        // day are merged only when they come next to each other in the response.
                        if (!last.startTimestamp.isSameDay(lesson.startTimestamp))
                            newLiveData.add(LiveSection(true, header))
                        newLiveData.add(LiveSection(false, lesson))
                    }
                }
                // The adapter receives the same list instance that loadCourse clears on the next
                // load.
                mAdapter.setList(newLiveData)
            }
    }

    private fun setLiveData(it: Course?) {
        if (isInit) return
        it?.lesson?.run {
            requireView().findViewById<ImageView>(R.id.iv_live)
                .setImageUrl(coverUrl, R.drawable.bg_video)
            // For any other state the state image keeps whatever it showed before.
            when (state) {
                "live_replay" -> {
                    requireView().findViewById<ImageView>(R.id.iv_live_state)
                        .setImageResource(R.drawable.bg_live_replay)
                }
                "live_over" -> {
                    requireView().findViewById<ImageView>(R.id.iv_live_state)
                        .setImageResource(R.drawable.bg_live_over)
                }
                "live_wait" -> {
                    requireView().findViewById<ImageView>(R.id.iv_live_state)
                        .setImageResource(R.drawable.bg_live_wait)
                }
                "live_being" -> {
                    requireView().findViewById<ImageView>(R.id.iv_live_state)
                        .setImageResource(R.drawable.bg_living)
                }
            }

            requireView().findViewById<TextView>(R.id.tv_live_title).text = lessonName
            requireView().findViewById<TextView>(R.id.tv_live_des).text = remark
            val date = startTimestamp.time2Str("yyyy/MM/dd HH:mm")
            requireView().findViewById<TextView>(R.id.tv_live_time).text =
                getString(R.string.live_time).format(date)
            // Booking is only offered while the lesson is waiting to start.
            requireView().findViewById<View>(R.id.btn_book_watch).showElseGone {
                state == "live_wait"
            }
        }
        isInit = true
    }

    /**
     * 预约直播
     */
    private fun bookLive() {
        // A failed booking only shows a toast; a successful one opens the success dialog.
        RetrofitManager.model
            .bookLive(BookLive(course?.lesson?.id.toString()))
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy(onError = {
                showLongToast("预约失败,请稍后预约!")
            }) {
                showBookSuccessDialog()
            }
    }

    private fun showBookSuccessDialog() {
        // The dialog is created on the first successful booking and reused after that.
        if (bookLiveDialog == null) {
            bookLiveDialog =
                BookLiveSuccessDialog(mActivity)
        }
        bookLiveDialog?.show()
    }

}
