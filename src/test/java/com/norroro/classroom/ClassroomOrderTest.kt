/*
 * Robolectric tests, all at 360 by 760 dp, that check the classroom page's blocks stand top to
 * bottom in reading order, that its second pager page fills the pager, and that a course's lesson
 * rows read left to right. Answers are stored in a ProfileTestEnv under path pieces before any
 * screen opens. The classroom fragment is added straight into a plain AppCompatActivity's content,
 * while the course list is reached through its route and the course detail through a row tap.
 * Positions are compared in window coordinates once the waited-for rows have sizes.
 */
package com.norroro.classroom

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.norroro.classroom.courselist.CourseListActivity
import com.norroro.stock.awaitNextStartedActivity
import com.zenvora.profile.ProfileTestEnv
import com.zenvora.qmx.classes.activity.CourseDetailActivity
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The classroom's pages and a course's lesson rows stand in the order a user reads them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class ClassroomOrderTest {
    private val env = ProfileTestEnv()

    @Before
    fun setUp() = env.start()

    @After
    fun tearDown() {
        env.stop()
        // The signed-in user is kept in a static service that outlives the test.
        UserService.get().onLogout()
    }

    /**
     * The same lesson shape as ClassroomLayoutsTest's, but with permission false.
     */
    private fun lesson(id: Int, name: String, state: String) = """{"id":$id,"courseId":21,"courseName":"Options class",
        "lessonName":"$name","state":"$state","permission":false,"roomId":501,"startTimestamp":${System.currentTimeMillis() + 3_600_000}}"""

    /**
     * Window coordinates, so views in different parents and pager pages compare directly.
     */
    private fun View.top(): Int = IntArray(2).also { getLocationInWindow(it) }[1]
    private fun View.bottom(): Int = top() + height
    private fun View.left(): Int = IntArray(2).also { getLocationInWindow(it) }[0]
    private fun View.right(): Int = left() + width

    /** The main screen's classroom tabs, as the app puts them on its page. */
    private fun openClassroom(): View {
        // Shown with no intent, since the fragment is added by hand.
        val host = env.show(AppCompatActivity::class.java, null)
        // Adding into the content view makes the fragment fill the page. commitNow adds it at
        // once.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ClassroomRouterImpl.createMainFragment()).commitNow()
        return host.findViewById(android.R.id.content)
    }

    @Test
    fun classroomPageStandsRecordingsThenCategoriesThenCoursesFillingTheRest() {
        env.answers["course-categories"] = """{"ret":"0","info":[{"key":"quote","label":"Quotes","order":1}]}"""
        env.answers["courses?withSummary=false"] = """{"ret":"0","info":[{"courseId":21,"type":"live","category":"quote",
            "categoryName":"Quotes","courseName":"Options class","hasPermission":false,"lesson":${lesson(5, "Lesson five", "live_wait")}}]}"""
        // Two recording locations, which the wait below expects as two children.
        env.answers["software-lesson-record-locations"] = """{"ret":"0","info":[{"key":"basics","label":"Basics"},{"key":"charts","label":"Charts"}]}"""

        val root = openClassroom()
        env.waitFor("the course row") {
            // The safe call and == true make the check false, not a crash, while the view does not
            // exist yet.
            root.findViewById<TextView>(R.id.sub_classes_name)?.let { it.text == "Options class" && it.height > 0 } == true
        }
        val title = root.findViewById<TextView>(R.id.recording_and_broadcasting_list_title)
        val recordings = root.findViewById<RecyclerView>(R.id.recording_and_broadcasting_list)
        val categories = root.findViewById<RecyclerView>(R.id.classes_type_list)
        val courses = root.findViewById<RecyclerView>(R.id.classes_list)
        env.waitFor("the recordings") { recordings.childCount == 2 && recordings.height > 0 }

        assertEquals("录播课程", title.text.toString())
        // Title, recordings, categories and courses each start at or below the bottom of the block
        // before them. Categories and courses must also have a height.
        assertTrue(title.bottom() <= recordings.top())
        assertTrue(recordings.bottom() <= categories.top() && categories.height > 0)
        assertTrue(categories.bottom() <= courses.top() && courses.height > 0)
        // The courses fill the page down to its foot.
        assertEquals(root.findViewById<View>(R.id.view_pager2).bottom(), courses.bottom())
    }

    @Test
    fun previousPeriodsFillThePageWithTheLoadMoreFooterBelowThem() {
        // Course 21 is among my live courses, and its two replay lessons fill the previous-periods
        // page.
        env.answers["my-services/live-courses"] = """{"ret":"0","info":[{"courseId":21}]}"""
        env.answers["courses/lessons"] = """{"ret":"0","info":{"list":[${lesson(4, "Lesson four", "live_replay")},
            ${lesson(3, "Lesson three", "live_replay")}],"hasNextPage":false}}"""

        val root = openClassroom()
        val pager = root.findViewById<ViewPager2>(R.id.view_pager2)
        // ViewPager2 holds its pages in a RecyclerView as its first child, so this waits until the
        // first page shows rows.
        env.waitFor("the first page") { (pager.getChildAt(0) as RecyclerView).childCount > 0 }
        pager.currentItem = 1
        // The wait re-finds the list each time, since the second page's list exists only once that
        // page is built.
        env.waitFor("the previous periods") { root.findViewById<RecyclerView>(R.id.recycler_view)?.childCount == 2 }
        val list = root.findViewById<RecyclerView>(R.id.recycler_view)

        // The list takes up exactly the pager's top-to-bottom span.
        assertEquals(listOf(pager.top(), pager.bottom()), listOf(list.top(), list.bottom()))
        // The load-more footer starts at or below the list's bottom.
        assertTrue(root.findViewById<View>(R.id.foot_view).top() >= list.bottom())
    }

    @Test
    fun aCoursesLessonRowsStandNumberNameAndLiveMarkSideBySide() {
        env.signIn()
        // One recorded course with two lessons, neither finished.
        env.answers["courses?withSummary=true"] = """{"ret":"0","info":{"list":[{"courseId":21,"type":"record",
            "courseName":"Options class","hasPermission":false,"lessons":[${lesson(1, "Calls", "finish")},${lesson(2, "Puts", "finish")}]}],
            "summary":{"lessonRecordCount":2,"lessonRecordFinishedCount":0}}}"""
        env.answers["learning-group-service/courses?ids=21"] = """{"ret":"0","info":{"total":1,"list":[{"courseId":21,
            "courseName":"Options class","lessons":[{"id":1,"lessonName":"Calls"},{"id":2,"lessonName":"Puts"}]}]}}"""

        ARouter.getInstance().build("/course/list").navigation(env.app)
        val courseList = env.show(CourseListActivity::class.java, awaitNextStartedActivity(env.app))
        val courseRows = courseList.findViewById<RecyclerView>(R.id.recycler_view)
        // Four rows: the summary, the course, then its two lessons.
        env.waitFor("the lessons") { courseRows.childCount == 4 }
        // Row 2 is the first lesson row, Calls, and the tap starts the course detail.
        courseRows.getChildAt(2).performClick()
        val detail = env.show(CourseDetailActivity::class.java, awaitNextStartedActivity(env.app))

        val lessons = detail.findViewById<RecyclerView>(R.id.rv)
        // Waits for both lesson rows, with the first one laid out.
        env.waitFor("the lesson rows") { lessons.childCount >= 2 && lessons.getChildAt(0).height > 0 }
        // The lesson being played carries its live mark after its name, on the same line.
        val playing = lessons.getChildAt(0)
        val (number, name, mark) = listOf(R.id.tv_num, R.id.tv_name, R.id.iv).map { playing.findViewById<View>(it) }
        assertEquals("1", (number as TextView).text.toString())
        assertEquals("Calls", (name as TextView).text.toString())
        // Each view ends at or before the next one starts, in the order number, name, mark, and
        // the mark has a width.
        assertTrue(number.right() <= name.left() && name.right() <= mark.left() && mark.width > 0)
        // Every view's vertical range overlaps the row's, so all three share its line.
        assertTrue(listOf(number, name, mark).all { it.top() < playing.bottom() && it.bottom() > playing.top() })
        val next = lessons.getChildAt(1)
        // Only the row being played shows the mark.
        assertFalse(next.findViewById<View>(R.id.iv).isShown)
        assertTrue(next.findViewById<View>(R.id.tv_num).right() <= next.findViewById<View>(R.id.tv_name).left())
    }
}
