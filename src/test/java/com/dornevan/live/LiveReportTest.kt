/*
 * Submits a live-room report through LivingReportActivity against LiveTestServer. It checks the
 * request body and how the screen reacts to the server's answer. openAndSubmit registers the
 * reasons config and the report answer, starts the screen as the room's menu does, then picks the
 * second reason and submits. It returns once the request has been made and a toast has appeared.
 * Each test then checks that toast and whether the screen finishes.
 */
package com.dornevan.live

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornevan.live.report.LivingReportActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Reporting a live room from its more-menu: the reasons, the report sent, and a refused report. */
@RunWith(RobolectricTestRunner::class)
class LiveReportTest {
    private val server = LiveTestServer()

    @Before
    fun setUp() = server.start()

    @After
    fun tearDown() = server.stop()

    private fun openAndSubmit(reportAnswer: String): LivingReportActivity {
        server.json("/base/api/public/config-service/configs/abuse-report", """{"ret":"0","info":{
            "live":{"categories":[{"label":"Fraud","value":"fraud"},{"label":"Spam","value":"spam"}]},
            "chat":{"categories":[]}}}""")
        server.json("/base/client/public/abuse-report", reportAnswer)
        // As the live room's more-menu starts it.
        val host = server.host()
        LivingReportActivity.startReportLiveActivity(host, "7", "11")
        // The started intent is captured from the host's shadow rather than started by the host
        // itself.
        val intent: Intent = shadowOf(host).nextStartedActivity
        val activity = server.open(LivingReportActivity::class.java, intent)
        val reasons = activity.findViewById<RecyclerView>(R.id.select_reason_list)
        server.waitFor("the reasons") { reasons.childCount == 2 }
        assertEquals("Spam", (reasons.getChildAt(1) as TextView).text.toString())
        // Submit stays disabled until a reason is chosen.
        assertFalse(activity.findViewById<TextView>(R.id.submit).isEnabled)

        // The second reason, Spam, is chosen before submitting.
        reasons.getChildAt(1).performClick()
        activity.findViewById<TextView>(R.id.submit).performClick()
        server.waitFor("the report") { server.requested("/base/client/public/abuse-report") }
        // The toast shows that the answer has been handled, whichever way it went.
        server.waitFor("the answer") { ShadowToast.getLatestToast() != null }
        return activity
    }

    @Test
    fun reportSendsTheChosenReasonAndClosesTheScreen() {
        val activity = openAndSubmit("""{"ret":"0","info":"ok"}""")

        // The body of the first recorded request on the report path is parsed as JSON.
        val body = JSONObject(server.requests.first { it.path!!.startsWith("/base/client/public/abuse-report") }.body.readUtf8())
        assertEquals("live", body.getString("scene"))
        val data = body.getJSONObject("data")
        // The ids passed as the strings "7" and "11" arrive as numbers. messageId is -1, and the
        // category is the value spam, not the label Spam.
        assertEquals(listOf(7, 11, -1, "spam"), listOf(data.getInt("courseId"), data.getInt("lessonId"), data.getInt("messageId"), data.getString("category")))
        assertEquals("已举报成功", ShadowToast.getTextOfLatestToast())
        // A successful report finishes the screen.
        server.waitFor("the screen to close") { activity.isFinishing }
    }

    @Test
    fun refusedReportShowsTheServersMessageAndKeepsTheScreenOpen() {
        // A ret other than 0 makes the screen show the server's msg as the toast.
        val activity = openAndSubmit("""{"ret":"500","msg":"too many reports"}""")

        assertEquals("too many reports", ShadowToast.getTextOfLatestToast())
        // After three seconds the screen must still be open, with submit enabled again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        assertFalse(activity.isFinishing)
        assertTrue(activity.findViewById<TextView>(R.id.submit).isEnabled)
    }
}
