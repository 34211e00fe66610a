/*
 * Tests the order screens' service details and the start states of the sign and submit buttons,
 * using ProfileTestEnv to answer requests and open screens. The details are reached from the order
 * list's dialog and also set directly on a ServiceDetailsView. The signature pad and the
 * questionnaire must keep their buttons disabled until the user draws or picks an answer.
 * Agreements that fail to load must still remove their loading view.
 */
package com.dornevan.order

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.dornevan.order.protocol.ProtocolActivity
import com.dornevan.order.webservice.ProductAttachBean
import com.dornevan.order.webservice.SimpleProtocol
import com.dornevan.order.questionnaire.MyQuestionnaireActivity
import com.dornevan.order.signature.SignatureFullActivity
import com.dornevan.order.widget.OrderSignatureView
import com.dornevan.order.widget.ServiceDetailsView
import com.dornevan.widget.PagerLoadingView
import com.zenvora.profile.ProfileTestEnv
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

/** An order's service details with its agreements, and the sign and send buttons' start states. */
@RunWith(RobolectricTestRunner::class)
class HeightsOrderTest {
    private val env = ProfileTestEnv()

    @Before fun setUp() = env.start()
    @After fun tearDown() = env.stop()

    @Test
    fun serviceDetailsOfAFinishedOrderListTheServiceAndOpenItsAgreement() {
        env.signIn()
        // attach is a JSON object carried as a string inside another JSON document, so its quotes
        // are escaped; the raw Kotlin string keeps the backslashes for the outer JSON parser.
        val attach = """{\"parentId\":0,\"productId\":3,\"productName\":\"Level Two\",\"levelName\":\"\",\"price\":19900,\"realPrice\":19900,\"agreementIds\":[]}"""
        env.answers["orders/9/agreements"] = """{"ret":"0","info":[{"agreementCode":"A1","agreementId":11,"agreementName":"服务协议","signType":"1","status":1}]}"""
        // payStatus 3 with finishStatus 2 is the finished order that the list shows as "已完成".
        env.answers["order-service/orders"] = """{"ret":"0","info":{"list":[{"id":9,"orderNo":"NO9","payStatus":3,"finishStatus":2,
            "attach":"$attach","payableMoney":19900,"totalMoney":19900,"orderItems":[{"productName":"Level Two","attach":"$attach"}]}]}}"""
        val myOrders = env.open<Activity>("/me/order")
        env.waitForText({ myOrders.window.decorView }, "已完成")

        env.waitForText({ myOrders.window.decorView }, "服务详情").performClick()
        // A lambda, so each lookup reads whichever dialog is the latest at that moment.
        val details = { ShadowDialog.getLatestDialog().window!!.decorView }
        env.waitForText(details, "Level Two")
        // The agreement row takes the tap, not its name.
        val agreement = env.waitForText(details, "服务协议")
        // Walks up from the text view through its parents to the first view with a click listener;
        // first throws, failing the test, if none has one.
        generateSequence<View>(agreement) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

        assertEquals(ProtocolActivity::class.java.name, shadowOf(env.app).nextStartedActivity.component!!.className)
    }

    @Test
    fun serviceDetailsListTheServicesOfTheLastListSet() {
        val caller = env.show(Activity::class.java, null)
        val details = ServiceDetailsView(caller).also { caller.setContentView(it) }
        details.setServiceName("Level Two")
        details.setProductList(emptyList())
        // Set after an empty list, the names must show once each, with the service name first.
        details.setProductList(listOf(ProductAttachBean.ServiceName(null, "资金战法", null)))
        assertEquals(listOf("Level Two", "资金战法"), env.texts(details))
        // A second call replaces the earlier products instead of adding to them.
        details.setProductList(listOf(ProductAttachBean.ServiceName(null, "龙头战法", null)))
        assertEquals(listOf("Level Two", "龙头战法"), env.texts(details))
    }

    @Test
    fun signAndSendStayOffUntilTheUserHasSignedOrAnswered() {
        env.signIn()
        val caller = env.show(Activity::class.java, null)
        SignatureFullActivity.toSignatureFullActivity(caller, "11", "7", 104)
        val sign = env.show(SignatureFullActivity::class.java, shadowOf(caller).nextStartedActivity)
        val agree = sign.findViewById<View>(R.id.sign_and_agree)
        assertFalse(agree.isEnabled)
        val pad = sign.findViewById<OrderSignatureView>(R.id.view_signature)
        env.waitFor("pad laid out") { pad.width > 0 }
        val t = SystemClock.uptimeMillis()
        // A single ACTION_DOWN touch on the pad is enough to enable the button.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertTrue(agree.isEnabled)

        // One radio question with two options; submit stays disabled until an option is picked.
        env.answers["public/questionnaires/q9"] = """{"ret":"0","info":{"id":9,"name":"Return visit","introduction":"Please answer",
            "questions":[{"id":1,"name":"a","version":"1","content":"Were the risks explained?","type":"radio",
            "questionOptions":[{"id":101,"name":"y","content":"Yes"},{"id":102,"name":"n","content":"No"}]}]}}"""
        MyQuestionnaireActivity.toMyQuestionnaireActivity(caller, "q9", "8", 1)
        val questionnaire = env.show(MyQuestionnaireActivity::class.java, shadowOf(caller).nextStartedActivity)
        val yes = env.waitForText({ questionnaire.window.decorView }, "Yes")
        val submit = questionnaire.findViewById<View>(R.id.submit)
        assertFalse(submit.isEnabled)
        yes.performClick()
        assertTrue(submit.isEnabled)
    }

    @Test
    fun anAgreementThatCannotBeLoadedTakesItsSpinnerAway() {
        // A signed agreement whose PDF the server does not have, and an agreement the server fails to send.
        env.answers["user/signed/5/agreement"] = """{"ret":"0","info":{"tempUrl":"${env.server.url("/files/missing.pdf")}"}}"""
        val caller = env.show(Activity::class.java, null)
        listOf(SimpleProtocol(5, "风险揭示书", "1", true), SimpleProtocol(6, "服务协议", "1")).forEach { agreement ->
            ProtocolActivity.toProtocolActivity(caller, agreement)
            val screen = env.show(ProtocolActivity::class.java, shadowOf(caller).nextStartedActivity)
            val content = screen.findViewById<ViewGroup>(android.R.id.content)
            // The loading view is looked up among the content's direct children, and it must be
            // gone once loading fails.
            env.waitFor("${agreement.name} without its spinner") { (0 until content.childCount).none { content.getChildAt(it) is PagerLoadingView } }
        }
    }
}
