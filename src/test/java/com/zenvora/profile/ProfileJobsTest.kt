/*
 * Exercises the me screens end to end. Each test signs in when the screen needs a user and sets
 * answers keyed by path fragment in env.answers. It then opens the screen by route and waits for
 * text, layout or a request through env.waitFor and env.waitForText. Answers are set before the
 * screen opens so that its first requests receive them. Assertions read the visible texts, the
 * recorded requests' paths, queries and JSON bodies, the started intents, toasts and dialogs.
 */
package com.zenvora.profile

import android.widget.EditText
import com.allen.library.shape.ShapeButton
import com.zenvora.profile.activity.IdentifyActivity
import com.zenvora.profile.activity.MeActivity
import com.zenvora.profile.activity.PaySuccessActivity
import com.zenvora.profile.feedback.FeedbackActivity
import com.zenvora.profile.feedback.FeedbackResultActivity
import com.zenvora.profile.order.NewMyOrderActivity
import com.norroro.stock.awaitNextStartedActivity
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowToast

/** The me screens, each opened by its route and fed by the test's server. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    private val env = ProfileTestEnv()

    @Before fun setUp() = env.start()
    @After fun tearDown() = env.stop()

    @Test
    fun meHomeListsTheActiveServicesAndAsksForTheLevelsAd() {
        // Two levels: Level Two has state y and Old Plan has state n; only the first may appear in
        // the service list.
        env.signIn("""{"userId":"u1","nickname":"Lin","userLevel":"standard","notices":[],"levels":[
            {"productName":"Level Two","state":"y","timestamp":4102444800000},{"productName":"Old Plan","state":"n"}]}""")
        env.answers["ad-schedules"] = """{"ret":"0","info":{"list":[]}}"""
        val me = env.open<MeActivity>("/me/home")

        env.waitForText({ me.window.decorView }, "Level Two")
        assertTrue("Old Plan" !in env.texts(me))
        // The ad request path must carry the user's level, standard, in its slot name.
        assertTrue(env.request("ad-schedules").path!!.contains("/app_mine_service-standard"))
    }

    @Test
    fun tappingAMeAdWithoutALinkKeepsTheScreen() {
        env.signIn()
        // The only ad has an empty img and no link field.
        env.answers["ad-schedules"] = """{"ret":"0","info":{"list":[{"ad":{"id":1,"img":"","title":"Spring"}}]}}"""
        val me = env.open<MeActivity>("/me/home")
        val ad = me.findViewById<android.view.View>(R.id.iv_ad)
        // Waiting for a click listener means the ad data has reached the view.
        env.waitFor("the ad") { ad.hasOnClickListeners() }

        ad.performClick()
        // Tapping an ad without a link must not finish the screen.
        assertFalse(me.isFinishing)
    }

    @Test
    fun aboutPageShowsEachParagraphTheServerSends() {
        env.answers["configs/about-qmx"] = """{"ret":"0","info":{"img":"","about":["We build tools.","Since 2015."]}}"""
        val about = env.open<android.app.Activity>("/me/about-qmx")
        env.waitForText({ about.window.decorView }, "Since 2015.")
        assertTrue("We build tools." in env.texts(about))
    }

    @Test
    fun messageCentreOpensOnTheSystemTabWithFullText() {
        env.signIn()
        // Raw strings keep both backslashes, so the JSON content holds a literal backslash
        // followed by n. The expected text has a real newline, so the screen must turn that
        // sequence into a line break.
        env.answers["message-center/mine/messages"] =
            """{"ret":"0","info":[{"id":"m1","contentType":"text/plain","createTime":1700000000000,"content":"Maintenance tonight\\nat 22:00"}]}"""
        // The type extra xtxx picks the tab, and a request with the same type query must have been
        // made.
        val centre = env.open<android.app.Activity>("/me/message") { withString("type", "xtxx") }
        env.waitForText({ centre.window.decorView }, "Maintenance tonight\nat 22:00")
        assertTrue(env.requests.any { it.requestUrl!!.queryParameter("type") == "xtxx" })
    }

    @Test
    fun anActivityMessageOffersItsDetail() {
        env.signIn()
        // Only the activity page gets the message: the pager loads the neighbouring pages too.
        env.answers["message-center/mine/messages?type=hdxx"] =
            """{"ret":"0","info":[{"id":"m2","contentType":"text/plain","createTime":1700000000000,"content":"Spring offer"}]}"""
        val centre = env.open<android.app.Activity>("/me/message") { withString("type", "hdxx") }
        val content = env.waitForText({ centre.window.decorView }, "Spring offer")
        val detail = env.waitForText({ centre.window.decorView }, "查看详情")
        // A shared parent places the detail link in the message's own row.
        assertTrue(detail.parent === content.parent)
    }

    @Test
    fun feedbackIsSentToTheCrmAndShowsTheResultPage() {
        env.signIn()
        env.answers["configs/feedback"] = """{"ret":"0","info":[{"type":"advice","name":"Advice","desc":"Tell us more"}]}"""
        env.answers["my-orders/refundable"] = """{"ret":"0","info":[]}"""
        env.answers["/crm/complain"] = """{"ret":"0","msg":"Success"}"""
        val feedback = env.open<FeedbackActivity>("/me/feedback")
        env.waitForText({ feedback.window.decorView }, "Tell us more")
        val submit = feedback.findViewById<ShapeButton>(R.id.btn_submit)
        assertTrue(env.texts(feedback).containsAll(listOf("联系方式", "请留下您的手机号码，方便我们与您联系", "提交")))
        // Both fields take the width of the page before anything is typed in them.
        listOf(R.id.et_feed_back, R.id.et_phone).map { feedback.findViewById<EditText>(it) }.forEach { field ->
            val page = field.parent as android.view.View
            env.waitFor("feedback laid out") { page.width > 0 }
            assertEquals(page.width, field.width)
        }
        feedback.findViewById<EditText>(R.id.et_feed_back).setText("Charts load slowly")
        // A description alone keeps submit disabled; the phone number is needed as well.
        assertTrue(!submit.isEnabled)
        feedback.findViewById<EditText>(R.id.et_phone).setText("13812345678")
        assertTrue(submit.isEnabled)
        submit.performClick()

        // The recorded complain request's JSON body must carry the typed description, the type
        // from the feedback config, and the phone number.
        val sent = JSONObject(env.request("/crm/complain").body.readUtf8())
        assertEquals("Charts load slowly", sent.getString("complainDesc"))
        assertEquals("advice", sent.getString("type"))
        assertEquals("13812345678", sent.getString("mobile"))
        val intent = awaitNextStartedActivity(env.app)
        assertEquals(FeedbackResultActivity::class.java.name, intent.component!!.className)
        // The result page's back button has a size and closes the page.
        val result = env.show(FeedbackResultActivity::class.java, intent)
        val back = result.findViewById<android.view.View>(R.id.iv_back)
        env.waitFor("back laid out") { back.width > 0 && back.height > 0 }
        back.performClick()
        assertTrue(result.isFinishing)
    }

    @Test
    fun refundGoesToThePickedOrderWhenAnEarlierOrderHasNoNumber() {
        env.signIn()
        env.answers["configs/feedback"] = """{"ret":"0","info":[{"type":"refund","name":"Refund","desc":"Why a refund?"}]}"""
        // Order 1 has no orderNo, so no label can match NO2. Picking the NO2 entry checks that the
        // refund uses that order's id, 2, and not its position in the list.
        env.answers["my-orders/refundable"] = """{"ret":"0","info":[{"id":1},{"id":2,"orderNo":"NO2"}]}"""
        env.answers["/refund?"] = """{"ret":"0"}"""
        val feedback = env.open<FeedbackActivity>("/me/feedback")
        val orders = feedback.findViewById<android.widget.Spinner>(R.id.spinner_drawback)
        // Spinner labels start with the order number followed by a full-width parenthesis.
        val isNo2 = { i: Int -> (orders.adapter.getItem(i) as String).startsWith("NO2（") }
        // The adapter may still be null before the orders load, hence the count fallback of 0.
        env.waitFor("the refundable orders") { (0 until (orders.adapter?.count ?: 0)).any(isNo2) }
        orders.setSelection((0 until orders.adapter.count).first(isNo2))
        feedback.findViewById<EditText>(R.id.et_feed_back).setText("Not what I expected")
        val submit = feedback.findViewById<ShapeButton>(R.id.btn_submit)
        env.waitFor("submit enabled") { submit.isEnabled }
        submit.performClick()

        // The refund path must name order 2.
        assertTrue(env.request("/refund?").path!!.contains("/orders/2/refund?"))
    }

    @Test
    fun aHotActivityWithoutALinkCanBeTapped() {
        // The ad has a title but no link or image.
        env.answers["ad-schedules/hot_activity"] = """{"ret":"0","info":{"list":[{"ad":{"title":"Spring fair"}}]}}"""
        val hot = env.open<android.app.Activity>("/me/activity")
        env.waitForText({ hot.window.decorView }, "Spring fair")
        hot.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv_view).getChildAt(0).performClick()
        assertFalse(hot.isFinishing)
    }

    @Test
    fun paySuccessBackButtonHasASizeAndOpensMyOrders() {
        env.signIn()
        val success = env.open<PaySuccessActivity>("/me/pay-success") { withString("id", "7") }
        val back = success.findViewById<android.view.View>(R.id.iv_back)
        env.waitFor("back laid out") { back.width > 0 && back.height > 0 }
        back.performClick()
        // The back button starts the order list and finishes the success page.
        assertEquals(NewMyOrderActivity::class.java.name, awaitNextStartedActivity(env.app).component!!.className)
        assertTrue(success.isFinishing)
    }

    @Test
    fun identityCheckSubmitsNameAndIdAndShowsThemMasked() {
        env.signIn()
        env.answers["real-name-auth"] = """{"ret":"0"}"""
        val identify = env.open<IdentifyActivity>("/me/identify")
        env.waitFor("intro panel") { identify.findViewById<android.view.View>(R.id.ll_not_identify).isShown }
        identify.findViewById<ShapeButton>(R.id.btn_identify).performClick()
        assertTrue("提交" in env.texts(identify))
        // Submit starts disabled while both fields are empty.
        assertFalse(identify.findViewById<ShapeButton>(R.id.btn_submit).isEnabled)
        // Both fields span their rows and say what goes in them before anything is typed.
        listOf(R.id.et_name to "姓名", R.id.et_id to "身份证号").forEach { (id, hint) ->
            val field = identify.findViewById<EditText>(id)
            env.waitFor("identity form laid out") { (field.parent as android.view.View).width > 0 }
            assertEquals(hint to (field.parent as android.view.View).width, field.hint?.toString() to field.width)
        }
        identify.findViewById<EditText>(R.id.et_name).setText("Lin Mu")
        identify.findViewById<EditText>(R.id.et_id).setText("110101199001011234")
        // From here on, every real-name-auth request gets a body with the saved identity,
        // including the submission and any fetch that follows it.
        env.answers["real-name-auth"] = """{"ret":"0","info":{"realName":"Lin Mu","idNo":"110101199001011234"}}"""
        identify.findViewById<ShapeButton>(R.id.btn_submit).performClick()

        // POST tells the submission apart from the earlier fetches of the same path.
        val submitted = { r: okhttp3.mockwebserver.RecordedRequest -> r.method == "POST" && r.path!!.contains("real-name-auth") }
        env.waitFor("submission") { env.requests.any(submitted) }
        val sent = JSONObject(env.requests.first(submitted).body.readUtf8())
        assertEquals("Lin Mu", sent.getString("realName"))
        env.waitFor("success panel") { identify.findViewById<android.view.View>(R.id.ll_vertify_success).isShown }
        // No shown text may contain those middle digits of the submitted ID, so the number must be
        // shown masked.
        assertTrue(env.texts(identify).none { it.contains("199001011") })
    }

    @Test
    fun couponsListShowsTheUsableTicketsAndTheirCount() {
        env.signIn()
        // summary reports 1 usable coupon, which the tab label must show as (1).
        env.answers["coupon-service/mine/coupons"] = """{"ret":"0","info":{"total":1,"summary":{"usable":1,"used":0,"invalid":2},
            "list":[{"id":5,"name":"Welcome 50","status":"usable","validStartTime":0,"validEndTime":4102444800000,
            "discountRule":{"type":"discount","rule":{"denomination":"8.5折"}}}]}}"""
        val tickets = env.open<android.app.Activity>("/me/discount-ticket")
        env.waitForText({ tickets.window.decorView }, "Welcome 50")
        // A discount shows its rate with the word 折 beside it.
        assertTrue(env.texts(tickets).containsAll(listOf("8.5", "折")))
        assertTrue(env.texts(tickets).any { it.contains("(1)") })
        // The list must be requested with status usable.
        assertEquals("usable", env.request("mine/coupons").requestUrl!!.queryParameter("status"))
    }

    @Test
    fun identityCheckReportsAFailedLookup() {
        env.signIn()
        // ret 500 arrives with MockResponse's default 200 status, so the failure comes from the
        // body alone.
        env.answers["real-name-auth"] = """{"ret":"500","msg":"down"}"""
        env.open<IdentifyActivity>("/me/identify")
        // The toast appears only after the answer is handled, so the test waits before reading it.
        env.waitFor("toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("获取信息失败，请稍候再试", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun riskTestSubmitAsksForConfirmationWithTheDefaultTextWhenTheAgreementListIsEmpty() {
        env.signIn()
        env.answers["sign/same/data"] = """{"ret":"0","info":{}}"""
        // The confirmation agreement comes back as an empty list; the start page's agreement has text.
        env.answers["/base/api/public/agreement-service/agreements/ids/"] = """{"ret":"0","info":[]}"""
        env.answers["agreement-service/agreements/ids/"] = """{"ret":"0","info":[{"id":1,"name":"Notice","content":"Please read"}]}"""
        env.answers["questionnaire-risk-id"] = """{"ret":"0","info":{"id":"q5"}}"""
        env.answers["public/questionnaires/q5"] = """{"ret":"0","info":{"id":5,"name":"Risk","introduction":"Please answer",
            "questions":[{"id":1,"name":"a","version":"1","content":"Have you traded stocks?","type":"radio",
            "questionOptions":[{"id":101,"name":"y","content":"Yes"},{"id":102,"name":"n","content":"No"}]}]}}"""
        val risk = env.open<android.app.Activity>("/me/risk")
        env.waitForText({ risk.window.decorView }, "Please read")
        risk.findViewById<android.view.View>(R.id.btn_start_test).performClick()
        // waitForText returns the view holding the text, so the Yes option is clicked through it.
        env.waitForText({ risk.window.decorView }, "Yes").performClick()
        risk.findViewById<android.view.View>(R.id.submit).performClick()

        // The confirmation text is looked for in the latest dialog if one exists, otherwise in the
        // activity.
        env.waitForText({ ShadowDialog.getLatestDialog()?.window?.decorView ?: risk.window.decorView }, "确认无误后，可提交您的问卷")
    }
}
