package com.zenvora.qmx

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornevan.router.Router
import com.norroro.qaa.NewSplashRouterImpl
import com.norroro.stock.awaitNextStartedActivity
import com.orhanobut.hawk.Hawk
import com.zenvora.common.DataManager
import com.zenvora.qmx.activity.AdActivity
import com.zenvora.qmx.activity.MainActivity
import com.zenvora.qmx.activity.SplashActivity
import com.zenvora.qmx.dialog.PrivacyPolicyDialog
import com.zenvora.qmx.home.HomeTestServer
import com.zenvora.qmx.scheme.SchemeFilterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The program's start: App.onCreate, then the launcher as a new user meets it. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val server = HomeTestServer()

    @Before
    fun setUp() {
        server.start()
        Hawk.delete("agree_protect")
        Hawk.delete("Splash_ad")
    }

    @After
    fun tearDown() = server.stop()

    /** Opens the splash ad from the launcher and skips it. */
    private fun skipAdFromLauncher(): android.content.Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(SplashActivity.splashIsStart)
        val dialog = ShadowDialog.getLatestDialog() as PrivacyPolicyDialog
        assertFalse(DataManager.hasAgreeProtocal())
        dialog.findViewById<TextView>(R.id.btn_agree).performClick()
        assertTrue(DataManager.hasAgreeProtocal())
        val adIntent = awaitNextStartedActivity(server.app)
        assertEquals(AdActivity::class.java.name, adIntent.component!!.className)
        assertTrue(splash.isFinishing)
        val ad = Robolectric.buildActivity(AdActivity::class.java, adIntent).setup().get()
        ad.findViewById<TextView>(R.id.tv_time_down).performClick()
        return awaitNextStartedActivity(server.app)
    }

    @Test
    fun appStartsTheRouterAndTheLauncherGoesOnToTheMainScreenAfterTheAgreement() {
        assertTrue(server.app is App)
        assertEquals(NewSplashRouterImpl, Router.newSplashRouter)
        server.json("/base/user/public/entrypoint", """{"ret":"0","msg":"","info":null}""")

        val main = skipAdFromLauncher()
        assertTrue(server.requested("/base/user/public/entrypoint"))
        assertEquals(MainActivity::class.java.name, main.component!!.className)

        // The first screen a user sees; its view tree goes to this test's output (README).
        val screen = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        // The tab bar falls back to its default tabs when the server gives none.
        val bar = screen.findViewById<ViewGroup>(R.id.bottom_bar)
        server.waitFor("the tab bar") { bar.childCount > 0 }
        assertTrue(server.requested("/vip-service/public/my-nav-bar-v2"))
        println(viewTree(screen.window.decorView))
    }

    private fun viewTree(view: View, depth: Int = 0): String = buildString {
        if (!view.isShown) return@buildString
        append("  ".repeat(depth)).append(view.javaClass.simpleName)
        if (view.id != View.NO_ID) append(" #").append(view.resources.getResourceEntryName(view.id))
        if (view is TextView && view.text.isNotEmpty()) append(" \"").append(view.text).append('"')
        append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) append(viewTree(view.getChildAt(i), depth + 1))
    }

    @Test
    fun anEntryAddressFromTheServerOpensThroughTheLinkFilter() {
        server.json("/base/user/public/entrypoint", """{"ret":"0","msg":"","info":{"url":"qmx://o.norroro.com/app/main"}}""")

        val filter = skipAdFromLauncher()
        assertEquals(SchemeFilterActivity::class.java.name, filter.component!!.className)
    }
}
