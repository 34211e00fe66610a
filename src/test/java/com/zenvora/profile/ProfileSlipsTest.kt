package com.zenvora.profile

import android.widget.TextView
import com.zenvora.common.DataManager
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

/** The purchase screen's payment note and the info collection form as a user first meets them. */
@RunWith(RobolectricTestRunner::class)
class ProfileSlipsTest {
    private val env = ProfileTestEnv()

    @Before fun setUp() = env.start()
    @After
    fun tearDown() {
        env.stop()
        DataManager.commonConfig = null
        // The signed-in user is kept in a static service that outlives the test.
        UserService.get().onLogout()
    }

    @Test
    fun purchaseScreenNamesTheServicePhoneInItsPaymentNote() {
        env.signIn()
        // No cached config: the screen asks the server for its payment subject.
        DataManager.commonConfig = null
        env.answers["configs/subject"] = """{"ret":"0","info":{"tel":"400-820-1234","bank":{"image_app":"","tip":[]}}}"""
        val purchase = env.open<android.app.Activity>("/me/purchase") { withString("productId", "p1") }

        val note = purchase.findViewById<TextView>(R.id.tv_pay_des)
        env.waitFor("the payment note") { note.text.contains("400-820-1234") }
        assertEquals(purchase.getString(R.string.pay_des, "400-820-1234"), note.text.toString())
    }

    @Test
    fun infoCollectionConfirmStartsDisabled() {
        // The protocol ids come with the common config that the app's start loads.
        DataManager.commonConfig = JSONObject("""{"protocols-map":{"user-infomation":"12"}}""")
        val form = env.open<android.app.Activity>("/me/info-collection")
        assertFalse(form.findViewById<TextView>(R.id.btn_confirm).isEnabled)
    }
}
