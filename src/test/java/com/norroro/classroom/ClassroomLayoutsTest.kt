/*
 * Robolectric tests that lay out the classroom tab, the course list and a classroom's details from
 * JSON answers served by a LiveTestServer. The tab's fragment is hosted by hand in a
 * FragmentActivity, while the other screens are reached through a route or a router helper and
 * opened from the started intent. Positions are read in window coordinates, so views in different
 * parents compare directly. Every check waits first for the expected text and a nonzero size,
 * since bounds are zero before layout.
 */
package com.norroro.classroom

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.dornevan.live.LiveTestServer
import com.norroro.classroom.classroom.details.ClassroomDetailsActivity
import com.norroro.classroom.courselist.CourseListActivity
import com.norroro.stock.awaitNextStartedActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The classroom tab, its course list and a classroom's details, laid out as a user sees them. */
@RunWith(RobolectricTestRunner::class)
class ClassroomLayoutsTest {
    private val server = LiveTestServer()

    @Before
    fun setUp() = server.start()

    @After
    fun tearDown() = server.stop()

    /**
     * One lesson in course 21, starting an hour (3,600,000 ms) after the real clock's now, so it
     * always lies in the future when the test runs.
     */
    private fun lesson(id: Int, name: String, state: String) = """{"id":$id,"courseId":21,"courseName":"Options class",
        "lessonName":"$name","state":"$state","permission":true,"roomId":501,"startTimestamp":${System.currentTimeMillis() + 3_600_000}}"""

    /**
     * The y of the view's top from getLocationInWindow, which is comparable across parents, unlike
     * the view's own top.
     */
    private fun View.top(): Int = IntArray(2).also { getLocationInWindow(it) }[1]
    private fun View.bottom(): Int = top() + height
    /**
     * Converts dp to pixels with the display density, dropping any fraction. At density 2, 120
     * becomes 240.
     */
    private fun dp(value: Int) = (value * server.app.resources.displayMetrics.density).toInt()

