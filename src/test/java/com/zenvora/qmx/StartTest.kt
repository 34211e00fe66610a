/*
 * Follows a first launch under Robolectric against HomeTestServer. Each test resets process-wide
 * state and clears the stored agreement and ad entries, then drives SplashActivity through the
 * privacy dialog and AdActivity to whichever screen the launcher picks. skipAdFromLauncher stops
 * at the intent started after the ad; startToMain builds MainActivity from it, waits for the first
 * tab and drains leftover start intents, so each test reads only what its own clicks start.
 * newProcess runs before and after each test because statics survive between tests and would keep
 * a started main screen, a cached config and a review mode decided once.
 */
package com.zenvora.qmx

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.dornevan.SplashFlag
import com.dornevan.base.ChannelReaderCompat
import com.dornevan.router.Router
import com.dornevan.websocket.quote.QuoteWebSocketCompat
import com.norroro.qaa.NewSplashRouterImpl
import com.norroro.stock.awaitNextStartedActivity
import com.orhanobut.hawk.Hawk
import com.zenvora.common.DataManager
import com.zenvora.http.RetrofitManager
import com.zenvora.http.bean.Category
import com.zenvora.http.bean.Quote
import com.zenvora.profile.activity.MeActivity
import com.zenvora.qmx.activity.AdActivity
import com.zenvora.qmx.activity.MainActivity
import com.zenvora.qmx.activity.SplashActivity
import com.zenvora.qmx.dialog.PrivacyPolicyDialog
import com.zenvora.qmx.home.HomeTestServer
import com.zenvora.qmx.home.widget.HomeFragment3
import com.zenvora.qmx.scheme.SchemeFilterActivity
import com.zenvora.qmx.user.LoginTestActivity
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.WxLoginActivity
import com.zenvora.qmx.user.get
import com.zenvora.socket.QuoteProvider
import com.zenvora.socket.quote.OnQuoteListener
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.WebSocket
import okhttp3.WebSocketListener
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The program's start: App.onCreate, then the launcher as a new user meets it. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Local stub server; its app is the application every intent here is built against.
     */
    private val server = HomeTestServer()

    @Before
    fun setUp() {
        server.start()
        // Removing these stored entries makes the splash behave as on a first install.
        Hawk.delete("agree_protect")
        Hawk.delete("Splash_ad")
        newProcess()
    }

    @After
    fun tearDown() {
        server.stop()
        RetrofitManager.token = ""
        newProcess()
    }

    /**
     * What a new process starts without, where Robolectric keeps statics: a started main screen,
     * the common config and the review mode worked out from it (read once a process).
     */
    private fun newProcess() {
        // Clears the static flag of a started main screen.
        SplashFlag.mainActivityIsStart = false
        DataManager.commonConfig = null
        // field opens a declared, possibly private field; named loads a class by name through
        // DataManager's loader, so it is the same class the app uses.
        fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
        fun named(name: String) = Class.forName(name, true, DataManager::class.java.classLoader)
        // isCheckVersion is a Kotlin lazy whose delegate object is a static on DataManager, so it
        // is read with a null receiver.
        val lazy = field(DataManager::class.java, "isCheckVersion\$delegate").get(null)
        // A synchronized lazy drops its initializer after the first read, so the lambda's
        // singleton instance is put back for the next read to call.
        field(lazy.javaClass, "initializer").set(lazy, field(named("com.zenvora.common.DataManager\$isCheckVersion\$2"), "INSTANCE").get(null))
        // Resetting _value to UNINITIALIZED_VALUE makes the next read work out the review mode
        // again from the current config instead of returning the cached answer.
        field(lazy.javaClass, "_value").set(lazy, field(named("kotlin.UNINITIALIZED_VALUE"), "INSTANCE").get(null))
    }

    /** Opens the splash ad from the launcher and skips it. */
    private fun skipAdFromLauncher(): android.content.Intent {
        // Built without an intent, as the launcher starts it; splashIsStart must be set by the end
        // of setup.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(SplashActivity.splashIsStart)
        // With agree_protect deleted the latest dialog is the privacy policy, and the agreement
        // stays false until its agree button is clicked.
        val dialog = ShadowDialog.getLatestDialog() as PrivacyPolicyDialog
        assertFalse(DataManager.hasAgreeProtocal())
        dialog.findViewById<TextView>(R.id.btn_agree).performClick()
        assertTrue(DataManager.hasAgreeProtocal())
        // Agreeing starts AdActivity and finishes the splash.
        val adIntent = awaitNextStartedActivity(server.app)
        assertEquals(AdActivity::class.java.name, adIntent.component!!.className)
        assertTrue(splash.isFinishing)
        val ad = Robolectric.buildActivity(AdActivity::class.java, adIntent).setup().get()
        // Clicking the countdown skips the ad; the intent it starts goes back to the caller, which
        // checks its target.
        ad.findViewById<TextView>(R.id.tv_time_down).performClick()
        return awaitNextStartedActivity(server.app)
    }

    /** Goes on from the launcher to the main screen and waits for its first tab to show. */
    private fun startToMain(): MainActivity {
        val intent = skipAdFromLauncher()
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The first tab shows asynchronously, so its visibility is polled before any clicks.
        server.waitFor("the first tab") { main.supportFragmentManager.findFragmentById(R.id.fl_container)?.isVisible == true }
        // nextStartedActivity pops one intent per call; draining it leaves tests seeing only
        // intents their own clicks cause.
        while (shadowOf(server.app).nextStartedActivity != null) Unit
        return main
    }

    @Test
    fun appStartsTheRouterAndTheLauncherGoesOnToTheMainScreenAfterTheAgreement() {
        // The application is the app's own App, so its onCreate ran and set the splash router
        // before the test body.
        assertTrue(server.app is App)
        assertEquals(NewSplashRouterImpl, Router.newSplashRouter)
        // An entrypoint with no info gives no entry address, so the ad leads straight to the main
        // screen.
        server.json("/base/user/public/entrypoint", """{"ret":"0","msg":"","info":null}""")

        // The first screen a user sees; its view tree goes to this test's output (README).
        val screen = startToMain()
        assertTrue(server.requested("/base/user/public/entrypoint"))
        // The tab bar falls back to its default tabs when the server gives none; the first opens.
        assertTrue(server.requested("/vip-service/public/my-nav-bar-v2"))
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.fl_container) is HomeFragment3)
        assertTrue((screen.findViewById<ViewGroup>(R.id.bottom_bar).getChildAt(0) as Checkable).isChecked)
        // Printed for the test output only; it plays no part in the result.
        println(viewTree(screen.window.decorView))
    }

    @Test
    fun theHomeTabsHeadOpensTheProfileAndItsAddWeChatEntryAsksAVisitorToSignIn() {
        // requireView gives the root view of the first tab's fragment, where the head and message
        // icons are clicked.
        val home = startToMain().supportFragmentManager.findFragmentById(R.id.fl_container)!!.requireView()

        home.findViewById<View>(R.id.iv_head).performClick()
        assertEquals(MeActivity::class.java.name, awaitNextStartedActivity(server.app).component!!.className)
        home.findViewById<View>(R.id.iv_msg).performClick()
        assertEquals(WxLoginActivity::class.java.name, awaitNextStartedActivity(server.app).component!!.className)
    }

    @Test
    fun aReviewBuildKnowsItAtTheStartAndItsSignInReturnsToTheMainScreen() {
        // Maps the running app's version and its channel name to true, the entry this test uses to
        // put the build in review mode.
        val review = """{"version":"${AppUtils.getAppVersionName()}","${ChannelReaderCompat.getChannel(server.app)}":true}"""
        server.json("/api/public/config-service/configs?tag=app", """{"ret":"0","info":{"channelCheck":$review}}""")
        // The auth and profile stubs let the sign-in below succeed.
        server.json("/api/public/user-service/auth", """{"ret":"0","info":{"token":"review-token","ttl":3600}}""")
        server.json("/api/public/learning-group-service/mine", """{"ret":"0","info":{"userId":"r-1","nickname":"Reviewer"}}""")

        val main = startToMain()
        // review=true on the entrypoint request shows the review mode was known before the main
        // screen opened.
        assertTrue(server.requested("/base/user/public/entrypoint?review=true"))
        // In review mode the main screen's login button opens LoginTestActivity.
        main.findViewById<View>(R.id.btn_login).performClick()
        val login = Robolectric.buildActivity(LoginTestActivity::class.java, awaitNextStartedActivity(server.app)).setup().get()
        val account = login.findViewById<EditText>(R.id.et_phone)
        val password = login.findViewById<EditText>(R.id.et_code)
        // Typed as a keyboard commits it, through the fields' own filters; the password stays hidden.
        account.text.append("review01")
        password.text.append("review")
        assertEquals("review01", account.text.toString())
        assertTrue(password.transformationMethod is android.text.method.PasswordTransformationMethod)
        assertEquals(listOf("请输入账号", "请输入密码"), listOf(account, password).map { it.hint.toString() })
        login.findViewById<View>(R.id.cb).performClick()
        login.findViewById<View>(R.id.btn_submit).performClick()

        // Success finishes the login screen without starting another, so the user is back on the
        // main screen, which is still open.
        server.waitFor("the sign-in") { login.isFinishing }
        assertTrue(UserService.get().isLogin())
        assertNull(shadowOf(server.app).nextStartedActivity)
        assertFalse(main.isFinishing)
    }

    @Test
    fun theStartRegistersTheNewStockFeedAndTheDictionaryHandsItItsStocks() {
        // Frames the client sends are queued; each one is answered with a quote for BK.BK0901.
        val frames = LinkedBlockingQueue<String>()
        server.socket("/quote-ws", object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                frames.add(text)
                // The reply's p object holds one quote keyed by symbol; its LP of 12.30 is what
                // latestPx must show later.
                webSocket.send("""{"h":{"t":"s"},"p":{"BK.BK0901":{"I":"BK.BK0901","LP":"12.30"}}}""")
            }
        })
        // The dictionary lists one BK index whose C.S is new_stock, which is what isNewStock later
        // reports for it.
        server.json("/stage-quote/stockdict.do", """{"ret":"0","info":[{"market":"BK","verflag":1,"stocknum":0,"indexnum":1,
            "stock":[],"index":[{"S":"BK0901","N":"次新股","R":"","G":"板块","E":[{"py":"CXG"}],"C":{"S":"new_stock"}}]}]}""")

        startToMain()
        val stock = Category("BK.BK0901")
        // The dictionary loads after the start, so isNewStock is polled until it turns true.
        server.waitFor("the dictionary") { QuoteWebSocketCompat.isNewStock(stock) }
        val quotes = LinkedBlockingQueue<Quote>()
        // Registering with the test as owner makes the feed send a subscribe frame; null quotes
        // are skipped, not queued.
        QuoteProvider.getInstance().register(this, stock, object : OnQuoteListener {
            override fun onNewQuote(quote: Quote?) { quotes.add(quote ?: return) }
        })

        // poll returns null after five seconds without a frame, and !! then fails the test.
        val subscribe = JSONObject(frames.poll(5, TimeUnit.SECONDS)!!)
        assertEquals("subscribe", subscribe.getJSONObject("h").getString("t"))
        assertEquals("BK.BK0901", subscribe.getJSONObject("p").getJSONArray("symbols").getString(0))
        assertEquals("12.30", quotes.poll(5, TimeUnit.SECONDS)!!.latestPx)
    }

    /**
     * Builds an indented outline of the visible views, one per line: two spaces per depth level,
     * the class name, the resource entry name and any text, then each child of a group one level
     * deeper.
     */
    private fun viewTree(view: View, depth: Int = 0): String = buildString {
        // A hidden view gives an empty string, so its whole subtree is left out.
        if (!view.isShown) return@buildString
        append("  ".repeat(depth)).append(view.javaClass.simpleName)
        // Views made in code may carry generated ids, which name no resource.
        if (view.id != View.NO_ID && (view.id ushr 24) != 0) append(" #").append(view.resources.getResourceEntryName(view.id))
        if (view is TextView && view.text.isNotEmpty()) append(" \"").append(view.text).append('"')
        append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) append(viewTree(view.getChildAt(i), depth + 1))
    }

    @Test
    fun anEntryAddressFromTheServerOpensThroughTheLinkFilter() {
        // An entry address from the server makes the launcher hand it to the link filter rather
        // than open the main screen itself.
        server.json("/base/user/public/entrypoint", """{"ret":"0","msg":"","info":{"url":"qmx://o.norroro.com/app/main"}}""")

        val filter = skipAdFromLauncher()
        assertEquals(SchemeFilterActivity::class.java.name, filter.component!!.className)
    }
}
