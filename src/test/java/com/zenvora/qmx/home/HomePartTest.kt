/*
 * Opens the home part's screens through their router paths against a local HomeTestServer and
 * checks what each shows once its answers arrive. Each test first registers JSON bodies for
 * request paths with server.json. It then opens a screen with server.open, which runs the
 * navigation in the lambda and returns the started activity of the given class. server.waitFor
 * waits until a condition on the bound views holds. server.requested tells which paths were asked
 * for, so a test can prove a request was or was not made. Paths with no registered body get a 404,
 * and the error-state test relies on this.
 */
package com.zenvora.qmx.home

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.norroro.stock.awaitNextStartedActivity
import com.norroro.stock.exactly
import com.norroro.stock.layOut
import com.norroro.stock.showsImage
import com.zenvora.qmx.bbx.activity.ArticleDetailActivity
import com.zenvora.qmx.classes.activity.StudyPlanActivity
import com.zenvora.qmx.classes.activity.VideoCourseActivity
import com.zenvora.qmx.classes.widget.ClassTopView
import com.zenvora.qmx.classes.widget.TouristShowView
import com.zenvora.qmx.home.activity.AllCourseActivity
import com.zenvora.qmx.home.activity.AllFunctionActivity
import com.zenvora.qmx.home.activity.CourseListActivity
import com.zenvora.qmx.home.activity.HistoryNotesActivity
import com.zenvora.qmx.home.news.NewsDetailActivity
import com.zenvora.qmx.home.widget.FreshmanWelfare
import com.zenvora.qmx.home.widget.TemperatureView
import com.zenvora.qmx.user.WxLoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The home part's screens opened by their routes, their server answered by MockWebServer. */
@RunWith(RobolectricTestRunner::class)
class HomePartTest {
    private val server = HomeTestServer()

    @Before
    fun setUp() = server.start()

    @After
    fun tearDown() = server.stop()

    /**
     * Builds one article answer in which only the summary varies, so a test can send an empty
     * summary or a real one. The id, the title and a read count of 12 stay fixed.
     */
    private fun article(summary: String) = """{"ret":"0","info":{"id":7,"title":"Rates hold","summary":"$summary",
        "content":"<p>Body</p>","realReadCount":12,"publishTime":0,"attrs":{"articleSource":"Desk","editor":"Lee"}}}"""

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun newsDetailShowsTheArticleAndHidesAnEmptySummary() {
        server.json("/api/public/article-service/articles/a1", article(""))

        // The lambda navigates to the route with id a1, and the class names which started activity
        // to hand back.
        val screen = server.open({ server.open("/home/news-detail").withString("id", "a1").navigation() },
            NewsDetailActivity::class.java)

        server.waitFor("the article") { screen.window.decorView.text(R.id.tv_artical_title) == "Rates hold" }
        // The realReadCount of 12 from the answer is shown with the 次阅读 suffix.
        assertEquals("12次阅读", screen.window.decorView.text(R.id.tv_read_count))
        // article("") sent an empty summary, so its view is taken out of the layout rather than
        // left blank.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_summary).visibility)
    }

    @Test
    fun toolboxArticleShowsItsAbstract() {
        server.json("/api/public/article-service/articles/b1", article("Short take"))

        val screen = server.open({ server.open("/bbx/article-detail").withString("id", "b1").navigation() },
            ArticleDetailActivity::class.java)

        val root = screen.window.decorView
        server.waitFor("the article") { root.text(com.zenvora.qmx.bbx.R.id.tv_article_title) == "Rates hold" }
        // The abstract is the summary behind the 摘要： prefix, here taken from article("Short
        // take").
        assertEquals("摘要：Short take", root.text(com.zenvora.qmx.bbx.R.id.tv_abstract))
        assertEquals(View.VISIBLE, root.findViewById<View>(com.zenvora.qmx.bbx.R.id.cl_abstract).visibility)
    }

