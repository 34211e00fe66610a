/*
 * Shows a classroom screen with a banner carousel, a horizontal row of course categories, the
 * courses of the selected category and an optional recording-and-broadcasting list, each fed by a
 * flow from ClassroomViewModel. onViewCreated wires pull-to-refresh, binds each flow to its show
 * method, and starts a loop that calls loadData every minute while the view is resumed. Category
 * emissions trigger a second request: the fragment picks a key, stores it in mLastShowCategory and
 * asks for that category's courses, which come back through coursesList. Banner and recording
 * lists are compared with the last list shown, so an equal emission does not rebuild its adapter.
 */
package com.norroro.classroom.classroom

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.dornevan.flow.collectWithFragmentAsState
import com.dornevan.tools.dp2px
import com.norroro.classroom.ClassroomRouterImpl
import com.norroro.classroom.courselist.CourseListActivity
import com.norroro.classroom.databinding.ClassroomFragmentClassroomBinding
import com.norroro.classroom.webservice.CourseCategoriesDataWrapper
import com.norroro.classroom.webservice.PublicCoursesData
import com.norroro.classroom.webservice.SoftwareLessonRecordLocationsDataWrapper
import com.norroro.widget.HorizontalSpaceDecoration
import com.zenvora.base.BaseBindingFragment
import com.zenvora.base.OnItemClickListener
import com.zenvora.base.bean.BannerData
import com.zenvora.base.utils.HandlerHelper
import com.zenvora.base.utils.setGone
import com.zenvora.base.utils.setVisible
import com.zenvora.common.adapter.ImageAdapter
import com.youth.banner.indicator.CircleIndicator

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ClassroomFragment : BaseBindingFragment<ClassroomFragmentClassroomBinding>() {
    companion object {
        private const val LOCATION = "classroom"
        /**
         * 1000 * 60 gives 60,000 ms, the pause between reloads in the resumed loop.
         */
        private const val TIME_MILLIS = 1000 * 60L
    }

    private val mClassroomViewModel: ClassroomViewModel by viewModels()
    private var mLastBannerData: List<BannerData>? = null
    /**
     * Key of the category whose courses were last requested. It stays empty until the first
     * non-empty category list arrives, and it keeps the selection across reloads.
     */
    private var mLastShowCategory: String = ""
    private var mRecordingAndBroadcastingList: List<SoftwareLessonRecordLocationsDataWrapper>? =
        null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.root.setEnableLoadMore(false)
        binding.root.setOnRefreshListener {
            loadData()
            // The refresh indicator is closed after a fixed one second, whether or not the three
            // requests have finished.
            HandlerHelper.postDelayed(1000) { it.finishRefresh() }
        }
        binding.classesTypeList.addItemDecoration(
            HorizontalSpaceDecoration(requireContext(), 6)
        )
        mClassroomViewModel.bannerData.collectWithFragmentAsState(this) {
            initBanner(it)
        }

        // If the last key is still present it is requested again; otherwise the first category is
        // used. For example, last key "math" with a new list [art, science] loads "art". An empty
        // list requests no courses, but the empty row is still shown.
        mClassroomViewModel.courseCategories.collectWithFragmentAsState(this) { data ->
            if (data.isNotEmpty()) {
                if (mLastShowCategory.isNotEmpty()) {
                    //判断之前选择的分类 是否在新的列表中存在，若不存在，选择默认分类加载数据
                    val index = data.indexOfFirst {
                        it.key == mLastShowCategory
                    }
                    if (index >= 0) {
                        loadCoursesByCategory(mLastShowCategory)
                    } else {
                        loadCoursesByCategory(data.first().key)
                    }
                } else {
                    loadCoursesByCategory(data.first().key)
                }
            }
            // Runs after loadCoursesByCategory, so mLastShowCategory already holds the key to
            // highlight.
            showCourseCategories(data)
        }
        mClassroomViewModel.coursesList.collectWithFragmentAsState(this) {
            showClasses(it)
        }

        mClassroomViewModel.recordingAndBroadcastingList.collectWithFragmentAsState(this) {
            showRecordingAndBroadcastingList(it)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the loop when the view leaves RESUMED and restarts it on
            // each resume, so every return to the screen reloads at once.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                while (true) {
                    loadData()
                    delay(TIME_MILLIS)
                }
            }
        }
        // Shows the empty placeholder until the first course list arrives.
        showClasses(emptyList())
    }

    /**
     * Courses are not loaded here; they follow from the category result handled in onViewCreated.
     */
    fun loadData() {
        mClassroomViewModel.loadBanner()
        mClassroomViewModel.loadCourseCategories()
        mClassroomViewModel.loadRecordingAndBroadcasting()
    }

    private fun loadCoursesByCategory(category: String) {
        mLastShowCategory = category
        mClassroomViewModel.loadCoursesByCategory(category)
    }

    private fun showCourseCategories(dataList: List<CourseCategoriesDataWrapper>) {
        //确认之前选择的所在列表中的位置
        val index = dataList.indexOfFirst {
            it.key == mLastShowCategory
        }
        // A new adapter is built on every category emission.
        binding.classesTypeList.adapter = ClassroomClassesTypeAdapter(dataList, index).apply {
            setOnSelectedTypeListener {
                // Choosing a type also updates mLastShowCategory, so the choice survives the next
                // periodic reload.
                loadCoursesByCategory(it.key)
            }
        }
    }

    private fun showClasses(dataList: List<PublicCoursesData>) {
        // An empty list swaps in ClassroomEmptyAdapter instead of the course adapter.
        if (dataList.isEmpty()) {
            binding.classesList.setAdapter(ClassroomEmptyAdapter())
        } else {

            binding.classesList.adapter = ClassroomClassesAdapter(dataList).apply {
                setOnItemClickListener { _, bean ->
                    val lessonID = bean.lesson?.id ?: return@setOnItemClickListener
                    ClassroomRouterImpl.toCourseDetails(
                        requireContext(),
                        LOCATION,
                        bean.courseId,
                        lessonID,
                        bean.showMode,
                        bean.lesson.state,
                        bean.lesson.permission,
                        bean.lesson.needInputPwd(),
                        bean.lesson.password
                    )
                }
                // The top button passes the lesson's permission and password data to
                // checkPermissionAndPassword, together with a callback that opens classroom
                // details.
                onTopClickListener = (object : OnItemClickListener<PublicCoursesData> {
                    override fun onItemClick(position: Int, bean: PublicCoursesData) {
                        bean.lesson ?: return
                        val context = requireContext()
                        ClassroomRouterImpl.checkPermissionAndPassword(
                            context,
                            bean.lesson.permission,
                            bean.lesson.needInputPwd(),
                            bean.lesson.password
                        ) {
                            ClassroomRouterImpl.toClassroomDetailsActivity(
                                context,
                                LOCATION,
                                bean.showMode,
                                bean.courseId,
                                bean.lesson.id
                            )
                        }
                    }
                })
            }
        }
    }

    private fun showRecordingAndBroadcastingList(dataList: List<SoftwareLessonRecordLocationsDataWrapper>) {
        // == on lists compares elements, so an equal list from a periodic reload leaves the
        // current adapter untouched.
        if (dataList == mRecordingAndBroadcastingList) return

        mRecordingAndBroadcastingList = dataList

        // When the list is empty, the title and the list are hidden together.
        if (dataList.isEmpty()) {
            binding.recordingAndBroadcastingListTitle.setGone()
            binding.recordingAndBroadcastingList.setGone()
        } else {
            binding.recordingAndBroadcastingListTitle.setVisible()
            binding.recordingAndBroadcastingList.setVisible()
            binding.recordingAndBroadcastingList.adapter =
                ClassroomRecordingAndBroadcastingAdapter(dataList).apply {
                    setOnItemClickListener { position, bean ->
                        CourseListActivity.toCourseListActivity(
                            requireContext(),
                            bean.key,
                            bean.label ?: ""
                        )
                    }
                }
        }

    }


    private fun initBanner(bannerData: List<BannerData>) {
        // An equal banner list skips rebuilding, which keeps the carousel from resetting on each
        // minute's reload.
        if (bannerData == mLastBannerData) return

        mLastBannerData = bannerData
        if (bannerData.isNotEmpty()) {
            binding.banner.setVisible()
            binding.bannerLine.setVisible()
            //数据源只有一个元素时，复制一份作为第二个元素
            val list = if (bannerData.size == 1) {
                listOf(
                    bannerData.first(),
                    bannerData.first()
                )
            } else {
                bannerData
            }
            binding.banner.setAdapter(ImageAdapter(list.toMutableList()).apply {
                // An 8 dp corner radius, converted to pixels for the current screen density.
                radius = 8.dp2px(requireContext())
            })
                .addBannerLifecycleObserver(this)
                .setIndicator(CircleIndicator(context))
                .setIndicatorGravity(1)
        } else {
            // With no banners, the banner and its divider line are both hidden.
            binding.banner.setGone()
            binding.bannerLine.setGone()
        }

    }

}
