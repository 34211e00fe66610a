/*
 * Shows the current course's live lessons as one list, grouped under day headers. initView
 * registers a LoadSir wrapper and binds the adapter first; then loadCourse requests lessons for
 * DataManager.course's id. Each response goes to showData, which flattens the lessons into header
 * and item LiveSection entries in newLiveData and hands them to LiveCoursesAdapter. Requests are
 * bound until ON_DESTROY.
 */
package com.zenvora.qmx.home.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.zenvora.base.BaseActivity
import com.zenvora.base.utils.isSameDay
import com.zenvora.base.widget.TitleView
import com.zenvora.common.DataManager
import com.zenvora.design.modifyEmptyUI
import com.zenvora.design.showEmpty
import com.zenvora.design.showError
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Lesson
import com.zenvora.http.bean.LiveSection
import com.zenvora.http.bean.LiveSectionHeader
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.qmx.home.R
import com.zenvora.qmx.home.adapter.LiveCoursesAdapter

class LiveArrangeActivity : BaseActivity() {

    private var isInit = false

    private var loadService: LoadService<Any>? = null

    private val mAdapter by lazy { LiveCoursesAdapter() }

    /**
     * Reused across loads; loadCourse clears it before each request so a reload does not append
     * duplicate rows.
     */
    private val newLiveData by lazy { arrayListOf<LiveSection>() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_arrange)
        ARouter.getInstance().inject(this)
        findViewById<TitleView>(R.id.title_view).setOnBackClickListener {
            finish()
        }
        initView()
        // A null course id is passed to the request as is.
        loadCourse(DataManager.course?.courseId)
    }

    private fun initView() {
        // The wrapper swaps fl_content between the empty, error and success views, so the list
        // stays hidden until showSuccess is called.
        loadService = LoadSir.getDefault().register(findViewById<FrameLayout>(R.id.fl_content))
        loadService?.modifyEmptyUI(getString(R.string.no_live), R.drawable.bg_no_live)

        findViewById<RecyclerView>(R.id.rcv_view).apply {
            layoutManager = LinearLayoutManager(this@LiveArrangeActivity, RecyclerView.VERTICAL, false)
            adapter = mAdapter
        }
    }

    private fun getFreeLiveId() {
        RetrofitManager.model
                .queryHotLive()
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy(onNext = {
                })
    }

    private fun loadCourse(courseId: String?) {
        newLiveData.clear()
        isInit = false
        RetrofitManager.model
                .get8DayLiveCourse(courseId)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy(onError = {
                    loadService?.showError()
                }, onNext = {
                    showData(it.info.list)
                })
    }

    /**
     * Lessons are assumed to arrive in start-time order, because only neighbours are compared. For
     * example, lessons on day 1 at 9:00 and 14:00 and on day 2 at 10:00 give header, item, item,
     * header, item. Each header is built from the first lesson of its day.
     */
    private fun showData(data: List<Lesson>) {
        if (data.isEmpty()) {
            loadService?.showEmpty()
        } else {
            loadService?.showSuccess()
            data.forEachIndexed { index, lesson ->
                val section = LiveSectionHeader(lesson.startTimestamp, lesson.state)
                // The first lesson has no predecessor to compare against, so it always opens with
                // a header.
                if (index == 0) {
                    newLiveData.add(LiveSection(true, section))
                    newLiveData.add(LiveSection(false, lesson))
                } else {
                    val lastLesson = data[index - 1]
                    // A day header is only added when the day changes
                    if (!lastLesson.startTimestamp.isSameDay(lesson.startTimestamp)) {
                        newLiveData.add(LiveSection(true, section))
                    }
                    newLiveData.add(LiveSection(false, lesson))
                }
            }
            mAdapter.setList(newLiveData)
        }
    }
}
