/*
 * Drives the classroom screens under Robolectric against a LiveTestServer that each test starts
 * first and stops last. Each test registers JSON answers by path, opens a fragment or activity,
 * then polls with waitFor until the rendered texts or an adapter count reflect those answers. The
 * requests the server recorded show what the app sent. lesson builds the lesson JSON the answers
 * share, and clickText taps a view by its exact text. The last test needs no server: it checks
 * that a course parsed with Gson survives Java serialization.
 */
package com.norroro.classroom

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.dornevan.live.LiveRoomTest.Companion.texts
import com.dornevan.live.LiveTestServer
import com.norroro.classroom.classroom.details.ClassroomDetailsActivity
import com.norroro.classroom.previousperiod.PreviousPeriodFragment
import com.norroro.classroom.webservice.CoursesData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The classroom tab of the main screen, its previous periods, and a classroom's details. */
@RunWith(RobolectricTestRunner::class)
class ClassroomTest {
    /**
     * JUnit creates a new instance of the class for each test method, so each test gets its own
     * server, and answers and recorded requests never carry over.
     */
    private val server = LiveTestServer()

    @Before
    fun setUp() = server.start()

    @After
    fun tearDown() = server.stop()

    /**
     * Every lesson shares courseId 21 and roomId 501 with the course answers, and startTimestamp
     * is one hour (3,600,000 ms) after now. Only the id, name, state and permission tell lessons
     * apart. The string ends in its closing brace, and the serialization test relies on that when
     * it drops the last character.
     */
    private fun lesson(id: Int, name: String, state: String, permission: Boolean) = """{"id":$id,"courseId":21,
        "courseName":"Options class","lessonName":"$name","state":"$state","permission":$permission,"roomId":501,
        "startTimestamp":${System.currentTimeMillis() + 3_600_000}}"""

    private fun clickText(root: View, text: String) {
        // Searches depth first, children in index order, and returns the first TextView whose text
        // equals the given text exactly; a partial match does not count.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // With no match the !! throws, so a missing label fails the test here rather than at a
        // later assertion.
        find(root)!!.performClick()
    }

    @Test
    fun classroomTabListsCoursesAndKeepsALessonWithoutPermissionShut() {
        // The config answer supplies the category key quote, which the assertion below expects to
        // find as categories=quote in a later request path.
        server.json("/base/api/public/config-service/configs/course-categories", """{"ret":"0","info":[{"key":"quote","label":"Quotes","order":1}]}""")
        // The course's hasPermission and its lesson's permission are both false while the lesson
        // is live_being, the case in which tapping must not open the room.
        server.json("/base/vip-service/public/courses?withSummary=false", """{"ret":"0","info":[{"courseId":21,"type":"live",
            "category":"quote","categoryName":"Quotes","courseName":"Options class","hasPermission":false,
            "lesson":${lesson(5, "Lesson five", "live_being", false)}}]}""")
        server.json("/base/vip-service/public/my-services/live-courses", """{"ret":"0","info":[{"courseId":21}]}""")
        server.json("/base/vip-service/public/courses/lessons", """{"ret":"0","info":{"list":[${lesson(4, "Lesson four", "live_replay", true)}],"hasNextPage":false}}""")
        // The main screen puts the classroom tab in its pager.
        val host = server.open(FragmentActivity::class.java)
        val container = FrameLayout(host).apply { id = View.generateViewId() }
        host.setContentView(container)
        // commitNow attaches the fragment synchronously, so its views exist before waitFor starts
        // polling the container.
        host.supportFragmentManager.beginTransaction().add(container.id, ClassroomRouterImpl.createMainFragment()).commitNow()

        server.waitFor("the courses") { texts(container).contains("Options class") }
        assertTrue(server.requests.any { it.path!!.contains("categories=quote") })
        clickText(container, "Options class")
        // A dialog with the expected text, together with no started activity below, shows that the
        // lesson stayed shut.
        val dialog = ShadowDialog.getLatestDialog()!!
        assertTrue(texts(dialog.window!!.decorView).any { it.contains("暂无该直播间的观看权限") })
        assertNull(shadowOf(host).nextStartedActivity)

        dialog.dismiss()
        // Page 1 of the main fragment's pager shows the previous periods, which come from the
        // lessons answer registered above.
        val pager = host.findViewById<ViewPager2>(R.id.view_pager2)
        pager.currentItem = 1
        server.waitFor("the previous periods") { texts(container).contains("Lesson four") }
    }

