package com.zenvora.vip

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import com.zenvora.common.CheckService
import com.zenvora.http.RetrofitManager
import com.zenvora.qmx.user.PhoneLoginActivity
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.vip.view.VipOpenDialog
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The five-star trial's "open VIP" for a signed-in user without VIP: the open-VIP dialog the apply answer sets up. */
@RunWith(RobolectricTestRunner::class)
class ScreensFiveStarTest : VipTestBase() {

    @After
    fun signOut() {
        RetrofitManager.token = ""
    }

    /** Signs in on the phone login screen the one-key login falls back to. */
    private fun signIn() {
        answers["method=sms-verify"] = """{"ret":"0","info":{"token":"sms-token-1"}}"""
        answers["private/user-service/auth"] = """{"ret":"0","info":{"token":"user-token-1","ttl":3600}}"""
        answers["learning-group-service/mine"] = """{"ret":"0","info":{"userId":"u-1","nickname":"Li","phone":"13800000000"}}"""
        val login = launch(Intent(app, PhoneLoginActivity::class.java).putExtra("TRACE_PARAMS", """{"from":"test"}"""))
        login.findViewById<EditText>(com.zenvora.qmx.user.R.id.et_phone).setText("13800000000")
        login.findViewById<View>(com.zenvora.qmx.user.R.id.btn_code).performClick()
        idleUntil { !login.findViewById<View>(com.zenvora.qmx.user.R.id.btn_code).isEnabled }
        login.findViewById<EditText>(com.zenvora.qmx.user.R.id.et_code).setText("1234")
        login.findViewById<View>(com.zenvora.qmx.user.R.id.cb_protocol).performClick()
        login.findViewById<View>(com.zenvora.qmx.user.R.id.btn_submit).performClick()
        idleUntil { UserService.get().isLogin() }
    }

    @Test
    fun openVipShowsTheOpenVipDialogOnceTheApplyIsAnswered() {
        signIn()
        answers["vip-upgrade-product-id"] = """{"ret":"0","info":{"productId":12}}"""
        answers["learning-group-service/products/12"] =
            """{"ret":"0","info":{"enterpriseWechat":"qmx-service","workName":"Wang","workQrCode":""}}"""

        val activity = open { ARouter.getInstance().build("/vip/five_start_test").navigation() }
        val openVip = activity.findViewById<View>(R.id.tv_open_vip)
        // A tap before the apply answer has arrived does nothing; the user taps again.
        idleUntil {
            CheckService.lastClickTime = 0
            openVip.performClick()
            ShadowDialog.getLatestDialog() is VipOpenDialog
        }

        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(UserService.get().isVip())
    }
}
