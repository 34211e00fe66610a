/*
 * Shows the courses of one category as a grouped list below a progress row. Each course becomes a
 * header row followed by its lessons, and the last lesson is marked as a footer row. The category
 * comes from the "type" extra set by toCourseListActivity, and onResume asks CourseListViewModel
 * to load it. Each CoursesDataWithSummary emitted by coursesSummaryData is turned into a new
 * MergeAdapter by showDataList. Tapping a lesson row opens that lesson's course detail screen.
 */
package com.norroro.classroom.courselist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.MergeAdapter
import com.dornevan.base.BottomSpaceDecoration
import com.dornevan.base.data.ViewTypeData
import com.dornevan.flow.collectWithActivity
import com.norroro.classroom.ClassroomRouterImpl
import com.norroro.classroom.databinding.ClassroomActivityCourseListBinding
import com.norroro.classroom.webservice.CoursesDataWithSummary
import com.norroro.classroom.webservice.LessonData
import com.norroro.classroom.webservice.PublicCoursesData
import com.zenvora.base.BaseBindingActivity
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import kotlinx.coroutines.flow.FlowCollector

class CourseListActivity : BaseBindingActivity<ClassroomActivityCourseListBinding>() {

    companion object {
        /**
         * Both extras are read back by this activity: "type" picks the category to load and
         * "title" becomes the screen title.
         */
        fun toCourseListActivity(context: Context, type: String, title: String) {
            val intent = Intent(context, CourseListActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    private val mCourseListViewModel by viewModels<CourseListViewModel>()

    /**
     * Falls back to an empty string when the extra is absent, and that value is still passed to
     * the load call.
     */
    private val mLocation: String by lazy {
        intent.getStringExtra("type") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        binding.recyclerView.addItemDecoration(BottomSpaceDecoration(this, 28))
        mCourseListViewModel.coursesSummaryData.collectWithActivity(
            this,
            FlowCollector<CoursesDataWithSummary> { showDataList(it) }
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the list is requested again each time, not
        // only on first creation.
        mCourseListViewModel.loadCoursesByCategory(mLocation)
    }

    private fun showDataList(coursesDataWithSummary: CoursesDataWithSummary) {
        val courseList: List<PublicCoursesData> = coursesDataWithSummary.list
        // With no courses only the empty view is shown, and the progress row is not built either.
        if (courseList.isEmpty()) {
            binding.recyclerView.setGone()
            binding.emptyView.setVisible()
            return
        }
        binding.recyclerView.setVisible()
        binding.emptyView.setGone()
        val summaryData = coursesDataWithSummary.summary
        val mergeAdapter = MergeAdapter()
        mergeAdapter.addAdapter(
            CourseListProgressAdapter(
                summaryData.lessonRecordFinishedCount,
                summaryData.lessonRecordCount
            )
        )
        // Rows are built in display order. For example, a course with 3 lessons gives header,
        // content 1, content 2, footer 3. One lesson gives header, footer 1. Null or empty lessons
        // give a header alone.
        val dataList: MutableList<ViewTypeData<Any>> = ArrayList()
        for (publicCoursesData in courseList) {
            dataList.add(ViewTypeData(CourseListAdapter.VIEW_TYPE_HEADER, publicCoursesData))
            val lessons = publicCoursesData.lessons
            if (lessons.isNullOrEmpty()) {
                continue
            }
            val lastIndex = lessons.size - 1
            lessons.forEachIndexed { index: Int, lessonData: LessonData ->
                val position = index + 1
                if (index != lastIndex) {
                    dataList.add(
                        ViewTypeData(
                            CourseListAdapter.VIEW_TYPE_CONTENT,
                            CourseContentWrapper(position, lessonData)
                        )
                    )
                } else {
                    dataList.add(
                        ViewTypeData(
                            CourseListAdapter.VIEW_TYPE_FOOTER,
                            CourseContentWrapper(position, lessonData)
                        )
                    )
                }
            }
        }
        val courseListAdapter = CourseListAdapter(dataList)
        // Header items carry PublicCoursesData, so the safe cast returns early for them, and only
        // content and footer rows navigate.
        courseListAdapter.setOnItemClickListener { _, viewTypeData ->
            val wrapper = viewTypeData.payload as? CourseContentWrapper ?: return@setOnItemClickListener
            val lessonData = wrapper.lessonData
            ClassroomRouterImpl.toCourseDetailActivity(lessonData.courseId, lessonData.id)
        }
        mergeAdapter.addAdapter(courseListAdapter)
        binding.recyclerView.adapter = mergeAdapter
    }
}