    @Test
    fun previousPeriodsKeepTheirLessonsWhenTheNextPageIsEmpty() {
        server.json("/base/vip-service/public/my-services/live-courses", """{"ret":"0","info":[{"courseId":21}]}""")
        // A full first page of 30 lessons, then an empty one.
        val pages = AtomicInteger()
        val full = (1..30).joinToString(",") { lesson(it, "Lesson $it", "live_replay", true) }
        // pages counts the lessons requests. The first gets the 30 lessons and every later one
        // gets an empty list, and neither answer has a hasNextPage field.
        server.answer("/base/vip-service/public/courses/lessons") {
            MockResponse().setBody("""{"ret":"0","info":{"list":[${if (pages.getAndIncrement() == 0) full else ""}]}}""")
        }
        val history = PreviousPeriodFragment()
        server.host().supportFragmentManager.beginTransaction().add(android.R.id.content, history).commitNow()
        // The cast requires the fragment's root view to be the SmartRefreshLayout itself.
        val refresh = history.requireView() as SmartRefreshLayout
        val list = refresh.findViewById<RecyclerView>(R.id.recycler_view)
        server.waitFor("the first page") { list.adapter?.itemCount == 30 }

        refresh.autoLoadMore()
        // pages reaching 2 only shows that the second request was served. Also waiting for
        // isLoading to clear lets the fragment finish handling the empty page before the
        // assertions.
        server.waitFor("the next page") { pages.get() == 2 && !refresh.isLoading }
        // The empty page must leave the first 30 lessons in place, neither clearing nor
        // duplicating them.
        assertEquals(30, list.adapter!!.itemCount)
        assertTrue(texts(list).contains("Lesson 1"))
        assertEquals(View.VISIBLE, refresh.findViewById<View>(R.id.foot_view).visibility)
    }

    @Test
    fun detailsOfAnUnsubscribedCourseOfferTheSubscriptionAndSendIt() {
        // The course is unsubscribed and its lesson is live_wait; the lessons and subscription
        // answers are empty successes.
        server.json("/base/api/public/learning-group-service/courses/21", """{"ret":"0","info":{"courseId":21,"courseName":"Options class",
            "subscribeStatus":"unsubscribed","lesson":${lesson(5, "Lesson five", "live_wait", true)}}}""")
        server.json("/base/vip-service/public/courses/lessons", """{"ret":"0","info":{"list":[]}}""")
        server.json("/base/vip-service/private/my-subscriptions", """{"ret":"0","info":{}}""")
        val host = server.host()
        // A plain-live course opens the details screen.
        ClassroomRouterImpl.toClassroomDetailsActivity(host, "Classroom", "plain-live", 21, 5)
        // Under Robolectric a started activity is only recorded, so the intent is taken from the
        // host's shadow and launched by server.open.
        val details = server.open(ClassroomDetailsActivity::class.java, shadowOf(host).nextStartedActivity)

        server.waitFor("the lesson") { details.findViewById<TextView>(R.id.curriculum_title).text == "Lesson five" }
        assertEquals("Options class", details.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("订阅", details.findViewById<TextView>(R.id.subscription).text.toString())
        // The test expects a subscription prompt to be showing already, without a tap on the
        // subscription label, and confirms it through its button text.
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "立即订阅")

        server.waitFor("the subscription") { details.findViewById<TextView>(R.id.subscription).text == "已订阅" }
        // The subscription request body must name type course and subjectId 21, the course id
        // given to the router above.
        val body = JSONObject(server.requests.first { it.path!!.startsWith("/base/vip-service/private/my-subscriptions") }.body.readUtf8())
        assertEquals("course", body.getString("type"))
        assertEquals(21L, body.getLong("subjectId"))
    }

    @Test
    fun aCourseWithItsLessonsSerializesWhole() {
        // A lesson with each nested part it can carry.
        val lesson = lesson(5, "Lesson five", "live_wait", true).dropLast(1) + ""","screenModes":{"vertical":true,"horizontal":false},
            "lessonUrl":{"hls":"h"},"viewRecord":{"second":3,"lessonId":5},"streams":{"vertical":{"hls":"v"},"horizontal":{"hls":"h"}},
            "fragments":[{"id":1,"lessonId":5,"subscribeStatus":"s","host":{"id":2}}]}"""
        // The same extended lesson fills both the lesson field and the one-element lessons list,
        // so both paths through the nested types are parsed.
        val course = Gson().fromJson("""{"courseId":21,"lesson":$lesson,"lessons":[$lesson]}""", CoursesData::class.java)

        // The round trip passes only if CoursesData and every nested type reached here can be
        // serialized and compare equal by content after reading back.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(course) }.toByteArray()
        assertEquals(course, ObjectInputStream(bytes.inputStream()).readObject())
    }
}
