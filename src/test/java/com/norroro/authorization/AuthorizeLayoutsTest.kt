/*
 * Robolectric layout tests for the tool-access claim screen, the grant animation and the UKey
 * unbind screen, driven by a LiveTestServer that answers given paths with JSON. Each test launches
 * its screen through a helper from server.host() and opens the intent the host started. Animation
 * timing is driven by idling the main looper for set spans of fake time. The unbind test changes
 * the static RetrofitManager.deviceId, so the class keeps the old value and writes it back after
 * each test.
 */
package com.norroro.authorization

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dornevan.live.LiveTestServer
import com.norroro.authorize.AuthorizeUnBindActivity
import com.norroro.authorize.webservice.UKeyMobileDevices
import com.zenvora.http.RetrofitManager
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The tool-access and UKey screens stand their views in rows, each with its word. */
@RunWith(RobolectricTestRunner::class)
class AuthorizeLayoutsTest {
    private val server = LiveTestServer()

    @Before
    fun setUp() = server.start()

    /**
     * Read when the test instance is built, before any test body changes it.
     */
    private val deviceId = RetrofitManager.deviceId

    @After
    fun tearDown() {
        server.stop()
        // Restores the shared static so later tests see the device id they started with.
        RetrofitManager.deviceId = deviceId
    }

    /**
     * Reads the text of the TextView with the given id found under this view.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun claimScreenStandsTheCodeFieldAndSendButtonUnderThePhone() {
        server.json("/base/user/private/my-profiles/sensitive", """{"ret":"0","info":{"phone":"13812345678"}}""")
        val host = server.host()
        AuthorizationRouter.toAuthorizationActivity(host, 1)
        val claim = server.open(AuthorizationActivity::class.java, shadowOf(host).nextStartedActivity)

        val phone = claim.findViewById<TextView>(R.id.user_phone_number)
        // Waits for the phone to be filled in and laid out before the code field's place is
        // measured against it.
        server.waitFor("the phone number laid out") { phone.text.isNotEmpty() && phone.width > 0 }
        val code = claim.findViewById<EditText>(R.id.et_code)
        val send = claim.findViewById<TextView>(R.id.send_verification_code)
        val activate = claim.findViewById<TextView>(R.id.activate_digital_certificate)
        assertEquals("发送验证码", send.text.toString())
        assertTrue(code.top >= phone.bottom && code.width > 0)
        // The send button starts at or after the code field's right edge, so the two stand in one
        // row.
        assertTrue(send.left >= code.right && send.width > 0)
        assertTrue(activate.top >= code.bottom)
        // Activating waits for a code of four characters.
        assertFalse(activate.isEnabled)
        // Four characters is the length that turns the activate button on.
        code.setText("1234")
        assertTrue(activate.isEnabled)
    }

    @Test
    fun grantAnimationFillsItsBarThenShowsTheSuccessViews() {
        val host = server.host()
        // The 30 passed here comes back in the success line checked below.
        AuthorizationAnimationActivity.toAuthorizationAnimationActivity(host, 1, 30)
        val screen = server.open(AuthorizationAnimationActivity::class.java, shadowOf(host).nextStartedActivity)
        val bar = screen.findViewById<View>(R.id.animation_image_progress_bg)
        val progress = screen.findViewById<View>(R.id.animation_image_progress_progress)
        val finish = screen.findViewById<TextView>(R.id.success_finish)
        assertFalse(finish.isShown)

        // Idles 2.5 s of fake time on the main looper, which is mid-animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertTrue(bar.width > 0)
        // The filled width lies between 1 and the bar's width minus one, so the bar is part-way
        // filled.
        assertTrue(progress.width in 1 until bar.width)

        // Another 4 s, 6.5 s in all, by which point the bar is gone and the success views show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000))
        assertFalse(bar.isShown)
        assertTrue(finish.isShown)
        assertEquals("完成", finish.text.toString())
        assertEquals("授权有效期：30天", screen.findViewById<View>(android.R.id.content).text(R.id.success_time))
        finish.performClick()
        // The finish tap sets RESULT_OK on the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    /**
     * Builds a device that differs only in its id, deviceId and name. Every other field is the
     * same for all devices.
     */
    private fun device(id: String, deviceId: String, name: String) =
        UKeyMobileDevices(id, "u1", deviceId, name, "model", "0", "1700000000000")

    @Test
    fun unbindScreenListsEachDeviceInARowBeforeTheActivateButton() {
        // Matches d1's deviceId, so d1's row is the one tagged as this device.
        RetrofitManager.deviceId = "this-phone"
        // Only d2 has a DELETE answer, and d2's row is the one unbound below.
        server.json("/base/vip-service/private/my-ukey/mobile-devices/d2", """{"ret":"0","info":"ok"}""", "DELETE")
        val host = server.host()
        AuthorizeUnBindActivity.toAuthorizeSelectedActivity(host, 1, arrayListOf(
            device("d1", "this-phone", "Phone A"), device("d2", "other-1", "Phone B"), device("d3", "other-2", "Phone C")))
        val screen = server.open(AuthorizeUnBindActivity::class.java, shadowOf(host).nextStartedActivity)
        // The rows are counted in the parent of the top tips.
        val root = screen.findViewById<View>(R.id.top_tips).parent as ViewGroup
        val activate = screen.findViewById<TextView>(R.id.activate_digital_certificate)
        server.waitFor("the rows laid out") { activate.top > 0 }

        // Tips, the three device rows, then the button, which three devices keep off.
        assertEquals(6, root.childCount)
        // Three devices out of three, the limit, which is why activate is off.
        assertEquals("已授权设备(3/3)", screen.findViewById<View>(android.R.id.content).text(R.id.top_tips_2))
        assertEquals(activate, root.getChildAt(5))
        assertFalse(activate.isEnabled)
        // Index 2 is the first device row, since two tip views precede it at 0 and 1.
        val thisPhone = root.getChildAt(2)
        assertEquals("Phone A", thisPhone.text(R.id.device_name))
        assertTrue(thisPhone.findViewById<View>(R.id.this_device_tag).isShown)
        // The row for this phone cannot be unbound.
        assertFalse(thisPhone.findViewById<View>(R.id.unbind).isEnabled)
        val other = root.getChildAt(3)
        val unbind = other.findViewById<TextView>(R.id.unbind)
        assertEquals("解除授权", unbind.text.toString())
        assertTrue(unbind.left > other.findViewById<View>(R.id.device_name).right)

        // The common alert asks first: its two buttons stand side by side under the message.
        unbind.performClick()
        // Read right after the click with no wait, so the click itself must show the dialog.
        val dialog = ShadowDialog.getLatestDialog()
        val later = dialog.findViewById<TextView>(R.id.alert_bottom_left)
        val confirm = dialog.findViewById<TextView>(R.id.alert_bottom_right)
        server.waitFor("the alert laid out") { confirm.width > 0 }
        assertEquals("稍后再说", later.text.toString())
        assertEquals(later.top, confirm.top)
        assertTrue(confirm.left >= later.right)
        // The buttons stand at or below the bottom of the scroll view that holds the message.
        assertTrue(later.top >= dialog.findViewById<View>(R.id.alert_scroll_view).bottom)
        confirm.performClick()

        // The answered DELETE removes d2's row, leaving five children.
        server.waitFor("the row removed") { root.childCount == 5 }
        assertEquals("已授权设备(2/3)", screen.findViewById<View>(android.R.id.content).text(R.id.top_tips_2))
        // Below the limit, activate turns on.
        assertTrue(activate.isEnabled)
    }
}
