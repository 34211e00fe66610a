/*
 * Opens routed screens against the local server and checks what they show or send. That covers the
 * stock detail screen's content and the trade-amount row a quote fills, the URL the tool web page
 * loaded, and the query parameters two screens put into their requests. asked reads the server's
 * recorded requests in arrival order, so each call consumes what it reads, and later calls see
 * only newer requests.
 */
package com.zenvora.qmx.quote.activity

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.google.gson.Gson
import com.zenvora.http.bean.GGQuote
import com.zenvora.jsbridge.X5WebView
import com.zenvora.qmx.quote.R
import com.zenvora.qmx.quote.SocketModule
import com.zenvora.qmx.quote.index.ToolWebActivity
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A stock's detail screen, and quote screens that read their route's extras. */
@RunWith(RobolectricTestRunner::class)
class QuoteScreensSlipsTest {
    private val support = QuoteTestSupport()

    @Before
    fun setUp() = support.start()

    @After
    fun tearDown() = support.stop()

    /** The first request whose path holds [part], waiting up to five seconds for each. */
    private fun asked(part: String): HttpUrl = generateSequence { support.server.takeRequest(5, TimeUnit.SECONDS) }
        .map { it.requestUrl!! }.first { it.encodedPath.contains(part) }

    @Test
    fun aStocksDetailShowsItsLowerPartAndItsTradeAmountUnderThatName() {
        SocketModule.installDefault(support.app)
        // One minute bar whose T is a string of epoch seconds; the snapshot answer below is an
        // empty object.
        val bar = """{"T":"1700006400","O":"10","H":"11","L":"9","C":"10","VL":"1000","AM":"10000"}"""
        support.answers["/stage-quote/minline.do"] = """{"ret":"0","info":{"id":"SH.600000","PC":"10.0","datas":[$bar]}}"""
        support.answers["/stage-quote/snapshot.do"] = """{"ret":"0","info":{}}"""
        val activity = support.open<StockDetailActivity>("/stock/detail") {
            withString("stockId", "SH.600000").withString("stockName", "浦发银行").withInt("stockType", 0)
        }

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fl_content_detail).visibility)
        // A stock's quote from the feed fills the row that holds its trade amount.
        activity.onNewQuote(Gson().fromJson("""{"id":"SH.600000","ST":"0","LP":"10.5","VA":"123456789"}""", GGQuote::class.java))
        val amount = activity.findViewById<View>(R.id.view_quote).findViewById<View>(R.id.tv_value)
        support.pumpUntil { amount.findViewById<TextView>(R.id.tv_left).text.isNotEmpty() }
        assertEquals("成交额", amount.findViewById<TextView>(R.id.tv_left).text.toString())
    }

    @Test
    fun toolPageSalesDeskAndBlockRankReadTheirRoutesExtras() {
        val tool = support.open<ToolWebActivity>("/stock/tool-web") { withString("toolId", "LDGY") }
        assertFalse(tool.isFinishing)
        val page = tool.findViewById<X5WebView>(R.id.web_x5).view as WebView
        // The tool page's URL ends in a fragment route, and only the part after the last # is
        // compared.
        assertEquals("/rotation", shadowOf(page).lastLoadedUrl.substringAfterLast('#'))

        support.open<android.app.Activity>("/stock/ltxw_detail") { withString("name", "华泰证券上海分公司").withString("tag", "游资") }
        // asked skips requests the tool page sent earlier, consuming them until one path holds the
        // given part.
        assertEquals("华泰证券上海分公司", asked("sjfc-leading-win-rate").queryParameter("salesName"))

        support.open<android.app.Activity>("/stock/block") { withInt("type", 3) }
        // The int extra 3 must appear as the string 3 in the category query parameter.
        assertEquals("3", asked("hq-block-new").queryParameter("category"))
    }
}
