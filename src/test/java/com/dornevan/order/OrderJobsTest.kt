/*
 * Tests the order flows of the profile area: cancelling and paying an unpaid order, the hand
 * signature, the return questionnaire and the finished order records. ProfileTestEnv answers
 * requests from env.answers, and the test reads the bodies of the requests the screens sent.
 * Orders are built by order() and wrapped by orders() into the list response. Native graphics mode
 * makes the signature pad draw real pixels, so the PNG it produces can be decoded back.
 */
package com.dornevan.order

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.SystemClock
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import com.allen.library.shape.ShapeButton
import com.dornevan.order.questionnaire.MyQuestionnaireActivity
import com.dornevan.order.record.OrderRecordActivity
import com.dornevan.order.signature.SignatureFullActivity
import com.dornevan.order.widget.OrderSignatureView
import com.zenvora.common.widget.ProtocalView
import com.zenvora.profile.ProfileTestEnv
import com.zenvora.profile.R as ProfileR
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** My orders, paying, signing, the return questionnaire and the order records. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrderJobsTest {
    private val env = ProfileTestEnv()

    @Before fun setUp() = env.start()
    @After fun tearDown() = env.stop()

    /**
     * state is raw JSON fields spliced into the order, and workflow becomes questionnaireWorkFlow
     * in both attach strings. For example, order(7, "\"payStatus\":1") gives id 7, orderNo "NO7"
     * and payStatus 1, priced 19900 and linked to questionnaire q9, result r9.
     */
    private fun order(id: Int, state: String, workflow: String = "") = """{"id":$id,"orderNo":"NO$id",$state,
        "attach":"{\"parentId\":0,\"productId\":3,\"productName\":\"Level Two\",\"levelName\":\"\",\"price\":19900,\"realPrice\":19900,\"agreementIds\":[],\"questionnaireWorkFlow\":\"$workflow\"}",
        "payableMoney":19900,"totalMoney":19900,"orderItems":[{"productName":"Level Two","attach":
        "{\"parentId\":0,\"productId\":3,\"productName\":\"Level Two\",\"levelName\":\"\",\"price\":19900,\"realPrice\":19900,\"agreementIds\":[],\"questionnaireWorkFlow\":\"$workflow\"}"}],
        "orderQuestionnaires":[{"questionnaireId":"q9","questionnaireResultId":"r9"}]}"""

    private fun orders(vararg list: String) = """{"ret":"0","info":{"list":[${list.joinToString(",")}]}}"""

    @Test
    fun unpaidOrderCanBeCancelledAndPaysOnlyUpToTheWechatCall() {
        env.signIn()
        env.answers["orders/7/payment"] = """{"ret":"0","info":{"appId":"wx1","prepayId":"pp7","partnerId":"p","sign":"s"}}"""
        env.answers["orders/7/cancel"] = """{"ret":"0","info":"ok"}"""
        env.answers["orders/7/agreements"] = """{"ret":"0","info":[]}"""
        env.answers["products/3"] = """{"ret":"0","info":{"paymentMethodList":["wechat","alipay"]}}"""
        // payStatus 1 with cancelStatus 1 is the unpaid order that shows "待付款" with cancel and pay
        // buttons.
        env.answers["order-service/orders"] = orders(order(7, """"payStatus":1,"cancelStatus":1"""))
        val myOrders = env.open<Activity>("/me/order")
        env.waitForText({ myOrders.window.decorView }, "待付款")

        env.waitForText({ myOrders.window.decorView }, "取消订单").performClick()
        // The dialog's title says the same words; its left button does the cancelling.
        ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(R.id.alert_bottom_left).let { cancel ->
            assertEquals("取消订单", cancel.text.toString())
            cancel.performClick()
        }
        // The cancel must go out as a PUT to the order's cancel path.
        assertEquals("PUT", env.request("orders/7/cancel").method)

        env.waitForText({ myOrders.window.decorView }, "去支付").performClick()
        val pay = ShadowDialog.getLatestDialog()
        // The pay methods appear only after the product's paymentMethodList has loaded.
        env.waitFor("pay methods") { pay.findViewById<View>(ProfileR.id.pay_wx).isShown }
        pay.findViewById<View>(ProfileR.id.pay_wx).performClick()
        pay.findViewById<ShapeButton>(ProfileR.id.btn_pay).performClick()
        // Paying before the agreement box is ticked must send no payment request.
        assertTrue(env.requests.none { it.path!!.contains("/payment") })
        pay.findViewById<ProtocalView>(ProfileR.id.protocal_view).findViewById<View>(ProfileR.id.cb).performClick()
        pay.findViewById<ShapeButton>(ProfileR.id.btn_pay).performClick()

        assertEquals("WECHAT_APP", JSONObject(env.request("orders/7/payment").body.readUtf8()).getString("payType"))
        // Runs the looper for half a second of wall time so any handling of the payment answer has
        // run before checking nothing followed.
        val settled = System.currentTimeMillis() + 500
        env.waitFor("pay answer handled") { System.currentTimeMillis() > settled }
        // No WeChat app answers here, so nothing reports the order paid and no success page opens.
        assertNull(shadowOf(env.app).nextStartedActivity)
        // The pattern matches a path ending in /orders/7, with or without a query, so
        // "/orders/7?x=1" counts but "/orders/7/payment" does not: the single order is not fetched
        // again.
        assertTrue(env.requests.none { it.path!!.matches(Regex(".*/orders/7(\\?.*)?$")) })
    }

    @Test
    fun payDialogShowsAnOrderWithoutDiscountAsMinusZeroYuan() {
        env.signIn()
        env.answers["products/3"] = """{"ret":"0","info":{"paymentMethodList":["wechat","alipay"]}}"""
        env.answers["order-service/orders"] = orders(order(7, """"payStatus":1,"cancelStatus":1"""))
        val myOrders = env.open<Activity>("/me/order")
        env.waitForText({ myOrders.window.decorView }, "去支付").performClick()

        val texts = env.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        // payableMoney equals totalMoney (19900), so the discount shown is zero.
        assertTrue(texts.toString(), "- ¥ 0.00" in texts)
    }

    @Test
    fun handSignatureIsSentAsABase64Png() {
        env.signIn()
        env.answers["sign/same/data"] = """{"ret":"0","info":{}}"""
        val caller = env.show(Activity::class.java, null)
        // The comma-separated agreement ids end up in the sign request's path, and "7" becomes the
        // order id in signData.
        SignatureFullActivity.toSignatureFullActivity(caller, "11,12", "7", 104)
        val sign = env.show(SignatureFullActivity::class.java, shadowOf(caller).nextStartedActivity)
        val pad = sign.findViewById<OrderSignatureView>(R.id.view_signature)
        env.waitFor("pad laid out") { pad.width > 0 }
        val t = SystemClock.uptimeMillis()
        // A stroke from (10, 10) to (60, 60): down, move, up.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 60f).forEach { (action, xy) ->
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy, xy, 0))
        }
        sign.findViewById<View>(R.id.sign_and_agree).performClick()

        val request = env.request("agreements/ids/11,12/sign/same/data")
        val body = JSONObject(request.body.readUtf8())
        assertEquals("7", body.getJSONObject("signData").getString("orderId"))
        val png = Base64.decode(body.getJSONObject("fillData").getString("signature"), Base64.DEFAULT)
        // Bytes 1 to 3 of every PNG file spell "PNG", after the first signature byte.
        assertEquals("PNG", String(png, 1, 3))
        // Decoding to a bitmap with a positive width checks that the bytes are a whole image and
        // not just a header.
        assertTrue(BitmapFactory.decodeByteArray(png, 0, png.size).width > 0)
    }

    @Test
    fun returnQuestionnaireOpensFromTheOrderAndSendsTheChosenAnswers() {
        env.signIn()
        env.answers["questionnaires/q9/answers"] = """{"ret":"0","info":{}}"""
        env.answers["public/questionnaires/q9"] = """{"ret":"0","info":{"id":9,"name":"Return visit","introduction":"Please answer",
            "questions":[{"id":1,"name":"a","version":"1","content":"Were the risks explained?","type":"radio",
            "questionOptions":[{"id":101,"name":"y","content":"Yes"},{"id":102,"name":"n","content":"No"}]}]}}"""
        // questionnaireStatus "wait-perfect" with workflow "require" is expected to show "回访问卷待完善"
        // and the "去完善" button.
        env.answers["order-service/orders"] = orders(order(8, """"payStatus":3,"signStatus":2,"questionnaireStatus":"wait-perfect"""", "require"))
        val myOrders = env.open<Activity>("/me/order")
        env.waitForText({ myOrders.window.decorView }, "回访问卷待完善")
        env.waitForText({ myOrders.window.decorView }, "去完善").performClick()

        // The questionnaire is started for a result, so the test takes its intent from the result
        // queue.
        val intent = shadowOf(myOrders).nextStartedActivityForResult.intent
        val questionnaire = env.show(MyQuestionnaireActivity::class.java, intent)
        env.waitForText({ questionnaire.window.decorView }, "Yes").performClick()
        questionnaire.findViewById<View>(R.id.submit).performClick()
        // Submitting first asks for confirmation in a dialog; the answers go out only after "确认提交"
        // is tapped.
        ShadowDialog.getLatestDialog().window!!.decorView.let { dialog -> env.waitForText({ dialog }, "确认提交").performClick() }

        val sent = JSONObject(env.request("questionnaires/q9/answers").body.readUtf8())
        // 101 is the id of the "Yes" option, sent as the first answer.
        assertEquals(101, sent.getJSONArray("answers").getInt(0))
        assertEquals("8", sent.getJSONObject("data").getString("orderId"))
        env.waitFor("result") { questionnaire.isFinishing }
        // The screen reports RESULT_OK to the order list once the answers are accepted.
        assertEquals(Activity.RESULT_OK, shadowOf(questionnaire).resultCode)
    }

    @Test
    fun orderRecordsListTheFinishedOrders() {
        env.signIn()
        // The records screen loads from the finished orders path, not from the general order list.
        env.answers["orders/status/finished"] = orders(order(9, """"payStatus":3,"finishStatus":2"""))
        val caller = env.show(Activity::class.java, null)
        OrderRouterImpl.toOrderRecordActivity(caller)
        val records = env.show(OrderRecordActivity::class.java, shadowOf(caller).nextStartedActivity)
        env.waitForText({ records.window.decorView }, "Level Two")
        assertTrue("已完成" in env.texts(records))
    }
}