    @Test
    fun allFunctionsListsGroupsAndHidesAGroupWithoutTools() {
        // There are two groups: Data has two tools, one of them carrying a badge, and Empty has no
        // tools at all.
        server.json("/base/vip-service/public/my-functions", """{"ret":"0","info":[
            {"name":"Data","items":[{"name":"Funds","url":"qmx://o.norroro.com/funds"},{"name":"Blocks","badge":"new"}]},
            {"name":"Empty","items":[]}]}""")

        val screen = server.open({ server.open("/home/shortcuts").navigation() }, AllFunctionActivity::class.java)

        val list = screen.findViewById<RecyclerView>(R.id.rcv_view)
        // Both counts are checked, because the empty group is still an adapter item with a bound
        // row that is only hidden; itemCount alone would not prove that both rows exist.
        server.waitFor("two groups") { list.adapter!!.itemCount == 2 && list.childCount == 2 }
        val tools = list.getChildAt(0)
        assertEquals("Data", tools.text(R.id.tv_type))
        assertEquals("Funds", tools.text(R.id.tv_1))
        // The second tool's badge, new, lands in the second slot's tag.
        assertEquals("new", tools.text(R.id.tv_tag2))
        // Only two slots of the five-slot row are used.
        assertEquals(View.INVISIBLE, tools.findViewById<View>(R.id.group_3).visibility)
        // The Empty group's row is GONE, so it takes no space, unlike the unused slots in the
        // first row, which stay INVISIBLE.
        assertEquals(View.GONE, list.getChildAt(1).visibility)
    }

    @Test
    fun allCoursesListsPackagesAndOpensTheChosenCourse() {
        server.json("/api/public/learning-group-service/my-courses",
            """{"ret":"0","info":{"total":1,"list":[{"courseId":42,"courseName":"Reading charts","remark":"Six lessons"}]}}""")

        val screen = server.open({ server.open("/home/all-course").navigation() }, AllCourseActivity::class.java)

        val list = screen.findViewById<RecyclerView>(R.id.rv_all_course)
        server.waitFor("the course") { list.childCount == 1 }
        assertEquals("Reading charts", list.getChildAt(0).text(R.id.tv_title))
        list.getChildAt(0).performClick()
        // Tapping a course row starts the next activity, and awaitNextStartedActivity returns the
        // intent that started it.
        val next = awaitNextStartedActivity(server.app)
        assertEquals(VideoCourseActivity::class.java.name, next.component!!.className)
        // courseId 42 from the answer travels as an int extra; the -1 default makes a missing
        // extra fail the check.
        assertEquals(42, next.getIntExtra("courseId", -1))
    }

    @Test
    fun anEmptyCourseListAndAFailedFunctionListCoverTheirListsWithTheirStates() {
        server.json("/api/public/learning-group-service/my-courses", """{"ret":"0","info":{"total":0,"list":[]}}""")
        val courses = server.open({ server.open("/home/all-course").navigation() }, AllCourseActivity::class.java)
        // The state views come from the design module and may not exist before their state is
        // shown, hence the safe call compared with true.
        server.waitFor("the empty state") { courses.findViewById<View>(com.zenvora.design.R.id.tv_empty)?.isShown == true }
        assertFalse(courses.findViewById<View>(R.id.rv_all_course).isShown)

        // No answer for the functions: the server says 404.
        val functions = server.open({ server.open("/home/shortcuts").navigation() }, AllFunctionActivity::class.java)
        server.waitFor("the error state") { functions.findViewById<View>(com.zenvora.design.R.id.tv_error)?.isShown == true }
        // The error state must replace the function list, so the scroll view is not shown while
        // the error is.
        assertFalse(functions.findViewById<View>(R.id.scroll_view).isShown)
    }

