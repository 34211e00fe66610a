/*
 * Exercises sign-in by phone and SMS code against a MockWebServer, then checks the session the app
 * keeps. setUp resets the router, installs the base module, and queues answers matched by path
 * fragment for the code, auth and profile endpoints. tearDown destroys every screen the test
 * opened, shuts the server down and blanks the network token. signIn drives the phone login screen
 * through sending a code, typing it, optionally ticking the protocol box and submitting. The tests
 * check the auth body and the token header. They also check the stored user, token and expiry, and
 * that logout, a 401 answer or a missing protocol tick leaves no session.
 */
package com.zenvora.qmx.user

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.norroro.stock.RouterReset
import com.norroro.stock.answer
import com.norroro.stock.awaitMain
import com.norroro.stock.awaitNextStartedActivity
import com.norroro.stock.drain
import com.norroro.stock.startOnConfiguredPort
import com.orhanobut.hawk.Hawk
import com.zenvora.base.BaseModule
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.User
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** Sign-in by phone and SMS code on the screen the one-key login falls back to, and the session it leaves. */
@RunWith(RobolectricTestRunner::class)
class PhoneLoginTest {
    private val server = MockWebServer()
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Every controller the test builds, so tearDown can take each screen through pause, stop and
     * destroy.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        RouterReset.reset()
        BaseModule.install(app, "release")
        server.startOnConfiguredPort()
        // The code request gets the sms token, auth gets the user token with a ttl of 3600
        // seconds, and the profile endpoint gets the user.
        server.answer(
            "method=sms-verify" to """{"ret":"0","info":{"token":"sms-token-1"}}""",
            "private/user-service/auth" to """{"ret":"0","info":{"token":"user-token-1","ttl":3600}}""",
            "learning-group-service/mine" to """{"ret":"0","info":{"userId":"u-1","nickname":"Li","phone":"13800000000"}}""",
        )
    }

    @After
    fun tearDown() {
        // The app's activity list outlives this test's Application: close what the test opened.
        screens.forEach { it.pause().stop().destroy() }
        server.shutdown()
        // Clears the shared network token so the next test starts signed out at the network layer.
        RetrofitManager.token = ""
    }

    /** Opens the phone login screen as UmVerifyHelper.showPhoneFailUI does and signs in. */
    private fun signIn(agree: Boolean = true): PhoneLoginActivity {
        // The app reaches this screen through the login guard, which reads the session first.
        assertFalse(UserService.get().isLogin())
        val intent = Intent(app, PhoneLoginActivity::class.java).putExtra("TRACE_PARAMS", """{"from":"test"}""")
        val activity = Robolectric.buildActivity(PhoneLoginActivity::class.java, intent).setup().also { screens.add(it) }.get()
        activity.findViewById<EditText>(R.id.et_phone).setText("13800000000")
        activity.findViewById<View>(R.id.btn_code).performClick()
        // The code button turns off once the code has been sent; waiting on it makes the code
        // typed below follow the send.
        awaitMain("the code to be sent") { !activity.findViewById<View>(R.id.btn_code).isEnabled }
        activity.findViewById<EditText>(R.id.et_code).setText("1234")
        // Without the tick, submit is expected to stop at the privacy dialog instead of calling
        // auth.
        if (agree) activity.findViewById<View>(R.id.cb_protocol).performClick()
        activity.findViewById<View>(R.id.btn_submit).performClick()
        return activity
    }

    @Test
    fun smsCodeLoginSavesTheSessionAndLogoutClearsIt() {
        signIn()
        awaitMain("the user to be saved") { UserService.get().isLogin() }

        // Takes the requests the server has recorded so far.
        val requests = server.drain()
        val auth = requests.first { it.method == "POST" && it.path!!.startsWith("/api/private/user-service/auth") }
        // The auth body nests the sms token, phone and code under credential.
        val credential = JSONObject(auth.body.readUtf8()).getJSONObject("credential")
        assertEquals("sms-token-1", credential.getString("token"))
        assertEquals("13800000000", credential.getString("phone"))
        assertEquals("1234", credential.getString("code"))
        // The profile request carries the new user token in the X-Token header.
        assertEquals("user-token-1", requests.first { it.path!!.contains("learning-group-service/mine") }.getHeader("X-Token"))

        assertEquals("u-1", UserService.get().user!!.userId)
        // A ttl of 3600 s puts expiry near now + 3,600,000 ms; checking against 3,500,000 leaves
        // 100 s for the test's own run time.
        assertTrue(UserService.get().user!!.experiateTime > System.currentTimeMillis() + 3_500_000)
        // The token is kept both in Hawk storage and in the shared network client.
        assertEquals("user-token-1", Hawk.get<String>(SP_USER_TOKEN))
        assertEquals("user-token-1", RetrofitManager.token)

        // Logout must clear all three: the stored user, the stored token and the network token.
        UserService.get().onLogout()

        assertFalse(UserService.get().isLogin())
        assertNull(Hawk.get<User>(SP_USER_INFO))
        assertNull(Hawk.get<String>(SP_USER_TOKEN))
        assertEquals("", RetrofitManager.token)
    }

    @Test
    fun smsCodeLoginOnTheBindPhoneScreenSavesTheSessionAndCloses() {
        // Opened without a phoneType, the screen logs in by SMS code.
        val activity = Robolectric.buildActivity(BindPhoneActivity::class.java, Intent(app, BindPhoneActivity::class.java))
            .setup().also { screens.add(it) }.get()
        activity.findViewById<EditText>(R.id.et_phone).setText("13800000000")
        activity.findViewById<View>(R.id.btn_code).performClick()
        awaitMain("the code to be sent") { !activity.findViewById<View>(R.id.btn_code).isEnabled }
        activity.findViewById<EditText>(R.id.et_code).setText("1234")
        // On this screen the agreement box has the id cb, not cb_protocol.
        activity.findViewById<View>(R.id.cb).performClick()
        activity.findViewById<View>(R.id.btn_submit).performClick()

        awaitMain("the user to be saved") { UserService.get().isLogin() }
        assertEquals("user-token-1", Hawk.get<String>(SP_USER_TOKEN))
        // After a successful login the screen finishes itself.
        assertTrue(activity.isFinishing)
        // Logs out because tearDown clears only the network token, not Hawk storage.
        UserService.get().onLogout()
    }

    @Test
    fun submitWithoutAgreeingAsksForTheProtocolFirst() {
        signIn(agree = false)
        // Runs pending main-thread work so that any dialog raised by submit is showing before it
        // is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() is PrivacyAlertIsDialog)
        // No auth POST went out, so the flow stopped at the dialog.
        assertTrue(server.drain().none { it.method == "POST" && it.path!!.contains("user-service/auth") })
        assertFalse(UserService.get().isLogin())
    }

    @Test
    fun ret401LogsTheSignedInUserOutAndOpensLogin() {
        signIn()
        awaitMain("the user to be saved") { UserService.get().isLogin() }
        // Clears starts recorded during sign-in, so the next started activity is the one the 401
        // causes.
        shadowOf(app).clearNextStartedActivities()
        // The 401 sits in the JSON ret field of the answer.
        server.answer("config-service/configs" to """{"ret":401,"msg":"expired"}""")

        // test() subscribes an RxJava test observer; isTerminated turns true on either completion
        // or error.
        val call = RetrofitManager.model.getCommonConfig().test()
        awaitMain("the 401 answer") { call.isTerminated }

        // Handling the 401 starts WxLoginActivity and removes the stored and network tokens.
        assertEquals(WxLoginActivity::class.java.name, awaitNextStartedActivity(app).component!!.className)
        assertFalse(UserService.get().isLogin())
        assertNull(Hawk.get<String>(SP_USER_TOKEN))
        assertEquals("", RetrofitManager.token)
    }

    @Test
    fun theCodeButtonStaysOffWhileTheCountdownRuns() {
        val intent = Intent(app, PhoneLoginActivity::class.java)
        val activity = Robolectric.buildActivity(PhoneLoginActivity::class.java, intent).setup().also { screens.add(it) }.get()
        activity.findViewById<EditText>(R.id.et_phone).setText("13800000000")
        activity.findViewById<View>(R.id.btn_code).performClick()
        awaitMain("the code to be sent") { !activity.findViewById<View>(R.id.btn_code).isEnabled }

        // Typing a code must not turn the button back on while the countdown runs.
        activity.findViewById<EditText>(R.id.et_code).setText("1234")

        assertFalse(activity.findViewById<View>(R.id.btn_code).isEnabled)
    }

    @Test
    fun oneKeyLoginFallsBackToThePhoneLoginScreen() {
        val intent = Intent(app, PhoneOneKeyLoginActivity::class.java).putExtra("TRACE_PARAMS", """{"from":"test"}""")
        // Kept in screens so tearDown destroys it too.
        screens.add(Robolectric.buildActivity(PhoneOneKeyLoginActivity::class.java, intent).setup())

        // During setup the one-key screen starts the phone login screen and passes TRACE_PARAMS on
        // unchanged.
        val next = awaitNextStartedActivity(app)
        assertEquals(PhoneLoginActivity::class.java.name, next.component!!.className)
        assertEquals("""{"from":"test"}""", next.getStringExtra("TRACE_PARAMS"))
    }
}
