/*
 * Robolectric tests that open the order, signing, order-list and questionnaire screens against
 * canned JSON answers, then check where their views stand and what they read. Each test signs in,
 * stores answers under path keys in the env, and launches a screen in one of two ways: a launch
 * helper called from a bare host Activity, whose started intent is then shown, or a route path.
 * Bounds are only compared after env.waitFor or waitForText sees nonzero sizes, because before
 * layout every bound is zero. Views in different parents are compared through onScreen
 * coordinates, and siblings through their own top, left, right and bottom.
 */
package com.dornevan.order

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.dornevan.order.signature.SignatureActivity
import com.dornevan.order.signature.SignatureFullActivity
import com.zenvora.profile.ProfileTestEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The order screens stand their views where the code reads them, each label with its word. */
@RunWith(RobolectricTestRunner::class)
class OrderLayoutsTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own env.
     */
    private val env = ProfileTestEnv()

    /**
     * Every test calls signIn or show only after start, and stop pairs with it after each test.
     */
    @Before fun setUp() = env.start()
    @After fun tearDown() = env.stop()

    /**
     * Returns a fresh [x, y] pair from getLocationOnScreen. Index 0 is x and index 1 is y, so rows
     * and items in different parents can be compared on one axis.
     */
    private fun View.onScreen() = IntArray(2).also { getLocationOnScreen(it) }

    @Test
    fun aLongAgreementScrollsInItsViewAndReadingToItsEndUnlocksSigning() {
        env.signIn()
        // The one agreement listed for order 7 has id 11, which is the key of the content answer
        // below.
        env.answers["orders/7/agreements"] = """{"ret":"0","info":[{"agreementCode":"A1","agreementId":11,"agreementName":"服务协议","signType":"3","status":1}]}"""
        // The 120 numbered paragraphs are enough text that the agreement outgrows its scroll view,
        // which the wait below requires.
        val content = (1..120).joinToString("") { "<p>第${it}条 约定内容</p>" }
        env.answers["agreements/11"] = """{"ret":"0","info":{"id":11,"name":"服务协议","content":"$content"}}"""
        // A bare Activity acts as caller so the launch helper has something to start from.
        // shadowOf(caller).nextStartedActivity then hands back the intent it started.
        val caller = env.show(Activity::class.java, null)
        SignatureActivity.toSignatureActivity(caller, "7", 104)
        val sign = env.show(SignatureActivity::class.java, shadowOf(caller).nextStartedActivity)

        val scroll = sign.findViewById<NestedScrollView>(R.id.nested_scroll_view)
        val agreement = sign.findViewById<TextView>(R.id.protocol_content)
        val submit = sign.findViewById<TextView>(R.id.submit)
        // Waits until the scroll view has a height and the agreement is taller than it. Only then
        // does canScrollVertically(1) have content below to report.
        env.waitFor("the agreement laid out") { agreement.height > scroll.height && scroll.height > 0 }
        // The agreement must be the scroll view's direct child, so scrolling the view moves the
        // text itself.
        assertSame(scroll, agreement.parent)
        assertTrue(scroll.canScrollVertically(1))
        assertEquals("我已阅读，立即签字", submit.text.toString())
        // Before the end has been reached, submit stays disabled and the bottom tips show.
        assertFalse(submit.isEnabled)
        assertTrue(sign.findViewById<View>(R.id.scroll_bottom_tips).isShown)

        // Scrolls by the agreement's whole height, which reaches the end. The two checks after it
        // run with no wait, so the screen must react to the scroll at once.
        scroll.scrollTo(0, agreement.height)
        assertTrue(submit.isEnabled)
        assertFalse(sign.findViewById<View>(R.id.scroll_bottom_tips).isShown)
    }

    @Test
    fun handSigningPadStandsBetweenItsTipsAndTheButtonsRow() {
        env.signIn()
        val caller = env.show(Activity::class.java, null)
        SignatureFullActivity.toSignatureFullActivity(caller, "11", "7", 104)
        val sign = env.show(SignatureFullActivity::class.java, shadowOf(caller).nextStartedActivity)
        val pad = sign.findViewById<View>(R.id.view_signature)
        // Every bound is zero before layout, so the pad must have a height before its place
        // between the tips and the buttons means anything.
        env.waitFor("pad laid out") { pad.height > 0 }

        val tips = sign.findViewById<TextView>(R.id.sign_tips)
        val again = sign.findViewById<TextView>(R.id.re_signing)
        val agree = sign.findViewById<TextView>(R.id.sign_and_agree)
        // The pad lies vertically between the tips' bottom edge and the agree button's top edge.
        assertTrue(pad.top >= tips.bottom && pad.bottom <= agree.top)
        // An equal top and agree starting at or after again's right edge together make the two
        // buttons one row.
        assertEquals(again.top, agree.top)
        assertTrue(agree.left >= again.right)
        assertEquals("重新签名", again.text.toString())
        assertEquals("签名并同意", agree.text.toString())
        val padTip = sign.findViewById<TextView>(R.id.sign_view_tips)
        assertEquals("请在此处签名", padTip.text.toString())
        // Strict inequalities keep the hint inside the pad rather than on its edges.
        assertTrue(padTip.top > pad.top && padTip.bottom < pad.bottom)
    }

    /**
     * Product JSON with its quotes escaped, so it sits inside the order answers as the string
     * value of "attach". Its price, 19900, matches the orders' payable money.
     */
    private val attach = """{\"parentId\":0,\"productId\":3,\"productName\":\"Level Two\",\"levelName\":\"\",\"price\":19900,\"realPrice\":19900,\"agreementIds\":[]}"""

    @Test
    fun anUnpaidOrderRowStandsItsStateBesideTheNumberAndItsButtonsSideBySide() {
        env.signIn()
        // payStatus 1 with cancelStatus 1 is the pair that OrderStateTest maps to the unpaid
        // state.
        env.answers["order-service/orders"] = """{"ret":"0","info":{"list":[{"id":7,"orderNo":"NO7","payStatus":1,"cancelStatus":1,
            "attach":"$attach","payableMoney":19900,"totalMoney":19900,"orderItems":[{"productName":"Level Two","attach":"$attach"}]}]}}"""
        val myOrders = env.open<Activity>("/me/order")
        val number = env.waitForText({ myOrders.window.decorView }, "NO7")
        // The state is looked up in the number's parent, so it must sit in the same row group as
        // the number.
        val state = (number.parent as View).findViewById<TextView>(R.id.order_state)
        assertEquals("待付款", state.text.toString())
        val cancel = env.waitForText({ myOrders.window.decorView }, "取消订单")
        val pay = env.waitForText({ myOrders.window.decorView }, "去支付")
        // The same screen y puts the state on the number's line, and the larger x puts it to the
        // right.
        assertEquals(number.onScreen()[1], state.onScreen()[1])
        assertTrue(state.onScreen()[0] > number.onScreen()[0])
        assertEquals(cancel.onScreen()[1], pay.onScreen()[1])
        // Pay begins at or after cancel's right edge (x plus width), so the buttons stand side by
        // side without overlap.
        assertTrue(pay.onScreen()[0] >= cancel.onScreen()[0] + cancel.width)
        // The buttons row stands lower on screen than the order number.
        assertTrue(cancel.onScreen()[1] > number.onScreen()[1])
        // The list ends with its footer.
        env.waitForText({ myOrders.window.decorView }, "没有更多了")
    }

    @Test
    fun noOrdersShowTheEmptyWord() {
        env.signIn()
        // An empty list leaves only the empty word to wait for.
        env.answers["order-service/orders"] = """{"ret":"0","info":{"list":[]}}"""
        val myOrders = env.open<Activity>("/me/order")
        env.waitForText({ myOrders.window.decorView }, "暂无订单")
    }

    @Test
    fun aTrueFalseQuestionStandsItsTitleOverBothAnswersSideBySideAndSubmitSaysSo() {
        env.signIn()
        // One radio question with two options, whose contents are the texts waited for below.
        env.answers["public/questionnaires/q9"] = """{"ret":"0","info":{"id":9,"name":"Return visit","introduction":"Please answer",
            "questions":[{"id":1,"name":"a","version":"1","content":"Were the risks explained?","type":"radio",
            "questionOptions":[{"id":101,"name":"y","content":"Yes"},{"id":102,"name":"n","content":"No"}]}]}}"""
        val caller = env.show(Activity::class.java, null)
        // This launch goes out for a result, so its intent is read from
        // nextStartedActivityForResult.intent rather than nextStartedActivity.
        com.dornevan.order.questionnaire.MyQuestionnaireActivity.toMyQuestionnaireActivity(caller, "q9", "8", 1)
        val questionnaire = env.show(com.dornevan.order.questionnaire.MyQuestionnaireActivity::class.java,
            shadowOf(caller).nextStartedActivityForResult.intent)
        val yes = env.waitForText({ questionnaire.window.decorView }, "Yes")
        val no = env.waitForText({ questionnaire.window.decorView }, "No")
        // The title is the question content with "1." in front of it.
        val title = env.waitForText({ questionnaire.window.decorView }, "1.Were the risks explained?")
        // Widths are zero before layout, so this waits before comparing the answers' positions.
        env.waitFor("answers laid out") { yes.width > 0 && no.width > 0 }
        assertEquals(yes.onScreen()[1], no.onScreen()[1])
        assertTrue(no.onScreen()[0] >= yes.onScreen()[0] + yes.width)
        // The answers' top is at or below the title's bottom, so the title stands over both of
        // them.
        assertTrue(yes.onScreen()[1] >= title.onScreen()[1] + title.height)
        assertEquals("提交", questionnaire.findViewById<TextView>(R.id.submit).text.toString())
    }

    @Test
    fun anOrderRowStandsItsServiceNameBesideItsPrice() {
        env.signIn()
        // The same unpaid order as before, but its item now carries productPrice 19900 for the
        // price view to show.
        env.answers["order-service/orders"] = """{"ret":"0","info":{"list":[{"id":7,"orderNo":"NO7","payStatus":1,"cancelStatus":1,
            "attach":"$attach","payableMoney":19900,"totalMoney":19900,"orderItems":[{"productName":"Level Two","productPrice":19900,"attach":"$attach"}]}]}}"""
        val myOrders = env.open<Activity>("/me/order")
        val name = env.waitForText({ myOrders.window.decorView }, "Level Two")
        // The price is found in the name's parent, so both views belong to one row group.
        val price = (name.parent as View).findViewById<TextView>(R.id.service_price)
        env.waitFor("row laid out") { price.width > 0 }
        // Only the currency sign at the front is checked, not how the amount is formatted.
        assertTrue(price.text.startsWith("¥"))
        assertTrue(price.onScreen()[0] >= name.onScreen()[0] + name.width)
        // Each view's top lies above the other's bottom, so their vertical ranges overlap and the
        // two share a line even if their heights differ.
        assertTrue(price.onScreen()[1] < name.onScreen()[1] + name.height && name.onScreen()[1] < price.onScreen()[1] + price.height)
    }

    @Test
    fun paymentDetailsDialogStandsItsServiceLinesWideEnoughForTheirNames() {
        env.signIn()
        // Two items, 19900 + 10000 = 29900, which matches payableMoney and totalMoney.
        env.answers["order-service/orders"] = """{"ret":"0","info":{"list":[{"id":7,"orderNo":"NO7","payStatus":1,"cancelStatus":1,
            "attach":"$attach","payableMoney":29900,"totalMoney":29900,"orderItems":[{"productName":"Level Two","productPrice":19900,"attach":"$attach"},
            {"productName":"Level Three","productPrice":10000,"attach":"$attach"}]}]}}"""
        val myOrders = env.open<Activity>("/me/order")
        // The tap opens a popup window, whose content is taken from the app shadow's latest popup.
        env.waitForText({ myOrders.window.decorView }, "更多").performClick()
        val menu = shadowOf(env.app).latestPopupWindow.contentView
        env.waitForText({ menu }, "付款详情").performClick()

        // getLatestDialog can be null before any dialog exists, hence the safe call inside the
        // wait.
        env.waitFor("the dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val lines = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.total_price_root)
        // Waits for exactly two lines, one for each order item, each with a height.
        env.waitFor("lines laid out") { lines.childCount == 2 && lines.height > 0 }
        // Each service line's name holds its whole word beside the price.
        for (i in 0 until lines.childCount) {
            val name = lines.getChildAt(i).findViewById<TextView>(R.id.service_name)
            // A width at least the measured width of the text means the name is not cut short. The
            // text doubles as the failure message.
            assertTrue(name.text.toString(), name.width >= name.paint.measureText(name.text.toString()))
        }
    }
}
