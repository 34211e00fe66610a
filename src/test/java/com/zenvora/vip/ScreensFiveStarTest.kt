/*
 * Drives the "open VIP" buttons of the five-star trial screen and of VipIntroduceFragment for a
 * user who is signed in but has no VIP, and expects each tap to end in a showing VipOpenDialog.
 * Each test first signs in through signInOnLoginScreen. It then registers canned answers for the
 * upgrade product id and for the details of product 12, and repeats the click inside idleUntil
 * until the dialog appears. The @After hook clears the Retrofit token so that the next test starts
 * signed out.
 */
package com.zenvora.vip

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.norroro.stock.signInOnLoginScreen
import com.zenvora.common.CheckService
import com.zenvora.http.RetrofitManager
import com.zenvora.qmx.user.UserService
import com.zenvora.qmx.user.get
import com.zenvora.vip.fragment.VipIntroduceFragment
import com.zenvora.vip.view.VipOpenDialog
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The five-star trial's and the VIP introduce page's "open VIP" for a signed-in user without VIP: the open-VIP dialog the apply answer sets up. */
@RunWith(RobolectricTestRunner::class)
class ScreensFiveStarTest : VipTestBase() {

    @After
    fun signOut() {
        // RetrofitManager.token is shared by the whole run, so leaving it set would carry this
        // sign-in into later tests.
        RetrofitManager.token = ""
    }

    @Test
    fun openVipShowsTheOpenVipDialogOnceTheApplyIsAnswered() {
        signInOnLoginScreen("""{"userId":"u-1","nickname":"Li","phone":"13800000000"}""") { path, json -> answers[path] = json }
        // The productId 12 returned here is what leads to the products/12 answer registered next.
        answers["vip-upgrade-product-id"] = """{"ret":"0","info":{"productId":12}}"""
        answers["learning-group-service/products/12"] =
            """{"ret":"0","info":{"enterpriseWechat":"qmx-service","workName":"Wang","workQrCode":""}}"""

        val activity = open { ARouter.getInstance().build("/vip/five_start_test").navigation() }
        val openVip = activity.findViewById<View>(R.id.tv_open_vip)
        // A tap before the apply answer has arrived does nothing; the user taps again.
        idleUntil {
            // Clicks are debounced on CheckService.lastClickTime, so it is reset before every
            // retry; otherwise a repeated tap inside the debounce window would be ignored and the
            // loop would never see the dialog.
            CheckService.lastClickTime = 0
            openVip.performClick()
            ShadowDialog.getLatestDialog() is VipOpenDialog
        }

        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(UserService.get().isVip())
    }

    @Test
    fun theVipIntroducePagesOpenButtonShowsTheOpenVipDialogOnceTheApplyIsAnswered() {
        signInOnLoginScreen("""{"userId":"u-1","nickname":"Li","phone":"13800000000"}""") { path, json -> answers[path] = json }
        answers["vip-upgrade-product-id"] = """{"ret":"0","info":{"productId":12}}"""
        answers["learning-group-service/products/12"] =
            """{"ret":"0","info":{"enterpriseWechat":"qmx-service","workName":"Wang","workQrCode":""}}"""

        // The fragment is hosted in a bare AppCompatActivity and added to android.R.id.content
        // with commitNow, so its view exists before requireView and findViewById run.
        val activity = launch(Intent(app, AppCompatActivity::class.java)) as AppCompatActivity
        val page = VipIntroduceFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val open = page.requireView().findViewById<View>(R.id.fl_open)
        idleUntil {
            open.performClick()
            ShadowDialog.getLatestDialog() is VipOpenDialog
        }

        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
