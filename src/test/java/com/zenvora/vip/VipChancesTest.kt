package com.zenvora.vip

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.norroro.stock.awaitNextStartedActivity
import com.zenvora.common.CheckService
import com.zenvora.qmx.user.WxLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 61: quote chances and the five-star trial, as a user without VIP reaches them. */
@RunWith(RobolectricTestRunner::class)
class VipChancesTest : VipTestBase() {

    private fun open(path: String, build: (com.alibaba.android.arouter.facade.Postcard) -> Unit = {}) =
        open { ARouter.getInstance().build(path).also(build).navigation() }

    private fun issue(id: Int, name: String) =
        """{"issueId":$id,"issueName":"$name","adjustTime":1700000000000}"""

    @Test
    fun quoteChancesShowThePortfolioPeriodsNewestFirst() {
        answers["/portfolios/7/issues"] =
            """{"ret":"0","info":[${issue(3, "Period 3")},${issue(2, "Period 2")}]}"""

        val activity = open("/vip/quote_chance") { it.withInt("portfolioId", 7) }
        idleUntil { activity.findViewById<TextView>(R.id.tv_periods1).text.isNotEmpty() }

        assertEquals("Period 3", activity.findViewById<TextView>(R.id.tv_periods1).text.toString())
        assertEquals("Period 2", activity.findViewById<TextView>(R.id.tv_periods2).text.toString())
        // Two periods leave the third tab and the "more" grid hidden.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.tv_periods3).visibility)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.ll_more).visibility)
    }

    @Test
    fun theFiveStarTrialHidesThePoolAndSendsASignedOutUserToLogin() {
        val activity = open("/vip/five_start_test")

        // The trial shows the marketing picture in place of the stock pool.
        assertEquals(View.GONE, activity.findViewById<RecyclerView>(R.id.rv_stock_pool).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.view_xct).visibility)

        // Clicks are debounced by a static clock that earlier tests in this JVM may have set.
        CheckService.lastClickTime = 0
        shadowOf(activity.findViewById<View>(R.id.tv_open_vip)).checkedPerformClick()
        // The login guard opens the login page from the screen on top.
        assertEquals(WxLoginActivity::class.java.name, awaitNextStartedActivity(app).component!!.className)
    }
}
