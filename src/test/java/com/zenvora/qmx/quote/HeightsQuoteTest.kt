package com.zenvora.qmx.quote

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.zenvora.common.widget.RankListLoadMoreView
import com.zenvora.profile.ProfileTestEnv
import com.zenvora.qmx.quote.activity.configureQuoteFeed
import com.zenvora.vip.R as VipR
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Stock lists laid out below their tab rows and headers keep a height and show their rows; a list
 * inside its refresh container loads its next page when pulled up at its end.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class HeightsQuoteTest {
    private val env = ProfileTestEnv()

    @Before fun setUp() {
        env.start()
        configureQuoteFeed(env.app)
    }

    @After fun tearDown() = env.stop()

    @Test
    fun leadingSeatsListUnderItsTabRowShowsItsSeats() {
        env.answers["data/sjfc-leading"] =
            """{"ret":"0","info":[{"salesName":"华泰证券上海武定路","category":"SHORTTERM","increaseProbability1":61.5}]}"""
        // The dragon-tiger list opens on its leading-seats page for a user without the star-funds tool.
        val activity = env.open<Activity>("/stock/lhb") { withString("toolId", "LHBMXYZ") }

        val list = activity.findViewById<RankListLoadMoreView>(R.id.rank_list_ltxw)
        env.waitForText({ list }, "华泰证券上海武定路")
        assertTrue(list.height > 0)
    }

    @Test
    fun mainLensListKeepsItsHeightUnderTheFactorHeader() {
        val day = 86_400L
        val bars = (1..5).map { """{"T":"${1_700_000_000L + it * day}","O":"3000","H":"3010","L":"2990","C":"3005","VL":"1000","AM":"10000"}""" }
        env.answers["/stage-quote/dayk.do"] = """{"ret":"0","info":{"id":"SH.000001","datas":[${bars.reversed().joinToString(",")}]}}"""
        env.answers["data/main-lens-bk-new"] = """{"ret":"0","info":{"total":0,"list":[]}}"""
        env.answers["data/main-lens-stock-page-new"] =
            """{"ret":"0","info":{"total":1,"list":[{"code":"SH.600036","name":"招商银行","currentPrice":35.2,"chgPct":1.2}]}}"""

        val activity = env.open<Activity>("/stock/zltj")

        val list = activity.findViewById<RankListLoadMoreView>(R.id.rank_list)
        env.waitForText({ list }, "招商银行")
        assertTrue(list.height > 0)
    }

    private fun stocks(names: List<String>) = """{"ret":"0","info":{"total":21,"list":[${
        names.joinToString(",") { """{"code":"SH.6000${it.takeLast(2)}","name":"$it","chgPct":1.0,"currentPrice":10.0}""" }
    }]}}"""

    @Test
    fun pullingUpAtTheEndOfTheSelectedStocksLoadsTheSecondPage() {
        env.answers["pageNum=2"] = stocks(listOf("次页股票21"))
        env.answers["choose-stocks-vip"] = stocks((1..20).map { "首页股票%02d".format(it) })
        val activity = env.open<Activity>("/vip/jj_select_stack_detail") { withInt("type", 0) }
        val list = activity.findViewById<RecyclerView>(VipR.id.rv_content)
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