    @Test
    fun classroomTabRowsKeepTheirCoverSizeUnderTheTabs() {
        server.json("/base/api/public/config-service/configs/course-categories", """{"ret":"0","info":[{"key":"quote","label":"Quotes","order":1}]}""")
        // The course's category key, quote, matches the one category served above, and its lesson
        // is waiting to go live.
        server.json("/base/vip-service/public/courses?withSummary=false", """{"ret":"0","info":[{"courseId":21,"type":"live",
            "category":"quote","categoryName":"Quotes","courseName":"Options class","hasPermission":false,
            "lesson":${lesson(5, "Lesson five", "live_wait")}}]}""")
        server.json("/base/vip-service/public/my-services/live-courses", """{"ret":"0","info":[]}""")
        server.json("/base/vip-service/public/courses/lessons", """{"ret":"0","info":{"list":[],"hasNextPage":false}}""")
        // The main screen puts the classroom tab in its pager.
        val host = server.open(FragmentActivity::class.java)
        // The container needs an id for the fragment transaction to target, so it gets a generated
        // one.
        val container = FrameLayout(host).apply { id = View.generateViewId() }
        host.setContentView(container)
        // commitNow adds the fragment at once, so its views exist before the wait below.
        host.supportFragmentManager.beginTransaction().add(container.id, ClassroomRouterImpl.createMainFragment()).commitNow()

        var row: View? = null
        // Keeps the course name view once it shows the name and has a height. It is used after the
        // wait as row.
        server.waitFor("the course row") {
            row = container.findViewById<TextView>(R.id.sub_classes_name)?.takeIf { it.text == "Options class" && it.height > 0 }
            row != null
        }
        val cover = container.findViewById<View>(R.id.convert)
        // The cover must be exactly 120 by 68 dp.
        assertEquals(listOf(dp(120), dp(68)), listOf(cover.width, cover.height))
        assertTrue(cover.top() >= row!!.bottom())
        assertEquals("Lesson five", container.findViewById<TextView>(R.id.class_name).text.toString())
        // The pager stands under the tab row, whose course-list entry carries its word.
        val preview = container.findViewById<TextView>(R.id.preview)
        assertEquals("全部课程", preview.text.toString())
        assertTrue(preview.width > 0)
        // The pager's top is at or below the tab row's bottom.
        assertTrue(container.findViewById<View>(R.id.view_pager2).top() >= container.findViewById<View>(R.id.tab_layout).bottom())
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp") // a phone tall enough for the five rows
    fun courseListShowsTheProgressACourseAndItsLessons() {
        // One recorded course with three lessons, and a summary of 1 finished out of 3.
        server.json("/base/vip-service/public/courses?withSummary=true", """{"ret":"0","info":{"list":[{"courseId":21,"type":"record",
            "courseName":"Options class","hasPermission":true,"lessons":[${lesson(1, "Calls", "finish")},${lesson(2, "Puts", "finish")},
            ${lesson(3, "Spreads", "finish")}]}],"summary":{"lessonRecordCount":3,"lessonRecordFinishedCount":1}}}""")

        // Navigates by route path from the app context. awaitNextStartedActivity picks up the
        // intent that started.
        ARouter.getInstance().build("/course/list").navigation(server.app)
        val list = server.open(CourseListActivity::class.java, awaitNextStartedActivity(server.app))

        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        // Five rows: the summary, the course, then its three lessons, as the checks below read
        // them.
        server.waitFor("five rows") { rows.childCount == 5 }
        // Built from lessonRecordFinishedCount 1 and lessonRecordCount 3.
        assertEquals("已学习1节课/共3节课", rows.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
        assertEquals("共3节课", rows.getChildAt(1).findViewById<TextView>(R.id.class_count).text.toString())
        assertEquals(listOf("Calls", "Puts", "Spreads"),
            (2..4).map { rows.getChildAt(it).findViewById<TextView>(R.id.content).text.toString() })
        // Rows stand one under another.
        assertTrue((1..4).all { rows.getChildAt(it).top() >= rows.getChildAt(it - 1).bottom() })
    }

    @Test
    fun detailsWithoutALessonShowTheEmptyCardAndTheEmptyReplays() {
        // A subscribed course whose lessons answer is empty.
        server.json("/base/api/public/learning-group-service/courses/21", """{"ret":"0","info":{"courseId":21,
            "courseName":"Options class","subscribeStatus":"subscribed"}}""")
        server.json("/base/vip-service/public/courses/lessons", """{"ret":"0","info":{"list":[]}}""")
        val host = server.host()
        ClassroomRouterImpl.toClassroomDetailsActivity(host, "Classroom", "plain-live", 21, 5)
        val details = server.open(ClassroomDetailsActivity::class.java, shadowOf(host).nextStartedActivity)

        val empty = details.findViewById<TextView>(R.id.empty_tips)
        val replays = details.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits for the empty card text to show with a height and for the replays list to hold its
        // single child.
        server.waitFor("the course") { empty.isShown && empty.height > 0 && replays.childCount == 1 }
        assertEquals("暂无直播课程", empty.text.toString())
        // The empty words stand inside the card, under the course title; the replays come after.
        val card = details.findViewById<View>(R.id.curriculum_root)
        assertTrue(card.top() >= details.findViewById<View>(R.id.title).bottom())
        assertTrue(empty.top() >= card.top() && empty.bottom() <= card.bottom())
        assertTrue(replays.top() >= card.bottom())
        // The replays list's one child is itself the TextView with the empty word.
        assertEquals("暂无往期回放", (replays.getChildAt(0) as TextView).text.toString())
        val subscription = details.findViewById<TextView>(R.id.subscription)
        // When subscribed, the subscription view reads as subscribed and stays enabled.
        assertTrue(subscription.isEnabled)
        assertEquals("已订阅", subscription.text.toString())
    }
}
