/*
 * Checks the me route table through ProfileTestEnv.navigate, which yields the intent that a route
 * resolves to. With a signed-in user, each of the thirty listed paths must resolve to its own
 * activity class. Without a sign-in, five paths must resolve to the WeChat login activity instead,
 * while /me/about still opens AboutUsActivity. env.start and env.stop bracket each test.
 */
package com.zenvora.profile

import com.zenvora.profile.activity.*
import com.zenvora.profile.feedback.FeedbackActivity
import com.zenvora.profile.order.NewMyOrderActivity
import com.zenvora.qmx.user.WxLoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The `me` route group as the app registers it at start, and the login guard in front of it. */
@RunWith(RobolectricTestRunner::class)
class MeRoutesTest {
    private val env = ProfileTestEnv()

    @Before fun setUp() = env.start()
    @After fun tearDown() = env.stop()

    @Test
    fun everyMeRouteOpensItsScreen() {
        // Signing in first keeps the login guard from redirecting the guarded routes, so every
        // path is compared with its own screen.
        env.signIn()
        val routes = mapOf(
            "/me/about" to AboutUsActivity::class, "/me/about-copyright" to AboutCopyrightActivity::class,
            "/me/about-protocal" to AboutProtocalsActivity::class, "/me/about-qmx" to AboutQmxActivity::class,
            "/me/account" to AccountActivity::class, "/me/activity" to HotActivityActivity::class,
            "/me/adviser" to InvestmentAdviserActivity::class, "/me/cancel-account" to CancelAccountActivity::class,
            "/me/cancel-account-result" to CancelAccountResultActivity::class, "/me/confirm" to RiskConfirmActivity::class,
            "/me/discount-ticket" to DiscountTicketActivity::class, "/me/feedback" to FeedbackActivity::class,
            "/me/home" to MeActivity::class, "/me/identify" to IdentifyActivity::class,
            "/me/info-collection" to InfoCollectionActivity::class, "/me/instruction" to InstructionActivity::class,
            "/me/introduce" to IntroduceActivity::class, "/me/message" to MessageCenterActivity::class,
            "/me/message-detail" to MessageDetailActivity::class, "/me/order" to NewMyOrderActivity::class,
            "/me/pay-success" to PaySuccessActivity::class, "/me/product" to ProductIntroduceActivity::class,
            "/me/product-try" to ProductTryActivity::class, "/me/protocal" to ProtocalActivity::class,
            "/me/purchase" to PurchaseActivity::class, "/me/risk" to RiskEvaluationActivity::class,
            "/me/subscribe" to MySubscribeActivity::class, "/me/user" to UserInfoActivity::class,
            "/me/vip" to VipActivity::class, "/me/vip-apply" to VipApplyActivity::class,
        )
        routes.forEach { (path, cls) ->
            assertEquals(path, cls.java.name, env.navigate(path).component!!.className)
        }
    }

    @Test
    fun guardedRoutesAskALoggedOutUserToLogInAndOpenOnesDoNot() {
        // This test never signs in, so each guarded route's intent must target WxLoginActivity.
        for (path in listOf("/me/order", "/me/risk", "/me/user", "/me/purchase", "/me/discount-ticket")) {
            assertEquals(path, WxLoginActivity::class.java.name, env.navigate(path).component!!.className)
        }
        // An unguarded route is not redirected for the same logged-out user.
        assertEquals(AboutUsActivity::class.java.name, env.navigate("/me/about").component!!.className)
    }
}
