package com.zenvora.qmx.quote

import android.app.Activity
import com.zenvora.common.widget.RankListLoadMoreView
import com.zenvora.profile.ProfileTestEnv
import com.zenvora.qmx.quote.activity.configureQuoteFeed
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Quote lists laid out below their tab rows and headers: each keeps a height and shows its rows. */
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
}
