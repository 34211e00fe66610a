/*
 * Lists the lessons of a course's first child package, with a header showing that package's name
 * and remark. onCreate reads courseId, builds the list and header, then requests child packages
 * for that single course id. The response fills the list and header and sets subCourseId. Tapping
 * a lesson opens the course detail route with subCourseId and the lesson id, each falling back to
 * -1.
 */
package com.zenvora.qmx.classes.activity

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.base.BaseActivity
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bindUntilEvent
import com.zenvora.http.filterApiError
import com.zenvora.http.subscribeBy
import com.zenvora.http.bean.Lesson
import com.zenvora.qmx.classes.R
import com.zenvora.qmx.classes.adapter.VideoCourseAdapter
import kotlinx.android.synthetic.main.activity_video_course.*
import kotlinx.android.synthetic.main.layout_head_video_course.view.*

class VideoCourseActivity : BaseActivity() {

    // Exposed as a field for the autowired class to set from the "courseId" extra; -1 if absent.
    @JvmField
    var courseId = -1

    //子包类id
    private var subCourseId = -1

    //列表第一个item的title
    private var tv_title: TextView?=null

    //列表第一个item的备注文字
    private var tv_remark:TextView?=null
    private var adapter: VideoCourseAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_course)
        ARouter.getInstance().inject(this)

        title_view.setOnBackClickListener {
            finish()
        }
        initRv()
        getChildCoursePackageInfo()
    }

    private fun initRv() {
        adapter = VideoCourseAdapter()
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        initRvHead()

        // Until a package has loaded the list is empty, so taps only happen after subCourseId is
        // set.
        adapter?.setOnItemClickListener { adapter, _, position ->
            val lesson = adapter.getItem(position) as Lesson
            ARouter.getInstance().build("/class/course/detail")
                .withInt("courseId", subCourseId)
                .withInt("lessonId", lesson.id ?: -1)
                .navigation()
        }
    }

    private fun initRvHead() {
        // Clearing old headers first keeps a single header if this runs again.
        adapter?.removeAllHeaderView()
        val head = layoutInflater.inflate(R.layout.layout_head_video_course, null, false)
        adapter?.addHeaderView(head)
        tv_title=head.tv_title
        tv_remark=head.tv_remark
    }

    private fun getChildCoursePackageInfo() {
        RetrofitManager.model.inquireChildCoursePackage(intArrayOf(courseId))
            .bindUntilEvent(this, Lifecycle.Event.ON_DESTROY)
            .filterApiError()
            .subscribeBy {
                // An empty package list returns without touching the list or header; extra
                // packages past the first are ignored.
                val childLessonPackage = it.info.list.firstOrNull() ?: return@subscribeBy
                // A null courseId becomes -1, which is then sent as "courseId" on lesson taps.
                subCourseId = childLessonPackage.courseId ?: -1

                adapter?.setList(childLessonPackage.lessons)
                tv_title?.text=childLessonPackage.courseName
                tv_remark?.text=childLessonPackage.remark
            }
    }
}
