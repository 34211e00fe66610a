/*
 * Drives the full-screen H5 container through its own static starter: the bare caller activity
 * records the intent the starter fires, Robolectric builds the container from that intent, and the
 * main looper is idled so the first load runs. Bridge commands are sent by calling the JavaScript
 * interface registered as "bridge" directly, as the page would. Each test then reads the web
 * view's shadow for the last loaded URL or evaluated script, or the activity's shadow for what it
 * started. tearDown clears the static token that one test sets.
 */
package com.zenvora.qmx.quote

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.widget.ImageView
import com.norroro.stock.RouterReset
import com.norroro.stock.awaitNextStartedActivity
import com.orhanobut.hawk.Hawk
import com.zenvora.base.BaseModule
import com.zenvora.http.RetrofitManager
import com.zenvora.jsbridge.X5WebView
import com.zenvora.qmx.user.WxLoginActivity
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The full-screen H5 container: the page it loads and the bridge commands the page sends. */
@RunWith(RobolectricTestRunner::class)
class FullScreenWebViewTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val pageUrl = "http://127.0.0.1:18080/h5/app.html#/home"

    @Before
    fun setUp() {
        RouterReset.reset()
        BaseModule.install(app, "release")
    }

    @After
    fun tearDown() {
        RetrofitManager.token = ""
    }

    /**
     * Built lazily, once per test instance; it serves only as the starter's context, and its
     * shadow queues the intents the starter fires.
     */
    private val caller by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /** Opens the container as the app does, through its own starter. */
    private fun open(notification: String? = null): ActivityController<FullScreenWebViewActivityV2> {
        FullScreenWebViewActivityV2.toFullScreenWebViewActivityByUrl(caller, pageUrl, notification)
        // Reading the next started intent also removes it, so a later starter call in the same
        // test is read fresh.
        val intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(FullScreenWebViewActivityV2::class.java, intent).setup().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The X5 wrapper's inner view is cast to the platform WebView so that its Robolectric shadow
     * can report loaded URLs, evaluated scripts and registered interfaces.
     */
    private fun webView(activity: FullScreenWebViewActivityV2) =
        activity.findViewById<X5WebView>(R.id.web_x5).view as android.webkit.WebView

    /** What the page does: window.bridge.execute(json). */
    private fun send(activity: FullScreenWebViewActivityV2, json: String) {
        (shadowOf(webView(activity)).getJavascriptInterface("bridge") as MyJavascriptInterface).execute(json)
        idle()
    }

    @Test
    fun loadsThePageWithTheUserTokenAndSafeAreas() {
        // The user service starts as at the app's start (no stored user) before this token is set.
        UserService.get()
        // Set before open(), so the first load already carries this value; the asserted
        // "&_token=token-7&" comes straight from it.
        RetrofitManager.token = "token-7"
        val activity = open().get()

        val url = shadowOf(webView(activity)).lastLoadedUrl
        // The page URL stays whole, with the query opened as "?&topsafe=", and the bottom inset
        // and the token follow later, each fenced by "&".
        assertTrue(url, url.startsWith("$pageUrl?&topsafe="))
        assertTrue(url, url.contains("&bottomsafe=") && url.contains("&_token=token-7&"))
    }

    @Test
    fun aPageOpenedWithParamsGetsThemByName() {
        val activity = open().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_root) as FullScreenWebViewFragment

        // The params are appended as "&name=value&", so groupId 3 shows in the URL as
        // "&groupId=3&".
        fragment.loadUrlByParams("#/im/sessions", mapOf("groupId" to "3"))
        idle()

        val url = shadowOf(webView(activity)).lastLoadedUrl
        assertTrue(url, url.contains("&groupId=3&"))
    }

    @Test
    fun bridgeCommandsReachTheirHandlers() {
        val activity = open().get()
        val statusBar = activity.findViewById<ImageView>(R.id.status_bar)

        send(activity, """{"key":"setStatusColor","data":{"color":"#FF102030"}}""")
        // 0xFF102030 is the same ARGB value as the colour string; toInt turns it into the negative
        // int the drawable reports.
        assertEquals(0xFF102030.toInt(), (statusBar.background as ColorDrawable).color)
        // A colour the page gets wrong leaves the bar as it was.
        send(activity, """{"key":"setStatusColor","data":{"color":"not-a-colour"}}""")
        assertEquals(0xFF102030.toInt(), (statusBar.background as ColorDrawable).color)

        send(activity, """{"key":"doTel","data":{"tel":"4001234567"}}""")
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:4001234567"), dial.data)

        send(activity, """{"key":"quit","data":{}}""")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun doLoginKeepsTheTraceAndOpensLogin() {
        val activity = open().get()

        send(activity, """{"key":"doLogin","data":{"from":"h5-banner"}}""")

        assertEquals(WxLoginActivity::class.java.name, awaitNextStartedActivity(app).component!!.className)
        // The command's data object is stored as a JSON string under the trace key.
        assertEquals("""{"from":"h5-banner"}""", Hawk.get<String>("HAWK_KEYS_TRACE_DATA"))
    }

    @Test
    fun aNotificationTappedLaterIsHandedToThePage() {
        val controller = open()

        FullScreenWebViewActivityV2.toFullScreenWebViewActivityByUrl(caller, pageUrl, Uri.encode("""{"id":3}"""))
        // newIntent hands the second intent to the container already open instead of building a
        // new one.
        controller.newIntent(shadowOf(caller).nextStartedActivity)
        idle()

        assertEquals(
            """__onReceivedNotification("{\"id\":3}")""",
            shadowOf(webView(controller.get())).lastEvaluatedJavascript
        )
    }
}
