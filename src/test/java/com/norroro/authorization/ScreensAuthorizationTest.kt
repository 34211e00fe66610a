/*
 * Two Robolectric tests of the phone number on the claim screens. AuthorizationActivity shows the
 * masked phone from the profile answer. AuthorizeActivity, given no answer, toasts a failure and
 * leaves the number empty.
 */
package com.norroro.authorization

import android.widget.TextView
import com.dornevan.live.LiveTestServer
import com.norroro.authorize.AuthorizeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Claiming tool access, as the factor workbench opens it: the account's phone number is shown masked. */
@RunWith(RobolectricTestRunner::class)
class ScreensAuthorizationTest {
    private val server = LiveTestServer()

    @Before
    fun setUp() = server.start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun claimScreenShowsTheMaskedPhoneTheServerReturns() {
        server.json("/base/user/private/my-profiles/sensitive", """{"ret":"0","info":{"phone":"13812345678","realName":"Lin"}}""")
        val host = server.host()

        AuthorizationRouter.toAuthorizationActivity(host, 1)
        val claim = server.open(AuthorizationActivity::class.java, shadowOf(host).nextStartedActivity)

        val phone = claim.findViewById<TextView>(R.id.user_phone_number)
        server.waitFor("the phone number") { phone.text.isNotEmpty() }
        // The 11-digit number keeps its first 3 and last 4 digits: 13812345678 becomes 138, then
        // four asterisks, then 5678.
        assertEquals("138****5678", phone.text.toString())
    }

    @Test
    fun certificateScreenToastsAPhoneLookupThatFails() {
        // No answer for the profile: the lookup fails.
        val host = server.host()
        // A different screen from the one in the first test, reached through its own helper.
        AuthorizeActivity.toAuthorizationActivity(host, 1)
        val certificate = server.open(AuthorizeActivity::class.java, shadowOf(host).nextStartedActivity)

        // The wait is on the latest toast's text, since a failed lookup changes no view.
        server.waitFor("the failure toast") { ShadowToast.getTextOfLatestToast() == "获取手机号失败" }
        // After the failure the number view stays empty.
        assertEquals("", certificate.findViewById<TextView>(R.id.user_phone_number).text.toString())
    }
}