    @Test
    fun historyNotesLoadTheRoomsTapesAndAShortPageEndsLoading() {
        server.json("/api/public/learning-group-service/word-live/5/tapes",
            """{"ret":"0","info":{"total":1,"list":[{"nickname":"Ann","createTime":0,"content":{"content":"Watch banks"}}]}}""")

        val screen = server.open({ server.open("/home/history_notes").withInt("wordLiveId", 5).navigation() },
            HistoryNotesActivity::class.java)

        val list = screen.findViewById<RecyclerView>(R.id.rv_history_notes)
        server.waitFor("the note") { list.childCount == 1 }
        assertEquals("Ann", list.getChildAt(0).text(R.id.tv_user_name))
        // The first request names page 1.
        assertTrue(server.requested("/api/public/learning-group-service/word-live/5/tapes?pageNum=1"))
        // Fewer than 20 notes is the last page: the footer says there is no more.
        val refresh = screen.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.smart)
        // SmartRefreshLayout keeps its no-more-data flag in a private field, which is read here by
        // reflection. A renamed field in the library makes this line throw NoSuchFieldException.
        val noMore = com.scwang.smart.refresh.layout.SmartRefreshLayout::class.java
            .getDeclaredField("mFooterNoMoreData").apply { isAccessible = true }
        server.waitFor("no more data") { noMore.getBoolean(refresh) }
    }

    @Test
    fun courseDetailSendsALoggedOutUserToLogin() {
        // No user is signed in during this test, so the first activity started must be the login
        // one rather than the course detail.
        ARouter.getInstance().build("/class/course/detail").withInt("courseId", 3).navigation()

        assertEquals(WxLoginActivity::class.java.name, awaitNextStartedActivity(server.app).component!!.className)
    }

    @Test
    fun studyPlanSelectsTheFirstThemeAndLoadsOnlyItsTasks() {
        server.json("/api/public/learning-group-service/schedulers/9/themes",
            """{"ret":"0","info":{"total":2,"list":[{"id":"t1","theme":"Week 1","timestamp":0},{"id":"t2","theme":"Week 2","timestamp":0}]}}""")
        // Only theme t1's tasks are answered; a request for t2 would get a 404, and the check
        // below proves none is made.
        server.json("/api/public/learning-group-service/themes/t1/tasks", """{"ret":"0","info":{"total":0,"list":[]}}""")

        val screen = server.open({ server.open("/class/study_plan").withInt("planId", 9).navigation() },
            StudyPlanActivity::class.java)

        val themes = screen.findViewById<RecyclerView>(com.zenvora.qmx.classes.R.id.rv_plan_theme)
        server.waitFor("the themes") { themes.childCount == 2 && server.requested("/api/public/learning-group-service/themes/t1/tasks") }
        assertEquals("Week 1", themes.getChildAt(0).text(com.zenvora.qmx.classes.R.id.tv_title))
        // Only the selected first theme loads its tasks; the second theme's tasks are never asked
        // for.
        assertFalse(server.requested("/api/public/learning-group-service/themes/t2/tasks"))
    }

    @Test
    fun classHomeShowsTheVisitorPageWithTheClassCount() {
        // An increase of 123456 is shown in units of ten thousand: 123456 / 10000 = 12.3456, which
        // rounds to two places as 12.35万.
        server.json("/api/public/learning-group-service/virtual",
            """{"ret":"0","info":{"increase":123456,"nickname":["Ann"],"content":["joined"],"avatar":[]}}""")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        val fragment = ARouter.getInstance().build("/class/home").navigation() as Fragment
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val root = fragment.requireView()
        val visitor = root.findViewById<TouristShowView>(com.zenvora.qmx.classes.R.id.view_tourist_show)
        server.waitFor("the class count") {
            visitor.text(com.zenvora.qmx.classes.R.id.tv_student_num) == "已有12.35万位同学免费领取"
        }
        assertEquals(View.VISIBLE, visitor.visibility)
        // For a visitor the class header is removed, and the visitor page shows in its place.
        assertEquals(View.GONE, root.findViewById<ClassTopView>(com.zenvora.qmx.classes.R.id.view_class_top).visibility)
    }

    @Test
    fun functionsAndCoursesBackAndTheWelfareCloseButtonShowTheirImages() {
        // Waits for the back button to have a height, so the image check runs on a laid-out view.
        fun backShows(screen: android.app.Activity): Boolean {
            server.waitFor("a layout pass") { screen.findViewById<View>(R.id.iv_back).height > 0 }
            return screen.window.decorView.showsImage(R.id.iv_back)
        }
        assertTrue(backShows(server.open({ server.open("/home/shortcuts").navigation() }, AllFunctionActivity::class.java)))
        assertTrue(backShows(server.open({ server.open("/course/list").navigation() }, CourseListActivity::class.java)))

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The welfare view is the activity's whole content, so a layout pass gives it a size.
        val welfare = FreshmanWelfare(host).also { host.setContentView(it) }
        server.waitFor("a layout pass") { welfare.height > 0 }
        assertTrue(welfare.showsImage(R.id.iv_close))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // The outline is measured as on a device.
    fun thermometerHoldsOneOutlineHoweverOftenItIsDrawn() {
        val view = TemperatureView(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()).layOut(60, exactly(200))
        // Reads the view's private path field by reflection; this is the outline the view draws.
        val outline = TemperatureView::class.java.getDeclaredField("path").apply { isAccessible = true }.get(view) as Path
        val canvas = Canvas(Bitmap.createBitmap(60, 200, Bitmap.Config.ARGB_8888))
        view.draw(canvas)
        // approximate(1f) returns three floats per point along the path, so its size would grow if
        // a draw appended to the path instead of rebuilding it.
        val once = outline.approximate(1f).size
        view.draw(canvas)
        // A second draw must leave the outline's point count unchanged.
        assertEquals(once, outline.approximate(1f).size)
    }
}
