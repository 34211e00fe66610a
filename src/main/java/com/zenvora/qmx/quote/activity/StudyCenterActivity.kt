/*
 * Lists study lessons through two chained requests. getConfig reads an integer array "info" and,
 * only if it is nonempty, passes those ids to getCoursePackage. That second request flattens every
 * course's lessons into one adapter list. Each lesson is tagged with its course index and lesson
 * index, and the first lesson of a course also carries the course name and remark. A tapped item
 * uses those indices to open the course detail route with its course's lesson list. initRv must
 * run before the requests, since their callbacks fill the adapter.
 */
package com.zenvora.qmx.quote.activity

import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseActivity
import com.zenvora.base.widget.TitleView
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Lesson
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.adapter.StudyCenterAdapter

class StudyCenterActivity : BaseActivity() {
    private var adapter: StudyCenterAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_study_center)

        findViewById<TitleView>(R.id.title_view).setOnBackClickListener { finish() }


        initRv()

        getConfig()
    }

    private fun initRv() {
        adapter = StudyCenterAdapter()

        findViewById<RecyclerView>(R.id.rv_study_center).layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.rv_study_center).adapter = adapter
    }

    private fun getConfig() {
        RetrofitManager.model.getStudyConfigs()
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy(onNext = {
                    val infoArray = it.getJSONArray("info")
                    if (infoArray.length() > 0) {
                        // An empty info array makes no course request, and the list stays empty.
                        // Each entry is cast to Int, so a non-integer entry throws inside onNext.
                        val ids = IntArray(infoArray.length())
                        for (i in 0 until infoArray.length()) {
                            ids[i] = infoArray[i] as Int
                        }
                        getCoursePackage(ids)
                    }
                })
    }

    private fun getCoursePackage(ids: IntArray) {
        RetrofitManager.model.inquireChildCoursePackage(ids)
                .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
                .filterApiError()
                .subscribeBy(onNext = {
                    val hotCourseList = it.info.list
                    val list = mutableListOf<Lesson>()
                    if (hotCourseList.isNotEmpty()) {
                        for (i in hotCourseList.indices) {
                            val lessons = hotCourseList[i].lessons
                            // A course with null or empty lessons adds no rows but still advances
                            // i, so coursePosition stays a valid index into hotCourseList.
                            if (!lessons.isNullOrEmpty()) {
                                for (j in 0 until lessons.size) {
                                    val lesson = lessons[j]
                                    // Only the first lesson carries the course header data. For a
                                    // course with lessons L0 and L1, L0 gets isFirstLesson true
                                    // plus the name and remark, while L1 gets only its positions.
                                    if (j == 0) {
                                        lesson.isFirstLesson = true
                                        lesson.courseName = hotCourseList[i].courseName
                                        lesson.courseRemark = hotCourseList[i].remark
                                    }
                                    // For example, the third lesson of the course at index 2 gets
                                    // coursePosition 2 and lessonPosition 2, which the click
                                    // handler uses to find it again.
                                    lesson.coursePosition = i
                                    lesson.lessonPosition = j
                                    list.add(lesson)
                                }
                            }
                        }

                        adapter?.setList(list)
                    }
                    adapter?.setOnItemClickListener { adapter, _, position ->
                        val lesson = adapter.getItem(position) as Lesson
                        // The route gets the lesson's index within its own course as curPosition,
                        // not its flat adapter position, together with that course's full lesson
                        // list.
                        ARouter.getInstance().build("/class/course/detail")
                                .withInt("curPosition", lesson.lessonPosition)
                                .withSerializable("lessonList", hotCourseList[lesson.coursePosition].lessons)
                                .navigation()
                    }
                })
    }
}
