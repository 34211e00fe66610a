/*
 * Runs the IM module through the app's own entry points under Robolectric with a LiveTestServer.
 * Setup repeats what app start does: it touches UserService, sets ImRouterImpl as Router.imRouter
 * and initialises IM with the test application. Teardown logs out and empties
 * RetrofitManager.token, so no test inherits a session. Results are read from
 * ImRouterImpl.imSetting, from recorded requests and from log lines under the ImSdkManager and
 * ImRouterImpl tags.
 */
package com.norroro.im

import android.widget.EditText
import android.widget.TextView
import com.dornevan.live.LiveRoomTest.Companion.texts
import com.dornevan.live.LiveTestServer
import com.dornevan.router.Router
import com.norroro.im.notification.AppTopBannerNotificationManager
import com.zenvora.http.RetrofitManager
import com.zenvora.qmx.user.PhoneLoginActivity
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** IM as the app drives it: login after sign-in, the settings, and the in-app banner. */
@RunWith(RobolectricTestRunner::class)
class ImTest {
    private val server = LiveTestServer()

    @Before
    fun setUp() {
        server.start()
        // As the Application and its first screen do at start.
        UserService.get()
        Router.imRouter = ImRouterImpl
        ImRouterImpl.initIm(server.app)
    }

    @After
    fun tearDown() {
        UserService.get().onLogout()
        RetrofitManager.token = ""
        server.stop()
    }

    /**
     * True once any log line under the ImSdkManager tag contains the given text; waitFor polls it.
     */
    private fun imLog(what: String) = ShadowLog.getLogsForTag("ImSdkManager").any { it.msg.contains(what) }

    @Test
    fun signInLogsInToImAppliesTheServersSettingsAndSurvivesTheSdkFailure() {
        // The same auth path is answered by method: GET for the SMS code request, and POST for the
        // login that returns token-1.
        server.json("/api/private/user-service/auth", """{"ret":"0","info":{"token":"sms-1"}}""", "GET")
        server.json("/api/private/user-service/auth", """{"ret":"0","info":{"status":"ok","code":"","message":"",
            "data":{},"token":"token-1","ttl":86400}}""", "POST")
        server.json("/api/public/learning-group-service/mine", """{"ret":"0","info":{"userId":"u1","nickname":"Ann"}}""")
        server.json("/base/user/private/im/auth", """{"ret":"0","info":{"appKey":"k","accountId":"im-u1","token":"t","expire":0}}""")
        server.json("/base/client/private/configs/im", """{"ret":"0","info":{"notificationOffline":"off",
            "notificationOnline":"on","notificationAudio":"off","notificationShake":"on"}}""")

        // The user signs in with a phone number and an SMS code.
        val login = server.open(PhoneLoginActivity::class.java)
        login.findViewById<EditText>(R.id.et_phone).setText("13800000000")
        login.findViewById<TextView>(R.id.btn_code).performClick()
        server.waitFor("the code") { server.requested("/api/private/user-service/auth") }
        login.findViewById<EditText>(R.id.et_code).setText("1234")
        login.findViewById<android.view.View>(R.id.cb_protocol).performClick()
        login.findViewById<TextView>(R.id.btn_submit).performClick()

        // The test waits for the SDK's login failure to appear in the log, then checks that the
        // app still made the IM auth request and applied the settings.
        server.waitFor("the IM login") { imLog("login failed") }
        // The IM auth request must carry the login's token-1 in its X-Token header.
        assertEquals("token-1", server.requests.first { it.path!!.startsWith("/base/user/private/im/auth") }.getHeader("X-Token"))
        server.waitFor("the settings") { !ImRouterImpl.imSetting.notificationOffline }
        assertEquals(ImSetting(false, true, false, true), ImRouterImpl.imSetting)
    }

    @Test
    fun webSettingsChangeOnlyTheSwitchesGivenAndAFailedPushSwitchIsOnlyLogged() {
        // The first call turns every switch on. The second passes null for the second and fourth
        // switches, which keep their on value, so the expected result is off, on, off, on.
        Router.imRouter!!.imSetting("on", "on", "on", "on")
        Router.imRouter!!.imSetting("off", null, "off", null)

        assertEquals(ImSetting(false, true, false, true), ImRouterImpl.imSetting)
        // The push switch fails in this environment; the test expects only an onException log
        // line, with the settings still applied.
        assertTrue(ShadowLog.getLogsForTag("ImRouterImpl").any { it.msg.startsWith("onException") })
    }

    @Test
    fun bannerOnTheTopScreenFallsBackToTheDefaultTextsAcrossTheScreen() {
        server.host()

        // Empty title and message with conversation c-1; the banner is expected to fall back to
        // its default texts.
        AppTopBannerNotificationManager.showImNotification("", "", "c-1")
        server.waitFor("the banner") { ShadowDialog.getLatestDialog()?.isShowing == true }

        val banner = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(banner.toString(), banner.contains("您有新的消息，请注意查收"))
        // The banner spans the screen, so its title and message have room to be read and tapped.
        val window = ShadowDialog.getLatestDialog().window!!
        val title = window.findViewById<TextView>(R.id.top_banner_notification_title)
        val message = window.findViewById<TextView>(R.id.top_banner_notification_message)
        server.waitFor("the banner laid out") { message.isLaidOut }
        // The banner window must be exactly as wide as the display, and both text views must get a
        // nonzero width once laid out.
        assertEquals(server.app.resources.displayMetrics.widthPixels, window.decorView.width)
        assertTrue(title.width > 0 && message.width > 0)
        // createUri puts the conversation id inside the URL-encoded onReceivedNotification query
        // value.
        assertEquals("app://o.notify.example/html-app-v3?onReceivedNotification=%7B%22type%22%3A%22im%22%2C%22conversationId%22%3A%22c-1%22%7D",
            AppTopBannerNotificationManager.createUri("c-1"))
    }
}
