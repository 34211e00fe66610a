/*
 * Opens the filter screen with view links coming from outside the app, against a local home test
 * server, and checks what each link does. A coupon link claims the coupon and shows a toast. A
 * mini-program link with an empty name finishes the screen. The me/home link starts the me page
 * while signed out. The server starts before each test and stops after.
 */
package com.zenvora.qmx.scheme

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.norroro.stock.awaitNextStartedActivity
import com.zenvora.qmx.home.HomeTestServer
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A coupon link opened from outside the app. */
@RunWith(RobolectricTestRunner::class)
class SchemeSlipsTest {
    private val server = HomeTestServer()

    @Before
    fun setUp() = server.start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun aReceivedCouponSaysSo() {
        // A ret of 0 for the claim endpoint.
        server.json("/api/public/coupon-service/receive/mine/coupon", """{"ret":"0","info":{}}""")
        // setClass sends the view intent straight to the filter screen; the path's last segment,
        // C100, is the coupon code.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("qmx://o.norroro.com/coupon/C100")).setClass(server.app, SchemeFilterActivity::class.java)
        Robolectric.buildActivity(SchemeFilterActivity::class.java, link).setup()

        // The toast shows its text in its own view.
        server.waitFor("the toast") { ShadowToast.getLatestToast() != null }
        assertEquals("领取成功", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString())
        // The code from the link reaches the claim request as its code query parameter.
        assertTrue(server.requested("/api/public/coupon-service/receive/mine/coupon?code=C100&"))
    }

    @Test
    fun aMiniProgramLinkWithoutItsNameClosesTheFilterScreen() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("qmx://o.norroro.com/miniProgram/")).setClass(server.app, SchemeFilterActivity::class.java)
        // The screen finishes during setup, so isFinishing is already true when get returns.
        assertTrue(Robolectric.buildActivity(SchemeFilterActivity::class.java, link).setup().get().isFinishing)
    }

    @Test
    fun theMeHomeLinkOpensTheMePage() {
        // The test depends on a signed-out start.
        assertFalse(UserService.get().isLogin())
        // Clears earlier starts so the next started activity read below is the one this link
        // causes.
        shadowOf(server.app).clearNextStartedActivities()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("qmx://o.norroro.com/me/home")).setClass(server.app, SchemeFilterActivity::class.java)
        Robolectric.buildActivity(SchemeFilterActivity::class.java, link).setup()

        assertEquals("com.zenvora.profile.activity.MeActivity", awaitNextStartedActivity(server.app).component!!.className)
    }
}
