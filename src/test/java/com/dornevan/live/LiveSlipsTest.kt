/*
 * Tests two ways the live area is reached from outside the room. In the first, a
 * PrivateMeetingTabFragment lists one meeting, a tap on its cover starts a screen, and that screen
 * must request course 7 and lesson 11 from the server. In the second, the report screen started
 * from the room must show its title bar above the content, and the bar's arrow must finish it.
 */
package com.dornevan.live

import android.app.Activity
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.dornevan.live.report.LivingReportActivity
import com.norroro.stock.awaitNextStartedActivity
import com.zenvora.qmx.bbx.fragment.PrivateMeetingTabFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The live room as a list opens it, and a screen on the title bar the live room opens. */
@RunWith(RobolectricTestRunner::class)
class LiveSlipsTest {
    private val server = LiveTestServer()

    @Before
    fun setUp() = server.start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun aRoomOpenedFromTheMeetingListAsksForItsCourseAndLesson() {
        // One meeting whose lesson id 11 the opened room is expected to use in its lesson request.
        server.json("/api/public/learning-group-service/live-lesson", """{"ret":"0","info":{"total":1,"list":[{"courseId":"7",
            "lesson":{"id":11,"lessonName":"Morning live","state":"live_being"}}]}}""")
        server.json("/api/public/learning-group-service/courses/7", """{"ret":"0","info":{"courseId":"7","courseName":"Morning live",
            "subscribeStatus":"unsubscribed","showMode":"private-live","treasureBoxStatus":"disabled","lotteryStatus":"disabled"}}""")
        val host = server.host()
        // commitNow attaches the fragment at once, so its list can be found straight away.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, PrivateMeetingTabFragment()).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.rv_private_meeting)
        server.waitFor("the meeting") { list.childCount == 1 }

        list.getChildAt(0).findViewById<View>(R.id.iv_cover).performClick()
        val intent = awaitNextStartedActivity(server.app)
        // The started class is resolved from the intent by reflection, so the test does not need
        // to name the room's class, and server.open registers it to be destroyed in stop().
        @Suppress("UNCHECKED_CAST")
        server.open(Class.forName(intent.component!!.className) as Class<Activity>, intent)

        server.waitFor("the lesson's request") { server.requested("/api/public/learning-group-service/lessons/11") }
        assertTrue(server.requested("/api/public/learning-group-service/courses/7"))
    }

    @Test
    fun theReportScreenShowsItsTitleInABarAboveItsContentAndTheArrowClosesIt() {
        val host = server.host()
        LivingReportActivity.startReportLiveActivity(host, "7", "11")
        val report = server.open(LivingReportActivity::class.java, shadowOf(host).nextStartedActivity)
        val bar = report.findViewById<Toolbar>(R.id.action_bar)
        // Heights and window positions are zero until a layout pass has run.
        server.waitFor("a layout pass") { bar.height > 0 }

        assertTrue(bar.isShown)
        assertEquals("举报本场直播", bar.findViewById<TextView>(R.id.common_title).text.toString())
        val content = report.findViewById<View>(android.R.id.content)
        // Index 1 of getLocationInWindow is the y coordinate of each view's top.
        val (barTop, contentTop) = listOf(bar, content).map { IntArray(2).also(it::getLocationInWindow)[1] }
        // The content must start at or below the bar's bottom edge, so the two do not overlap.
        assertTrue("content at $contentTop, bar at $barTop+${bar.height}", contentTop >= barTop + bar.height)
        (0 until bar.childCount).map(bar::getChildAt).first { it is ImageButton }.performClick()
        assertTrue(report.isFinishing)
    }
}
