/*
 * Opens the profile screens through ProfileTestEnv and checks the words, visibility and sizes of
 * their entries, labels and buttons, along with which views each case shows. Each test signs in,
 * sets path-keyed answers and opens a route. It then waits for layout and clicks through the
 * screen, checking state after each step. tearDown stops the environment and then logs the user
 * out.
 */
package com.zenvora.profile

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.norroro.stock.awaitNextStartedActivity
import com.zenvora.common.CheckService
import com.zenvora.profile.activity.MeActivity
import com.zenvora.profile.dialog.WaitSignOrderDialog
import com.zenvora.qmx.user.BindPhoneActivity
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The profile screens show each entry, label and button with its word, and each case's views. */
@RunWith(RobolectricTestRunner::class)
class ProfileLayoutsTest {
    private val env = ProfileTestEnv()

    @Before fun setUp() = env.start()
    @After
    fun tearDown() {
        env.stop()
        // The signed-in user is kept in a static service that outlives the test.
        UserService.get().onLogout()
    }

    /**
     * isShown holds only when the view and all its ancestors are visible and the view is attached.
     */
    private fun Activity.shown(id: Int) = findViewById<View>(id).isShown

    @Test
    fun meHeaderAndFooterShowTheirEntries() {
        env.signIn()
        env.answers["ad-schedules"] = """{"ret":"0","info":{"list":[]}}"""
        val me = env.open<MeActivity>("/me/home")

        env.waitForText({ me.window.decorView }, "关于我们")
        val texts = env.texts(me)
        val entries = listOf("风险测评", "购买记录", "消息中心", "热门活动", "我的订单", "我的订阅", "优惠券",
            "实名认证", "账号与安全", "联系客服", "意见反馈", "关于我们")
        // Filtering leaves the missing entries, so a failure lists exactly which words are absent.
        assertEquals(listOf<String>(), entries.filter { it !in texts })
        // The environment switch is for debug builds only.
        assertFalse("切换环境" in texts)
    }

    @Test
    fun userInfoWithoutAPhoneOffersBindingAndShowsItsActions() {
        // The user JSON has no phone field, so the phone row must offer binding.
        env.signIn("""{"userId":"u123456789012","nickname":"Lin","userLevel":"standard","levels":[],"permissions":[],"notices":[]}""")
        val info = env.open<Activity>("/me/user")
        val phone = info.findViewById<TextView>(R.id.tv_phone)
        env.waitFor("the rows laid out") { phone.width > 0 }

        assertEquals("未绑定，去绑定", phone.text.toString())
        for ((id, word) in listOf(R.id.tv_copy to "复制", R.id.tv_cancel_account to "注销账户", R.id.btn_logout to "退出登录")) {
            val view = info.findViewById<TextView>(id)
            assertEquals(word, view.text.toString())
            // The word is the message; each view must be shown and have a width from layout.
            assertTrue(word, view.isShown && view.width > 0)
        }
        // Resetting the shared lastClickTime keeps an earlier click time from affecting this
        // click.
        CheckService.lastClickTime = 0
        phone.performClick()
        assertEquals(BindPhoneActivity::class.java.name, awaitNextStartedActivity(env.app).component!!.className)
    }

    @Test
    fun bankTransferKeepsTheOtherPayOptionsAndAWaitingSignatureIsAnnounced() {
        env.signIn()
        // An order answered for status=2 is what the waiting-signature dialog is expected to
        // announce on opening.
        env.answers["orders?status=2"] = """{"ret":"0","info":{"list":[{"id":8,"orderNo":"NO8"}]}}"""
        env.answers["learning-group-service/products/5"] = """{"ret":"0","info":{"productId":"5","productName":"Level Two",
            "levelName":"L2","price":19900,"realPrice":19900,"paymentMethodList":["wechat","alipay","bank"]}}"""
        env.answers["configs/subject"] = """{"ret":"0","info":{"tel":"400-000","bank":{"image_app":"","tip":["户名：示例公司"]}}}"""
        val purchase = env.open<Activity>("/me/purchase") { withString("productId", "5") }

        // Read anew on each call, so the wait sees whichever dialog is latest.
        val dialog = { ShadowDialog.getLatestDialog() }
        env.waitFor("the waiting-signature notice") { dialog() is WaitSignOrderDialog }
        assertEquals("稍后再说", dialog().findViewById<TextView>(R.id.btn_cancel).text.toString())
        assertEquals("去签署", dialog().findViewById<TextView>(R.id.btn_confirm).text.toString())
        // Cancelling the notice leaves the purchase page to show its pay options.
        dialog().findViewById<View>(R.id.btn_cancel).performClick()

        env.waitFor("the pay options") { purchase.shown(R.id.pay_card) }
        assertEquals("立即支付", purchase.findViewById<TextView>(R.id.btn_pay).text.toString())
        // Choosing the card option shows the bank panel, keeps both online options visible and
        // hides the protocol view.
        purchase.findViewById<View>(R.id.pay_card).performClick()
        assertTrue(purchase.shown(R.id.ll_card))
        assertTrue(purchase.shown(R.id.pay_wx) && purchase.shown(R.id.pay_zfb))
        assertFalse(purchase.shown(R.id.protocal_view))
        // The way back to paying online stays open.
        purchase.findViewById<View>(R.id.pay_zfb).performClick()
        // Choosing an online option again hides the bank panel and brings back the protocol view.
        assertFalse(purchase.shown(R.id.ll_card))
        assertTrue(purchase.shown(R.id.protocal_view))
    }

    @Test
    fun couponDialogUnderlinesItsTabAndClosesByItsCloseButton() {
        env.signIn()
        env.answers["learning-group-service/products/5"] = """{"ret":"0","info":{"productId":"5","productName":"Level Two",
            "levelName":"L2","price":19900,"realPrice":19900,"paymentMethodList":["wechat"]}}"""
        val purchase = env.open<Activity>("/me/purchase") { withString("productId", "5") }
        // Tapping the discount amount opens the coupon dialog.
        purchase.findViewById<View>(R.id.tv_order_discount_money).performClick()

        val dialog = ShadowDialog.getLatestDialog()
        val close = dialog.findViewById<View>(R.id.iv_close)
        env.waitFor("the close button laid out") { close.width > 0 && close.height > 0 }
        // The chosen tab's underline is as wide as its tab.
        assertEquals(dialog.findViewById<View>(R.id.ll_valid_ticket).width, dialog.findViewById<View>(R.id.view_valid_ticket_underline).width)
        close.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun cancellingTheAccountWaitsForTheAgreement() {
        env.signIn()
        val cancel = env.open<Activity>("/me/cancel-account")
        val apply = cancel.findViewById<TextView>(R.id.btn_apply_cancel)
        assertEquals("申请注销", apply.text.toString())
        assertEquals("我已阅读并同意《帐号注销协议》", cancel.findViewById<TextView>(R.id.tv_protocol).text.toString())
        // Apply stays disabled until the agreement status icon is tapped.
        assertFalse(apply.isEnabled)
        cancel.findViewById<View>(R.id.iv_status).performClick()
        assertTrue(apply.isEnabled)
    }
}
