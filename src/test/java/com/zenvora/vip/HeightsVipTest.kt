package com.zenvora.vip

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.profile.ProfileTestEnv
import com.zenvora.qmx.quote.activity.configureQuoteFeed
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A list inside its refresh container: pulling up at its end loads the next page. */
@RunWith(RobolectricTestRunner::class)
class HeightsVipTest {
    private val env = ProfileTestEnv()

    @Before fun setUp() {
        env.start()
        configureQuoteFeed(env.app)
    }

    @After fun tearDown() = env.stop()

    private fun stocks(names: List<String>) = """{"ret":"0","info":{"total":21,"list":[${
        names.joinToString(",") { """{"code":"SH.6000${it.takeLast(2)}","name":"$it","chgPct":1.0,"currentPrice":10.0}""" }
    }]}}"""

    @Test
    fun pullingUpAtTheEndOfTheSelectedStocksLoadsTheSecondPage() {
        env.answers["pageNum=2"] = stocks(listOf("次页股票21"))
        env.answers["choose-stocks-vip"] = stocks((1..20).map { "首页股票%02d".format(it) })
        val activity = env.open<Activity>("/vip/jj_select_stack_detail") { withInt("type", 0) }
        val list = activity.findViewById<RecyclerView>(R.id.rv_content)
        env.waitForText({ list }, "首页股票01")
        list.scrollToPosition(19)
        env.waitForText({ list }, "首页股票20")

        // The user drags the list's end upwards.
        val at = IntArray(2).also { list.getLocationInWindow(it) }
        val x = at[0] + list.width / 2f
        val y = at[1] + list.height - 10f
        val t = SystemClock.uptimeMillis()
        val root = activity.window.decorView
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        (1..20).forEach { root.dispatchTouchEvent(MotionEvent.obtain(t, t + it * 10, MotionEvent.ACTION_MOVE, x, y - it * 15f, 0)) }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, x, y - 300f, 0))

        env.request("pageNum=2")
        env.waitFor("second page") { list.adapter!!.itemCount > 20 }
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        env.waitForText({ list }, "次页股票21")
    }
}
