/*
 * Runs PaySDK's WeChat order flow against a local server and records what the purchase page's
 * callback hears. payWithWechat answers the order creation, the payment request and the order
 * query by path. It then starts createOrderAndPay from a bare activity and waits for two requests
 * plus a short settling time. One test delivers a WeChat cancel through WXPayEntryActivity the way
 * a WeChat intent carries it. The other hands a success straight to WechatCallbackManager. Both
 * check which requests followed and that the callback reported exactly one outcome.
 */
package com.zenvora.pay

import androidx.activity.ComponentActivity
import com.norroro.stock.RouterReset
import com.norroro.stock.answer
import com.norroro.stock.awaitMain
import com.norroro.stock.drain
import com.norroro.stock.startOnConfiguredPort
import com.tencent.mm.opensdk.modelpay.PayResp
import com.zenvora.base.BaseModule
import com.zenvora.http.bean.OrderRequest
import com.zenvora.http.bean.ProductIds
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import android.content.Intent
import android.os.Bundle
import com.norroro.stock.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.a.a as WxChecksum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** WeChat payment as the purchase page starts it: the order and its payment request, then the SDK call. */
@RunWith(RobolectricTestRunner::class)
class PaySdkTest {
    private val server = MockWebServer()
    /**
     * Every activity controller a test builds, collected so tearDown can drive each one through
     * pause, stop and destroy.
     */
    private val screens = mutableListOf<ActivityController<*>>()
    /**
     * Callback reports flattened to strings such as "success o-1", so a whole sequence of reports
     * is compared in one assertion.
     */
    private val outcomes = mutableListOf<String>()

    private val callback = object : PayCallback {
        override fun onSuccess(payChannel: String?, requestParams: JSONObject?, response: JSONObject?) {
            outcomes.add("success ${response?.optString(PaySDK.KEY_ORDER_ID)}")
        }

        override fun onFailure(throwable: Throwable?, payChannel: String?, requestParams: JSONObject?, response: JSONObject?) {
            outcomes.add("failure ${response?.optString(PaySDK.KEY_ORDER_ID)} ${throwable?.message}")
        }
    }

    @Before
    fun setUp() {
        RouterReset.reset()
        BaseModule.install(RuntimeEnvironment.getApplication(), "release")
        server.startOnConfiguredPort()
    }

    @After
    fun tearDown() {
        // The app's activity list outlives this test's Application: close what the test opened.
        screens.forEach { it.pause().stop().destroy() }
        server.shutdown()
    }

    /** Creates order o-1 and hands its payment to WeChat as the purchase page does; returns the order id the page got. */
    private fun payWithWechat(): String {
        // Each pair maps a path fragment to the body the server sends for it: the order creation,
        // the payment parameters for prepay-1, and the order query.
        server.answer(
            "orders/o-1/payment" to """{"ret":"0","info":{"appId":"wx_local_app_id","partnerId":"p-1","prepayId":"prepay-1",
                "packageValue":"Sign=WXPay","nonceStr":"n-1","timeStamp":"1700000000","sign":"s-1"}}""",
            "order-service/orders/o-1" to """{"ret":"0","info":{"id":"o-1","payStatus":3}}""",
            "order-service/orders" to """{"ret":"0","info":{"id":"o-1"}}""",
        )
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().also { screens.add(it) }.get()
        var orderId = ""
        PaySDK.createOrderAndPay(activity, PaySDK.WECHAT, OrderRequest(listOf(ProductIds("p-9", null))), callback) { orderId = it }
        // Two requests means the order was created and its payment requested. The extra half
        // second lets the payment answer be handled on the main thread before the test inspects
        // anything.
        awaitMain("the payment request") { server.requestCount == 2 }
        val settled = System.currentTimeMillis() + 500
        awaitMain("the payment answer to be handled") { System.currentTimeMillis() > settled }
        return orderId
    }

    @Test
    fun wechatOrderStaysUnpaidUntilWechatAnswersAndACancelIsAFailure() {
        assertEquals("o-1", payWithWechat())

        val (create, pay) = server.drain()
        assertEquals("POST /api/public/order-service/orders", "${create.method} ${create.requestUrl!!.encodedPath}")
        // The creation body must carry the product given in OrderRequest, p-9, as the first entry
        // of products.
        assertEquals("p-9", JSONObject(create.body.readUtf8()).getJSONArray("products").getJSONObject(0).getString("productId"))
        assertEquals("/api/public/order-service/orders/o-1/payment", pay.requestUrl!!.encodedPath)
        assertEquals("WECHAT_APP", JSONObject(pay.body.readUtf8()).getString("payType"))
        // Handed to WeChat: nothing is reported and no order query is made before WeChat answers.
        assertTrue(outcomes.isEmpty())

        // WeChat hands the cancel back to the app's pay entry screen.
        val cancel = PayResp().apply { prepayId = "prepay-1"; errCode = -2 }
        // The intent carries the PayResp bundle with errCode -2, together with the token, package
        // and checksum extras of an intent sent by WeChat.
        val fromWeChat = Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity::class.java)
            .putExtras(Bundle().also { cancel.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", WxChecksum.a(null, 0, "com.tencent.mm"))
        // The entry screen hands the response on and finishes itself during setup.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity::class.java, fromWeChat).setup().get().isFinishing)

        // The cancel is reported once, as a failure for order o-1 with the SDK's failure message.
        assertEquals(listOf("failure o-1 支付失败"), outcomes)
        // The pause gives any late order query time to arrive, so the empty drain afterwards shows
        // that none was made.
        Thread.sleep(200)
        assertEquals(0, server.drain().size)
    }

    @Test
    fun wechatSuccessIsReportedOnceTheServerHasTheOrderPaid() {
        payWithWechat()
        server.drain()

        // A success answer alone reports nothing synchronously; the report waits for the order
        // query.
        WechatCallbackManager.callback(PayResp().apply { prepayId = "prepay-1"; errCode = 0 })
        assertTrue(outcomes.isEmpty())

        awaitMain("the order query") { outcomes.isNotEmpty() }
        // After the first report, another half second passes so that a duplicate report would show
        // up in the single-element comparison.
        val settled = System.currentTimeMillis() + 500
        awaitMain("any further report") { System.currentTimeMillis() > settled }
        assertEquals(listOf("success o-1"), outcomes)
        val paths = server.drain().map { it.requestUrl!!.encodedPath }
        // A success must be followed by both the query for order o-1 and a preview request.
        assertTrue(paths.toString(), "/api/public/order-service/orders/o-1" in paths && "/api/public/order-service/orders/preview" in paths)
    }
}
