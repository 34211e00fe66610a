/*
 * Drives the purchase screen and the info collection form through ProfileTestEnv. Each test signs
 * in or seeds DataManager.commonConfig, puts JSON answers under path fragments, and opens the
 * screen by its route. It then reads the screen's views or the requests the mock server recorded.
 * The first test checks that the phone from the configs/subject answer reaches the payment note.
 * The second checks that the coupon selection the user confirms is sent in the next orders/preview
 * body.
 */
package com.zenvora.profile

import android.widget.TextView
import com.zenvora.common.DataManager
import com.zenvora.profile.activity.InfoCollectionActivity
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The purchase screen's payment note and the info collection form as a user first meets them. */
@RunWith(RobolectricTestRunner::class)
class ProfileSlipsTest {
    private val env = ProfileTestEnv()

    @Before fun setUp() = env.start()
    @After
    fun tearDown() {
        env.stop()
        // Cleared because two tests set it, and a later test in the same process would otherwise
        // open with that config.
        DataManager.commonConfig = null
        // The signed-in user is kept in a static service that outlives the test.
        UserService.get().onLogout()
    }

    @Test
    fun purchaseScreenNamesTheServicePhoneInItsPaymentNote() {
        env.signIn()
        // No cached config: the screen asks the server for its payment subject.
        DataManager.commonConfig = null
        // The answer arrives 150 ms after the request, so the note is still unfilled when open
        // returns.
        env.answers["configs/subject"] = """{"ret":"0","info":{"tel":"400-820-1234","bank":{"image_app":"","tip":[]}}}"""
        val purchase = env.open<android.app.Activity>("/me/purchase") { withString("productId", "p1") }

        val note = purchase.findViewById<TextView>(R.id.tv_pay_des)
        // Polls the main looper in 20 ms steps for up to five seconds.
        env.waitFor("the payment note") { note.text.contains("400-820-1234") }
        assertEquals(purchase.getString(R.string.pay_des, "400-820-1234"), note.text.toString())
    }

    @Test
    fun theOrderCouponTheServerChecksIsKeptWhenTheUserConfirmsIt() {
        env.signIn()
        env.answers["learning-group-service/products/p1"] =
            """{"ret":"0","info":{"productId":"p1","productName":"Plan","levelName":"","price":30000,"realPrice":30000}}"""
        // Two usable coupons are offered, and only coupon 12 arrives already checked.
        env.answers["orders/preview"] = """{"ret":"0","info":{"id":0,"payableMoney":25000,"orderCoupons":[
            {"userCouponId":11,"usable":true,"checked":false,"discountAmount":1000,"data":{"id":11,"name":"Ten off"}},
            {"userCouponId":12,"usable":true,"checked":true,"discountAmount":5000,"data":{"id":12,"name":"Fifty off"}}]}}"""
        val purchase = env.open<android.app.Activity>("/me/purchase") { withString("productId", "p1") }
        val row = purchase.findViewById<TextView>(R.id.tv_order_discount_money)
        // The row shows the count of usable coupons, two here, once the preview answer is in.
        env.waitFor("the order coupons") { row.text.toString() == "2张可用" }
        row.performClick()
        // Confirms the dialog without touching any box, so the selection stays the one the server
        // sent.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_confirm).performClick()

        // A function rather than a list: it filters the growing request list again on each call,
        // so it sees the preview that the confirm sends.
        val previews = { env.requests.filter { it.path!!.contains("orders/preview") } }
        env.waitFor("a second preview") { previews().size == 2 }
        val coupons = JSONObject(previews()[1].body.readUtf8()).getJSONObject("coupons")
        // Only the checked coupon's userCouponId is sent; coupon 11, offered but unchecked, is
        // left out.
        assertEquals("[12]", coupons.getJSONArray("orderCoupons").toString())
    }

    @Test
    fun infoCollectionConfirmStartsDisabled() {
        // The protocol ids come with the common config that the app's start loads.
        DataManager.commonConfig = JSONObject("""{"protocols-map":{"user-infomation":"12"}}""")
        val form = env.open<android.app.Activity>("/me/info-collection")
        assertFalse(form.findViewById<TextView>(R.id.btn_confirm).isEnabled)
    }

    @Test
    fun infoCollectionOpenedForAnOrderTakesTheOrderIdButNotAsTheIdentityNumber() {
        DataManager.commonConfig = JSONObject("""{"protocols-map":{"user-infomation":"12"}}""")
        // As the order list and the payment result open it: the order id alone, under "id".
        val form = env.open<InfoCollectionActivity>("/me/info-collection") { withString("id", "o-9") }
        assertEquals("o-9", form.orderId)
        // The order id is not copied into the identity field, which stays empty.
        assertEquals("", form.identity)
    }
}
